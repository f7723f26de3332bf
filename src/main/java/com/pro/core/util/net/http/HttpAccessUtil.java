/*
 * Sorts a User-Agent header into a coarse terminal label using case-insensitive substring tests in
 * a fixed order, where the first match wins.
 */
package com.pro.core.util.net.http;

import com.pro.core.util.common.EmptyValue;

/**
 * 
 * HTTP访问的用户
 */
public class HttpAccessUtil {
	public final static String ANDROID = "ANDROID";
	public final static String IOS = "IOS";
	public final static String WINDOWS = "WINDOWS";
	public final static String UNKNOW = "UNKNOW";
	public final static String CHROME = "CHROME";
	public final static String SAFARI = "SAFARI";
	public final static String FIREFOX = "FIREFOX";
	public final static String MSIE = "MSIE";
	public final static String MAC = "MAC";
	public final static String LINUX = "LINUX";

	/**
	 * 获取终端类型
	 * 
	 * @param userAgent
	 * @return
	 */
	public static String getAccessTerminalType(String userAgent) {
		if (EmptyValue.isNullOrWhiteSpace(userAgent)) {
			return UNKNOW;
		}
		// Uppercasing makes matching case-insensitive and lets the uppercase constants double as
		// search keys.
		userAgent = userAgent.toUpperCase();
		if (userAgent.contains(ANDROID)) {
			return ANDROID;
		}

		// The order of the checks settles ties: a string holding both MAC and CHROME returns MAC,
		// and one holding CHROME and SAFARI returns CHROME.
		if (userAgent.contains(MAC)) {
			return MAC;
		}

		if (userAgent.contains(CHROME)) {
			return CHROME;
		}

		if (userAgent.contains(SAFARI)) {
			return SAFARI;
		}

		if (userAgent.contains(FIREFOX)) {
			return FIREFOX;
		}

		if (userAgent.contains(IOS)) {
			return IOS;
		}

		if (userAgent.contains(MSIE)) {
			return MSIE;
		}

		if (userAgent.contains(WINDOWS)) {
			return WINDOWS;
		}

		if (userAgent.contains(LINUX)) {
			return LINUX;
		}
		// With no match, the uppercased input itself is returned, not UNKNOW.
		return userAgent;
	}

}
