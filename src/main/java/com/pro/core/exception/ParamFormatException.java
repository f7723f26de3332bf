/*
 * Web service exception that carries a message and the code PARAM_FORMAT_EXCEPTION (4), set in its
 * constructor.
 */
package com.pro.core.exception;

import com.pro.core.constant.ResponseCode;

public class ParamFormatException extends WebServiceException
{

	private static final long serialVersionUID = -7064776751950052594L;

	public ParamFormatException(String msg) {
        super(msg);
		exceptionCode = ResponseCode.PARAM_FORMAT_EXCEPTION;
	}

}
