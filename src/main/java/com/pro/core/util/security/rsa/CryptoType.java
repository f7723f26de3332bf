/*
 * Holds string constants in the JCA transformation form algorithm/mode/padding for RSA with
 * several padding schemes, plus bare algorithm names usable wherever the platform expects an
 * algorithm string.
 */
package com.pro.core.util.security.rsa;

/***
 * 非对称 加密算法
 * RSA 非对称加密
 */
public class CryptoType {

    //加密方式

    public final static String RSA = "RSA";
    //RSA
    public final static String RSA_PKCS1Padding = "RSA/NONE/PKCS1Padding";
    public final static String RSA_NONE_OAEPPadding = "RSA/NONE/OAEPPadding";
    /**
     * Each OAEPWith…AndMGF1Padding name fixes the digest used by OAEP; MGF1 is its mask generation
     * function.
     */
    public final static String RSA_NONE_OAEPWithSHA1AndMGF1Padding = "RSA/NONE/OAEPWithSHA1AndMGF1Padding";
    public final static String RSA_NONE_OAEPWithSHA224AndMGF1Padding = "RSA/NONE/OAEPWithSHA224AndMGF1Padding";
    public final static String RSA_NONE_OAEPWithSHA256AndMGF1Padding = "RSA/NONE/OAEPWithSHA256AndMGF1Padding";
    public final static String RSA_NONE_OAEPWithSHA384AndMGF1Padding = "RSA/NONE/OAEPWithSHA384AndMGF1Padding";
    public final static String RSA_NONE_OAEPWithMD5AndMGF1Padding = "RSA/NONE/OAEPWithMD5AndMGF1Padding";
    public final static String RSA_NONE_ISO9796_1Padding = "RSA/NONE/ISO9796-1Padding";
    /**
     * This holds the same string as RSA_NONE_ISO9796_1Padding, so the two constants are
     * interchangeable.
     */
    public final static String RSA_768Bit = "RSA/NONE/ISO9796-1Padding";

    public final static String ECDSA = "ECDSA";
}
