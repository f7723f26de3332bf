/*
 * Base class for the coded exceptions. Its exceptionCode starts as UNKNOWN_EXCEPTION (99), and
 * subclass constructors overwrite it after super returns, so their own values win.
 */
package com.pro.core.exception;

import com.pro.core.constant.ResponseCode;

/**
 * 自定义异常基类
 *
 */
public class WebServiceException extends TransactionException
{

	private static final long serialVersionUID = 14066014168648158L;

	public WebServiceException(String msg) {
		super(msg);
	}

	//异常编号
	protected int exceptionCode = ResponseCode.UNKNOWN_EXCEPTION;

	public int getExceptionCode()
	{
		return exceptionCode;
	}

	public void setExceptionCode(int exceptionCode)
	{
		this.exceptionCode = exceptionCode;
	}

	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}
}
