/*
 * MIME type strings for HTTP Content-Type headers, one per payload format: protobuf, protostuff,
 * JSON and XML in both application/ and text/ forms, plain text and raw bytes.
 */
package com.pro.core.util.net.http;

/**
 * Holds only constants, so callers read the fields statically.
 */
public class ContentTypeString {
	/**protobuffer*/
	public static final String defaultProtoType = "application/x-protobuf";
	/**protostuff*/
	public static final String defaultProtoStuffType = "application/x-protostuff";
	/**json*/
	public static final String defaultJsonType = "application/json";
	/**js json*/
	public static final String defaultJsonJSType = "text/json";
	/**xml */
	public static final String defaultXmlType = "application/xml";
	/**js xml */
	public static final String defaultXmlJSType = "text/xml";
	/**string */
	public static final String defaultStringType = "text/plain";
	/**bytes*/
	public static final String defaultByteType = "application/octet-stream";
}
