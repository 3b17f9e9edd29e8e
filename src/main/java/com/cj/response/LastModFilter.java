/*
 * Servlet filter that adds a Last-Modified header when a request URI maps to an existing regular
 * file and is not listed in the "exclude" init parameter. The header value is the file's
 * modification time, and the request always continues down the chain. Configuration comes from
 * init or setFilterConfig.
 */
package com.cj.response;

import java.io.File;
import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LastModFilter implements Filter {

	private FilterConfig config;
	/**
	 * Static, so it is shared by all instances; init or the first setFilterConfig call clears it.
	 */
	private static boolean no_init = true;
	private final static String CPR =
		"(c) Example Vendor mailto:info@vendor.example";
	private final static String VERSION = "ver. 1.3";
	private final static String EXCLUDE = "exclude";

	public void init(FilterConfig filterConfig) throws ServletException{
			this.config = filterConfig;
            no_init = false;
            System.out.println("Last-Modified filter "+ CPR + " "+VERSION);
	}

	public void destroy(){
	      config = null;
	}

	public FilterConfig getFilterConfig(){
		return config;
   	}

   	/**
   	 * Stores the config only while no_init is still set; once any instance has run init or this
   	 * method, later calls are ignored.
   	 */
   	public void setFilterConfig(FilterConfig filterConfig){
		if (no_init){
            no_init = false;
			this.config = filterConfig;
			System.out.println("Last-Modified filter "+ CPR + " "+VERSION);
		}
   	}

   	/**
   	 * A config must be set first, because config is dereferenced for every request.
   	 */
   	public void doFilter(ServletRequest req,
		                ServletResponse res,
		                 FilterChain chain)
		throws IOException, ServletException{

		// specific stuff for HttpServletResponse :

		HttpServletResponse httpres =
			(HttpServletResponse) res;


		String resourceName = ((HttpServletRequest)req).getRequestURI();
		resourceName = resourceName.substring(((HttpServletRequest)req).getContextPath().length());

		if(!excluded(resourceName)){

            // determine the physical path to the file
            String path = config.getServletContext().getRealPath(resourceName);

            // getRealPath returns null when the URI cannot be mapped to a file system path; no
            // header is added then.
            if(path != null){

                File file = new File(path);
                // isFile skips directories and missing paths, so no header is added for them.
                if(file.isFile()){
                    httpres.addDateHeader("Last-Modified", file.lastModified());
                }
            }
		}

      	// call next object (filter or servlet) in the processing chain :

    	chain.doFilter(req,httpres);
   	}

   	private boolean excluded(String resourceName){

        if(resourceName == null) return false;

        String ex_param = null;

        // comma-separated list of excluded URIs
        ex_param = config.getInitParameter(EXCLUDE);

        // The enclosing commas let every entry match whole: "/a.html,/b.html" becomes
        // ",/a.html,/b.html,", which contains ",/b.html," but not ",/x/b.html,".
        if (ex_param!= null) ex_param  = "," + ex_param + ",";

        if(ex_param == null) return false;

        if(ex_param.indexOf("," + resourceName + ",")<0) return false;


        return true;
   	}
}
