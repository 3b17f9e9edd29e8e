/*
 * Starts the example web app (src/example/webapp) in an embedded Tomcat at the root context, on
 * the port given by -Dport (default 8080).
 */
package com.cj.response;

import java.io.File;

import org.apache.catalina.startup.Tomcat;

public class ExampleServer {

	static Tomcat start(int port) throws Exception{
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir("target/tomcat");
		tomcat.setPort(port);
		tomcat.getConnector();
		tomcat.addWebapp("", new File("src/example/webapp").getAbsolutePath());
		tomcat.start();
		return tomcat;
	}

	public static void main(String[] args) throws Exception{
		start(Integer.getInteger("port", 8080)).getServer().await();
	}
}
