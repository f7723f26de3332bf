/*
 * Web service exception whose constructor keeps the message and sets the code to
 * XML_FORMAT_EXCEPTION (6).
 */
package com.pro.core.exception;

import com.pro.core.constant.ResponseCode;

/**
 * XML格式异常
 *
 */
public class XmlFormatException extends WebServiceException
{

	private static final long serialVersionUID = 1106960891691419682L;

	public XmlFormatException(String msg) {
        super(msg);
        exceptionCode = ResponseCode.XML_FORMAT_EXCEPTION;
	}

}
