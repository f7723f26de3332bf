package com.pro.core.util.basetype.array;

import java.util.Arrays;

public class ArrayUtil {

    /**
     * 从fromIndex开始查找target在source中的位置
     *
     * @param source
     * @param target
     * @param fromIndex
     * @return 未找到返回-1
     */
    public static int indexOf(byte[] source, byte[] target, int fromIndex) {
        for (int i = Math.max(fromIndex, 0); i <= source.length - target.length; i++) {
            int j = 0;
            while (j < target.length && source[i + j] == target[j]) {
                j++;
            }
            if (j == target.length)
                return i;
        }
        return -1;
    }

    /**
     * 复制数组的一段，不含to
     *
     * @param source
     * @param from
     * @param to
     * @return
     */
    public static byte[] copyOfRange(byte[] source, int from, int to) {
        return Arrays.copyOfRange(source, from, to);
    }

    /**
     * 合并两个数组
     *
     * @param first
     * @param second
     * @return
     */
    public static byte[] append(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
