/*
 * Validates strings as digit runs of exact or bounded length, as decimals with limited integer and
 * fraction digits, as all-Han text, and as identity numbers with a check character. It also
 * estimates storage length, counting each Han character as two units. Most checks reject null or
 * whitespace-only input first.
 */
package com.pro.core.util.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
    /**
     * 长度只能为数字
     *
     * @param value
     * @param length
     * @return
     */
    public static boolean isInteger(String value, int length) {
        if (isInteger(value)) {
            // The first match of 0{0,} is at index 0, so only leading zeros are removed: 00123
            // becomes 123 (length 3) and 000 becomes empty (length 0).
            value = value.replaceFirst("0{0,}", "");
            return value.length() == length;
        }
        return false;
    }

    /**
     * 说长度不能超过指定长度，只能为数字
     *
     * @param value
     * @param maxLength
     * @return
     */
    public static boolean isLitterLength(String value, int maxLength) {
        if (isInteger(value)) {
            value = value.replaceFirst("0{0,}", "");
            return value.length() <= maxLength;
        }
        return false;
    }

    /**
     * 是否为整数
     *
     * @param value
     * @return
     */
    public static boolean isInteger(String value) {
        if (EmptyValue.isNullOrWhiteSpace(value))
            return false;
        // matches() requires the whole string to be digits, so a sign or spaces fail.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher mchMatcher = pattern.matcher(value);
        return mchMatcher.matches();
    }

    /**
     * 是否为无特定长度的小数
     *
     * @param value
     * @return
     */
    public static boolean isDecimals(String value) {
        return isDecimals(value, 128, 128);
    }

    /**
     * 整数小数组成的数字
     *
     * @param value
     * @param intLength     整数长度
     * @param decimalLength 小数长度
     * @return
     */
    public static boolean isDecimals(String value, int intLength, int decimalLength) {
        if (EmptyValue.isNullOrWhiteSpace(value))
            return false;
        // Example: isDecimals("12.5", 2, 1) builds the pattern \d{1,2}(?:\.\d{1,1}|) and matches.
        // A sign, a leading dot or a trailing dot fails.
        Pattern pattern = Pattern.compile(String.format("\\d{1,%d}(?:\\.\\d{1,%d}|)", intLength, decimalLength));
        Matcher mchMatcher = pattern.matcher(value);
        return mchMatcher.matches();
    }

    /**
     * 获取该字符串在数据库中的长度（单字节）
     *
     * @param value
     * @return
     */
    public static int getDBLength(String value) {
        int length = 0;
        if (EmptyValue.isNullOrWhiteSpace(value))
            return length;
        int orignLength = value.length();
        // Splitting on each Han character leaves only the non-Han text, so the result is 2 * total
        // - nonHan = 2 * Han + nonHan. For example, ab followed by one Han character gives 6 - 2 =
        // 4.
        String[] splitsValue = value.split("[\u4E00-\u9FA5]");//汉字正则表达式。
        int currentLength = 0;
        for (String s :
                splitsValue) {
            currentLength += s.length();
        }
        int chineseLength = 2;
        return chineseLength * orignLength - currentLength;
    }

    /**
     * 字符串是否全部为中文字符
     *
     * @param value
     * @return
     */
    public static boolean isChinese(String value) {
        if (EmptyValue.isNullOrWhiteSpace(value))
            return false;
        // The * quantifier would accept an empty string, but the whitespace check has already
        // rejected it. Any space or Latin letter fails.
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]*");//汉字正则表达式。
        Matcher mchMatcher = pattern.matcher(value);
        return mchMatcher.matches();
    }

    /**
     * 验证身份证号码
     *
     * @param idcard
     * @return
     */
    public static boolean isIDNO(String idcard) {
        // The whole value must be 15 digits, 18 digits, or 17 digits followed by X or x. A null
        // idcard throws from matcher.
        Pattern pattern = Pattern.compile("\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x)");
        Matcher mchMatcher = pattern.matcher(idcard);
        boolean isMatch = mchMatcher.matches();
        if (isMatch) {
            // 15位身份证没有校验位
            if (idcard.length() == 15) {
                return true;
            }
            // The first 17 digits are weighted by this table and summed, and the sum modulo 11
            // picks the expected final character from checkMode. For example, a sum of 22 gives
            // index 0 and expects 1.
            int[] power = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < power.length; i++) {
                int num = Integer.parseInt(idcard.substring(i, i + 1));
                sum += num * power[i];
            }
            int checknum = sum % 11;
            String[] checkMode = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
            // equalsIgnoreCase lets a lowercase x match the X entry.
            if (checkMode[checknum].equalsIgnoreCase(idcard.substring(idcard.length() - 1))) {
                return true;
            }
        }
        return false;
    }
}
