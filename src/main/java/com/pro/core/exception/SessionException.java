/*
 * Web service exception whose constructor keeps the message and sets the code to SESSION_EXCEPTION
 * (3).
 */
package com.pro.core.exception;

import com.pro.core.constant.ResponseCode;

/**
 * 会话异常
 *
 */
public class SessionException extends WebServiceException
{

	private static final long serialVersionUID = -8083328676737812567L;

	public SessionException(String msg) {
        super(msg);
	    exceptionCode = ResponseCode.SESSION_EXCEPTION;
	}

}
