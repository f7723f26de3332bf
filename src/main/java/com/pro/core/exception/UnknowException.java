/*
 * Web service exception that carries a message and the code UNKNOWN_EXCEPTION (99), the same value
 * as the base default.
 */
package com.pro.core.exception;

import com.pro.core.constant.ResponseCode;

/**
 * 未知异常
 *
 */
public class UnknowException  extends WebServiceException
{

	private static final long serialVersionUID = -5260533126018309783L;

	public UnknowException(String msg) {
        super(msg);
	    exceptionCode = ResponseCode.UNKNOWN_EXCEPTION;
	}
}
