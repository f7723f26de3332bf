/*
 * Names three charsets and resolves each to a Charset once, when the class loads. Charset.forName
 * throws if the runtime lacks one of them.
 */
package com.pro.core.util.basetype.strings;

import java.nio.charset.Charset;

public class EncodingString {
    public final static String mUTF8Name = "UTF-8";
    public final static String mGB2312Name = "GB2312";
    public final static String mASCIIName = "ASCII";

    public final static Charset UTF8Set = Charset.forName(mUTF8Name);
    public final static Charset GB2312Set = Charset.forName(mGB2312Name);
    public final static Charset ASCIISet = Charset.forName(mASCIIName);
}
