/*
 * Checks, against the example webapp running in an embedded Tomcat, which responses carry a
 * Last-Modified header. One server is started before all tests and stopped after them, and get()
 * builds each request URL from that server's local port.
 */
package com.cj.response;

import static org.junit.Assert.*;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LastModFilterTest {

	private static Tomcat tomcat;

	@BeforeClass
	public static void start() throws Exception{
		// Port 0 makes Tomcat bind a free port, which get() reads back through getLocalPort().
		tomcat = ExampleServer.start(0);
	}

	@AfterClass
	public static void stop() throws Exception{
		tomcat.stop();
	}

	private static HttpURLConnection get(String uri) throws Exception{
		return (HttpURLConnection) new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + uri).openConnection();
	}

	private static String body(HttpURLConnection con) throws Exception{
		return new Scanner(con.getInputStream()).nextLine();
	}

	@Test
	public void existingPageGetsFileModificationTime() throws Exception{
		HttpURLConnection con = get("/index.jsp");
		long mtime = new File("src/example/webapp/index.jsp").lastModified();
		// HTTP dates hold whole seconds, so the file time is cut to the second: 1234567 ms is
		// expected as 1234000.
		assertEquals(mtime / 1000 * 1000, con.getHeaderFieldDate("Last-Modified", 0));
		assertEquals("Home", body(con));
		// Deploys the same webapp again under /ctx, so the header is also checked under a non-root
		// context path.
		tomcat.addWebapp("/ctx", new File("src/example/webapp").getAbsolutePath());
		assertEquals(mtime / 1000 * 1000, get("/ctx/index.jsp").getHeaderFieldDate("Last-Modified", 0));
	}

	@Test
	public void excludedPagesGetNoHeader() throws Exception{
		assertNull(get("/news.jsp").getHeaderField("Last-Modified"));
		assertNull(get("/sub/clock.jsp").getHeaderField("Last-Modified"));
		// clock.jsp at the root still gets the header, so the exclusion of /sub/clock.jsp depends
		// on the path.
		assertNotNull(get("/clock.jsp").getHeaderField("Last-Modified"));
	}

	@Test
	public void directoryGoesOnWithoutHeader() throws Exception{
		HttpURLConnection dir = get("/sub/");
		assertNull(dir.getHeaderField("Last-Modified"));
		assertEquals("Sub home", body(dir));
	}

	@Test
	public void setFilterConfigAfterInitIsIgnored(){
		LastModFilter filter = new LastModFilter();
		// Tomcat has already initialised filters in this JVM, so this call is expected to store
		// nothing.
		filter.setFilterConfig(LegacyConfigTest.config());
		assertNull(filter.getFilterConfig());
	}
}
