/*
 * Static null-or-empty checks for strings, byte arrays, lists and object arrays, plus shared empty
 * constants.
 */
package com.pro.core.util.common;

import java.util.List;

/*
 * 对于数据库中为空的一些情况设置的默认值
 * */

public class EmptyValue {
    public static final String emptyString = "";
    public static final byte[] emptyBytes = new byte[0];


    /**
     * 判断字符串是空格或者是Null
     *
     * @param instr
     * @return
     */
    public static Boolean isNullOrWhiteSpace(String instr) {
        // Trimming makes whitespace-only strings, such as three spaces, count as empty. The result
        // is a boxed Boolean.
        if (instr == null || instr.trim().length() == 0)
            return true;
        return false;
    }

    /**
     * 是空或0长度数组
     *
     * @param bts
     * @return
     */
    public static boolean isNullOrZeroBytes(byte[] bts) {
        // Each check treats null and zero length alike, so callers need no separate null test.
        if (bts == null || bts.length == 0)
            return true;
        return false;
    }

    /**
     * 是空或0长度列表
     *
     * @param target
     * @return
     */
    public static boolean isNullOrEmptyList(List<?> target) {
        if (target == null || target.size() == 0)
            return true;
        return false;
    }

    /**
     * 判断是否为空的对象数组
     *
     * @param target
     * @param <T>
     * @return
     */
    public static <T> boolean isNullOrEmptyArray(T[] target) {
        if (target == null || target.length == 0)
            return true;
        return false;
    }
}
