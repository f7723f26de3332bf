/*
 * Web service exception whose constructor keeps the message and sets the code to
 * PERMISSION_EXCEPTION (5).
 */
package com.pro.core.exception;

import com.pro.core.constant.ResponseCode;

/**
 * 权限异常
 *
 */
public class PermissionException extends WebServiceException
{

	private static final long serialVersionUID = 2560578732090359276L;

	public PermissionException(String msg) {
        super(msg);
	    exceptionCode = ResponseCode.PERMISSION_EXCEPTION;
	}

}
