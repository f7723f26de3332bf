/*
 * Checks how HttpAccessUtil.getAccessTerminalType classifies user-agent strings, including which
 * marker wins when several appear.
 */
package com.pro.core.util.net.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HttpAccessUtilTest {

    @Test
    public void findsTerminalType() {
        // Android wins over the Chrome and Safari markers in the same string.
        assertEquals(HttpAccessUtil.ANDROID, HttpAccessUtil.getAccessTerminalType("Mozilla/5.0 (Linux; Android 13) Chrome/120.0 Mobile Safari/537.36"));
        // An iPhone agent that mentions Mac OS X is expected as MAC, not IOS or SAFARI.
        assertEquals(HttpAccessUtil.MAC, HttpAccessUtil.getAccessTerminalType("Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) Safari/604.1"));
        // With no platform match, Chrome wins over Safari.
        assertEquals(HttpAccessUtil.CHROME, HttpAccessUtil.getAccessTerminalType("Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/120.0 Safari/537.36"));
        assertEquals(HttpAccessUtil.SAFARI, HttpAccessUtil.getAccessTerminalType("Safari/604.1"));
        assertEquals(HttpAccessUtil.FIREFOX, HttpAccessUtil.getAccessTerminalType("Mozilla/5.0 (X11; Linux x86_64; rv:109.0) Firefox/115.0"));
        assertEquals(HttpAccessUtil.IOS, HttpAccessUtil.getAccessTerminalType("MyApp/2.1 iOS/17.0"));
        assertEquals(HttpAccessUtil.MSIE, HttpAccessUtil.getAccessTerminalType("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1)"));
        assertEquals(HttpAccessUtil.WINDOWS, HttpAccessUtil.getAccessTerminalType("Microsoft-WNS/10.0 Windows"));
        // Matching ignores case here: linux-gnu gives LINUX.
        assertEquals(HttpAccessUtil.LINUX, HttpAccessUtil.getAccessTerminalType("Wget/1.21 (linux-gnu)"));
        // An unmatched agent is expected back in upper case.
        assertEquals("CURL/8.0", HttpAccessUtil.getAccessTerminalType("curl/8.0"));
        // Blank and null input both give UNKNOW.
        assertEquals(HttpAccessUtil.UNKNOW, HttpAccessUtil.getAccessTerminalType(" "));
        assertEquals(HttpAccessUtil.UNKNOW, HttpAccessUtil.getAccessTerminalType(null));
    }
}
