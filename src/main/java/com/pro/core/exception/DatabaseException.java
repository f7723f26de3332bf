/*
 * Web service exception whose constructor keeps the message and sets the code to
 * DATABASE_EXCEPTION (2).
 */
package com.pro.core.exception;

import com.pro.core.constant.ResponseCode;

/**
 * 数据库操作异常
 *
 */
public class DatabaseException extends WebServiceException
{

	private static final long serialVersionUID = 1065532443828661606L;

	public DatabaseException(String msg) {
        super(msg);
	    exceptionCode = ResponseCode.DATABASE_EXCEPTION;
	}

}
