/*
 * Web service exception that carries a message and the code PARAM_EXCEPTION (1), set in its
 * constructor.
 */
package com.pro.core.exception;

import com.pro.core.constant.ResponseCode;

/**
 * 参数异常
 *
 */
public class ParamException extends WebServiceException
{
	private static final long serialVersionUID = -5095787951110111554L;

	public ParamException(String msg) {
        super(msg);
        exceptionCode = ResponseCode.PARAM_EXCEPTION;
	}

}
