/*
 * nextBytes keeps no state and writes index plus one into each slot, so every call yields 1, 2, 3
 * and so on.
 */
package com.pro.core.util.security.rsa;

import java.security.SecureRandom;

/***
 * 固定随机数，每次取得的字节相同
 */
public class FixedSecureRandom extends SecureRandom {

    private static final long serialVersionUID = 1L;

    @Override
    public void nextBytes(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i + 1);
        }
    }
}
