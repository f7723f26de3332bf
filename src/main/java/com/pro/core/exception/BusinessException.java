/*
 * Business-rule failure, a WebServiceException created from a message.
 */
package com.pro.core.exception;

/**
 * 业务异常
 *
 */
public class BusinessException extends WebServiceException
{
	private static final long serialVersionUID = 1L;

	public BusinessException(String msg) {
        super(msg);
	}

}
