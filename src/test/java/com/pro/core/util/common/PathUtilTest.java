/*
 * Checks that PathUtil finds the web root, a real path under the context and a classpath resource.
 * It uses a temporary webapps folder holding one context directory, plus mock servlet objects
 * bound to that directory.
 */
package com.pro.core.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class PathUtilTest {

    @Test
    public void findsWebPathsAndResources() throws Exception {
        File webapps = Files.createTempDirectory("webapps").toFile();
        File root = new File(webapps, "shop");
        root.mkdir();
        MockServletContext context = new MockServletContext("file:" + root.getAbsolutePath());
        context.setContextPath("/shop");
        MockHttpServletRequest request = new MockHttpServletRequest(context);
        // The expected web root is the folder above the context directory, with forward slashes
        // and a trailing slash.
        String webRoot = webapps.getAbsolutePath().replace("\\", "/") + "/";

        assertEquals(webRoot, PathUtil.getWebRoot(request));
        assertEquals(webRoot + "shop/upload/a.txt", PathUtil.getRealRoot(request, "upload/a.txt"));
        assertTrue(PathUtil.getResource(request, "com\\pro\\core\\util\\common\\PathUtil.class").getPath()
                .endsWith("/com/pro/core/util/common/PathUtil.class"));
        // The child directory goes first, since File.delete fails on a non-empty directory.
        root.delete();
        webapps.delete();
    }
}
