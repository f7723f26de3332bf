/*
 * Checks that getAcceptedMessage returns complete @@...$~ frames from string, byte and char input
 * and keeps an unfinished frame in the buffer for the next call, and that clearBuffer zeroes an
 * array.
 */
package com.pro.core.socket.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class SocketUtilTest {

    @Test
    public void keepsUnfinishedFrameForNextRead() {
        StringBuffer sb = new StringBuffer();
        // @@c has no $~ yet, so it stays in the buffer until d$~ completes it as cd.
        assertEquals(Arrays.asList("a", "b"), SocketUtil.getAcceptedMessage(sb, "@@a$~@@b$~@@c", "@@", "$~"));
        assertEquals("@@c", sb.toString());
        assertEquals(Arrays.asList("cd"), SocketUtil.getAcceptedMessage(sb, "d$~".getBytes(StandardCharsets.UTF_8), "@@", "$~"));
        assertEquals("", sb.toString());
        assertEquals(Arrays.asList("中文"), SocketUtil.getAcceptedMessage(sb, "@@中文$~".toCharArray(), "@@", "$~"));
        assertEquals(0, SocketUtil.getAcceptedMessage(sb, "", "@@", "$~").size());
        // x$~ has no opening @@ and is dropped between the two frames.
        assertEquals(Arrays.asList("a", "b"), SocketUtil.getAcceptedMessage(sb, "@@a$~x$~@@b$~", "@@", "$~"));

        byte[] buffer = {1, 2, 3};
        SocketUtil.clearBuffer(buffer);
        assertArrayEquals(new byte[3], buffer);
    }
}
