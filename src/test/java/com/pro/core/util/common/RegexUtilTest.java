/*
 * Checks RegexUtil's integer, decimal, double-byte length, Chinese text and ID number checks, and
 * EmptyValue's null-or-empty tests for strings, byte arrays, lists and arrays.
 */
package com.pro.core.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class RegexUtilTest {

    @Test
    public void checksNumbers() {
        assertTrue(RegexUtil.isInteger("0123"));
        assertFalse(RegexUtil.isInteger("12a"));
        assertFalse(RegexUtil.isInteger(" "));
        // With a limit, leading zeros are expected not to count: 00123 passes a limit of 3, while
        // 1234 fails because it has four digits.
        assertTrue(RegexUtil.isInteger("00123", 3));
        assertFalse(RegexUtil.isInteger("1234", 3));
        assertTrue(RegexUtil.isLitterLength("0012", 2));
        assertFalse(RegexUtil.isLitterLength("123", 2));
        assertFalse(RegexUtil.isLitterLength("1.5", 5));
        assertTrue(RegexUtil.isDecimals("12.34"));
        assertTrue(RegexUtil.isDecimals("12"));
        assertFalse(RegexUtil.isDecimals("12."));
        assertFalse(RegexUtil.isDecimals(null));
        // The two numbers are the integer-digit and fraction-digit limits. 12.3 fits 2 and 1,
        // 123.4 has too many integer digits and 12.34 has too many fraction digits.
        assertTrue(RegexUtil.isDecimals("12.3", 2, 1));
        assertFalse(RegexUtil.isDecimals("123.4", 2, 1));
        assertFalse(RegexUtil.isDecimals("12.34", 2, 1));
    }

    @Test
    public void checksTextAndIdNumbers() {
        // Each ASCII character counts 1 and each Chinese character counts 2, so a, b, 中, 文 give
        // 1+1+2+2 = 6.
        assertEquals(6, RegexUtil.getDBLength("ab中文"));
        assertEquals(0, RegexUtil.getDBLength(""));
        assertTrue(RegexUtil.isChinese("中文"));
        assertFalse(RegexUtil.isChinese("中a"));
        assertFalse(RegexUtil.isChinese(null));
        assertTrue(RegexUtil.isIDNO("11010519491231002X"));
        assertTrue(RegexUtil.isIDNO("11010519491231002x"));
        assertTrue(RegexUtil.isIDNO("110105491231002"));
        // These two 18-digit numbers differ only in the last character and only one passes, so the
        // last character is checked against the others, not only against the pattern.
        assertTrue(RegexUtil.isIDNO("440301199001011234"));
        assertFalse(RegexUtil.isIDNO("440301199001011235"));
        assertFalse(RegexUtil.isIDNO("4403011990010112"));
    }

    @Test
    public void findsEmptyValues() {
        assertTrue(EmptyValue.isNullOrWhiteSpace(" \t"));
        assertFalse(EmptyValue.isNullOrWhiteSpace(" a"));
        assertTrue(EmptyValue.isNullOrZeroBytes(EmptyValue.emptyBytes));
        assertFalse(EmptyValue.isNullOrZeroBytes(new byte[1]));
        assertTrue(EmptyValue.isNullOrEmptyList(Collections.emptyList()));
        assertFalse(EmptyValue.isNullOrEmptyList(Collections.singletonList(1)));
        assertTrue(EmptyValue.isNullOrEmptyArray(null));
        assertFalse(EmptyValue.isNullOrEmptyArray(new Integer[]{1}));
    }
}
