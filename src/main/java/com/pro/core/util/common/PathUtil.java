/*
 * Builds slash-normalized filesystem paths from a servlet context: the directory that holds the
 * deployed application, a path under the application root, and classpath resources.
 */
package com.pro.core.util.common;

import java.net.URL;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class PathUtil {
    /*
    * 获取项目根路径
    *
    * */
    public static String getWebRoot(HttpServletRequest request) {
        ServletContext context = request.getServletContext();
        return getWebRoot(context);
    }

    public static String getWebRoot(ServletContext context) {
        String contextRoot = context.getRealPath("/");//C:\Users\Administrator\Documents\apache-tomcat-8.0.42\webapps\ROOT
        String contextName = context.getContextPath();

        // Drops as many trailing characters as the context path has. For example, the real path
        // /srv/webapps/app/ with context /app loses app/ and gives /srv/webapps/, while the root
        // context, whose path is empty, strips nothing.
        String webRoot = contextRoot.substring(0, contextRoot.length() - contextName.length());
        if (!webRoot.endsWith("/") && !webRoot.endsWith("\\")) {
            webRoot = webRoot + "/";
        }
        // Backslashes become slashes only after the trailing-separator check, so Windows paths
        // also end in a slash.
        webRoot = webRoot.replace("\\", "/");
        return webRoot;
    }

    /*
     * 获取项目根路径下的某个路径
     *
     * */
    public static String getRealRoot(HttpServletRequest request, String relativePath) {
        ServletContext context = request.getServletContext();
        return getRealRoot(relativePath, context);
    }

    private static String getRealRoot(String relativePath, ServletContext context) {
        String webRoot = context.getRealPath("/");//C:\Users\Administrator\Documents\apache-tomcat-8.0.42\webapps\ROOT
        if (!webRoot.endsWith("/") && !webRoot.endsWith("\\")) {
            webRoot = webRoot + "/";
        }
        webRoot = webRoot.replace("\\", "/");
        // relativePath is appended unchanged, without separator normalization.
        return webRoot + relativePath;
    }

    /*
     * 获取项目根class路径下的某个资源
     *
     * */
    public static URL getResource(HttpServletRequest request, String relativePath) {
        relativePath = relativePath.replace("\\", "/");
        if (!relativePath.startsWith("/"))
            relativePath = "/" + relativePath;
        // The leading slash makes Class.getResource search from the classpath root rather than
        // from the request class's package.
        return request.getClass().getResource(relativePath);
    }
}
