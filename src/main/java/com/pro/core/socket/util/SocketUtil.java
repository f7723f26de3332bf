/*
 * Frames socket traffic between a header and a tail marker, which default to @@ and $~. The byte
 * path appends each read to a leftover buffer, cuts out every complete header-to-tail frame, and
 * writes the unmatched remainder back for the next call. The string overloads decode their input,
 * append it to a caller-owned StringBuffer and extract frames in handleMessage. Callers must reuse
 * the same buffer for a connection so that split frames join up.
 */
package com.pro.core.socket.util;

import com.pro.core.util.basetype.array.ArrayUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.util.Strings;

public class SocketUtil {

    //固定socket头和尾以便于server能分辨消息，来避免socket消息被截断从而无法解码的问题
    public final static String SocketHeader = "@@";
    public final static byte[] SocketHeaderBytes = "@@".getBytes();
    public final static String SocketTail = "$~";
    public final static byte[] SocketTailBytes = "$~".getBytes();
    public static final int BufferSize = 8192;
    /**
     * The greedy pattern spans from the first @@ to the last $~ in the accumulated text, so it may
     * cover several frames.
     */
    private static final Pattern reg = Pattern.compile("@@([\\s\\S]*)\\$~");


    /**
     * 获取accepted的message
     *
     * @param sb     字符buffer，等待合并的字符串
     * @param buffer
     * @return
     */
    public static ArrayList<String> getAcceptedMessage(StringBuffer sb, char[] buffer, String header, String tail) {
        // Null or empty input returns an empty list and leaves sb unchanged.
        if (buffer != null && buffer.length != 0) {
            String msg = String.valueOf(buffer);
            return handleMessage(sb, msg, header, tail);
        } else {
            buffer = new char[0];
            return new ArrayList<String>();
        }
    }

    /**
     * 获取accepted的message
     *
     * @param sb     字符buffer，等待合并的字符串
     * @param buffer
     * @return
     */
    public static ArrayList<String> getAcceptedMessage(StringBuffer sb, byte[] buffer, String header, String tail) {
        if (buffer != null && buffer.length != 0) {
            // Decodes the whole array as UTF-8 before it is merged with sb.
            String msg = Strings.fromUTF8ByteArray(buffer);
            return handleMessage(sb, msg, header, tail);
        } else {
            buffer = new byte[0];
            return new ArrayList<String>();
        }
    }
    /**
     * 获取accepted的message
     * @param buffer 字符buffer，等待合并的字符串
     * @param msgs
     * @return
     */
    public static ArrayList<String> getAcceptedMessage(StringBuffer buffer, String msgs, String header, String tail) {
        if (msgs != null && msgs.length() != 0) {
            return handleMessage(buffer, msgs, header, tail);
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * 获取accepted的message
     *
     * @param msgs
     * @param header
     * @param tail
     * @return
     */
    public static ArrayList<byte[]> getAcceptedMessageBytes(ByteArrayOutputStream stream, int length, byte[] msgs, byte[] header, byte[] tail) throws Exception {
        // length is the number of valid bytes in msgs. An empty or null msgs returns an empty list
        // without touching stream.
        if (msgs != null && msgs.length != 0) {
            ArrayList<byte[]> msgList = new ArrayList<byte[]>();
            stream.write(msgs, 0, length);
            // Leftover bytes from the previous call come before the new ones, and the stream is
            // then emptied so that only the new remainder is kept.
            msgs = stream.toByteArray();
            stream.reset();
            int headerIndex = 0;
            int tailIndex = 0;
            int currentIndex = 0;

            if (tail.length != 0 || header.length != 0) {
                // Example with two-byte markers: the accumulated bytes @@ab$~@@c (9 bytes) give
                // the frame ab and a currentIndex of 6. Since 6 exceeds 9 - 5 = 4, the loop stops
                // and @@c is kept.
                while (currentIndex <= msgs.length - (header.length + tail.length + 1)) {
                    headerIndex = ArrayUtil.indexOf(msgs, header, currentIndex);
                    if (headerIndex == -1)
                        break;
                    tailIndex = ArrayUtil.indexOf(msgs, tail, headerIndex);
                    if (tailIndex == -1)
                        break;
                    byte[] mBytes = ArrayUtil.copyOfRange(msgs, headerIndex + header.length, tailIndex);
                    msgList.add(mBytes);
                    currentIndex = tailIndex + tail.length;
                }
                // Bytes past the last complete frame are written back for the next call, including
                // a frame that still lacks its tail.
                if (currentIndex < msgs.length)
                    stream.write(ArrayUtil.copyOfRange(msgs, currentIndex, msgs.length));
            } else {
                // With both markers empty, all accumulated bytes form one message and nothing is
                // retained.
                msgList.add(msgs);
            }
            msgs = new byte[0];
            return msgList;
        } else {
            return new ArrayList<byte[]>();
        }
    }

    /**
     * 处理message
     *
     * @param sb
     * @param msg
     * @param header
     * @param tail
     * @return
     */
    private static ArrayList<String> handleMessage(StringBuffer sb, String msg, String header, String tail) {
        // Works on the full accumulated text and needs at least header + tail + 1 characters
        // before trying the regex. sb changes only when a span is found.
        ArrayList<String> msgList = new ArrayList<String>();

        sb.append(msg);
        String mergeMsg = sb.toString();
        int headerIndex = 0;
        //消息的最小长度
        int minSocketLength = header.length() + tail.length() + 1;
        //消息体至少是必须符合规则的socket字符长度
        if (headerIndex + minSocketLength <= mergeMsg.length()) {
            Matcher match = reg.matcher(mergeMsg);

            String matchString = "";
            if (match.find()) {
                matchString = match.group();
                int index = mergeMsg.indexOf(matchString) + matchString.length();
                // sb is reset to the text after the matched span. For example, @@a$~@@b$~x leaves
                // x in sb and yields a, then b.
                sb.delete(0, sb.length());
                sb.append(mergeMsg.substring(index, mergeMsg.length()));
                headerIndex = matchString.indexOf(SocketHeader);
                // Frames inside the span are split using the SocketHeader and SocketTail
                // constants, while the lengths come from the header and tail parameters.
                while (headerIndex != -1 && headerIndex + minSocketLength <= matchString.length()) {//确保消息具有header和tail组合

                    int tailIndex = matchString.indexOf(SocketTail, headerIndex);
                    String msgString = matchString.substring(headerIndex + header.length(), tailIndex);
                    matchString = matchString.substring(tailIndex + tail.length(), matchString.length());
                    msgList.add(msgString);

                    headerIndex = matchString.indexOf(SocketHeader);
                }
            }
        }
        return msgList;
    }

    /**
     * Zero-fills the array in place and ignores a null or empty array.
     */
    public static void clearBuffer(byte[] buffer) {
        if (buffer != null && buffer.length != 0)
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = 0;
            }
    }

}
