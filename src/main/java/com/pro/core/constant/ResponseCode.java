package com.pro.core.constant;

/**
 * 服务异常码
 *
 */
public final class ResponseCode
{

	/**
	 * 成功
	 */
	public static final int SUCCESS = 0;

	/**
	 * 参数异常
	 */
	public static final int PARAM_EXCEPTION = 1;

	/**
	 * 数据库异常
	 */
	public static final int DATABASE_EXCEPTION = 2;

	/**
	 * 会话异常
	 */
	public static final int SESSION_EXCEPTION = 3;

	/**
	 * 参数明细异常
	 */
	public static final int PARAM_FORMAT_EXCEPTION = 4;

	/**
	 * 权限异常
	 */
	public static final int PERMISSION_EXCEPTION=5;
	
	/**
	 * XML异常
	 */
	public static final int XML_FORMAT_EXCEPTION = 6;
	
	/**
	 * 重复消息
	 */
	public static final int DUPLICATE_MESSAGE = 7;
	
	/**
	 * 登录失败
	 */
	public static final int LOGIN_FAILED = 8;
	
	/**
	 * 未知异常
	 */
	public static final int UNKNOWN_EXCEPTION = 99;
}
