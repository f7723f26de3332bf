/*
 * Decodes bytes into text with the UTF-8 charset held in EncodingString.
 */
package com.pro.core.util.basetype.strings;

public class StringUtil {

    /**
     * 字节按UTF-8转为字符串
     */
    public static String fromBytes(byte[] bytes) {
        return new String(bytes, EncodingString.UTF8Set);
    }
}
