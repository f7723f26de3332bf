/*
 * Integer result codes, where zero means success and 1 to 8 name specific failures, with 99 for
 * any unknown failure.
 */
package com.pro.core.entities.constant;

public final class ResponseCode {

    public static final int SUCCESS = 0;

    public static final int PARAM_EXCEPTION = 1;

    public static final int DATABASE_EXCEPTION = 2;

    public static final int SESSION_EXCEPTION = 3;

    public static final int PARAM_FORMAT_EXCEPTION = 4;

    public static final int PERMISSION_EXCEPTION = 5;

    public static final int XML_FORMAT_EXCEPTION = 6;

    public static final int DUPLICATE_MESSAGE = 7;

    public static final int LOGIN_FAILED = 8;

    /**
     * Stands apart from the consecutive 0 to 8 range of named codes.
     */
    public static final int UNKNOWN_EXCEPTION = 99;

}
