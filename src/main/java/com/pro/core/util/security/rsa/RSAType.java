/*
 * Enumerates RSA padding variants as named choices; declaration order fixes each constant's
 * ordinal.
 */
package com.pro.core.util.security.rsa;

/***
 * 加密类型
 */
public enum RSAType {
    No_Padding,
    No_Padding_I,
    No_Padding_ML,
    PKCS1,
    OAEP_SHA1,
    OAEP_SHA224,
    OAEP_SHA256,
    OAEP_SHA384,
    OAEP_MD5,
    iso9796_1,
    RSA768Bit
}
