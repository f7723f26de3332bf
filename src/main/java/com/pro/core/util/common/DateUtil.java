package com.pro.core.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 按格式将字符串转为日期
     *
     * @param value
     * @param pattern
     * @return
     * @throws ParseException
     */
    public static Date toDate(String value, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(value);
    }
}
