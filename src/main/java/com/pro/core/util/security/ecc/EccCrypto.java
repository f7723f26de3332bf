package com.pro.core.util.security.ecc;

import com.pro.core.util.common.EmptyValue;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.IEKeySpec;
import org.bouncycastle.jce.spec.IESParameterSpec;

//椭圆算法
public class EccCrypto {

    //region ...Function...

    /***
     *获取ECC 算法类型地密钥对生成器
     * @param eccAlgorithm  算法名称，为空时使用 ECDSA
     * @param parameterSpec 曲线名称，为空时使用 secp256r1
     * @param provider      提供程序，为空时使用 BC
     * @return 密钥对生成器
     * @throws NoSuchAlgorithmException           如果指定的加密算法在当前提供程序中不可用时抛出
     * @throws NoSuchProviderException            如果指定的提供程序不存在
     * @throws InvalidAlgorithmParameterException 如果参数不合法
     */
    public static KeyPairGenerator getKeyPairGenerator(String eccAlgorithm, String parameterSpec, String provider) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        if (EmptyValue.isNullOrWhiteSpace(parameterSpec)) {
            parameterSpec = "secp256r1";
        }
        if (EmptyValue.isNullOrWhiteSpace(eccAlgorithm)) {
            eccAlgorithm = "ECDSA";
        }
        if (EmptyValue.isNullOrWhiteSpace(provider)) {
            provider = "BC";
        }
        ECNamedCurveParameterSpec curveSpec = ECNamedCurveTable.getParameterSpec(parameterSpec.toLowerCase());
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(eccAlgorithm, provider);
        keyPairGen.initialize(curveSpec, new SecureRandom());
        return keyPairGen;
    }

    /***
     * 获取ECC 算法类型地密钥对生成器（使用默认参数）
     * @return 密钥对生成器
     * @throws Exception
     */
    public static KeyPairGenerator getKeyPairGenerator() throws Exception {
        return getKeyPairGenerator("", "", "");
    }

    /***
     * 获取ECC算法公钥
     * @param publicKeyBytes 公钥key
     * @param eccAlgorithm 算法类型
     * @return 公钥
     * @throws NoSuchAlgorithmException 如果指定的加密算法在当前提供程序中不可用时抛出
     * @throws InvalidKeySpecException 无效的 密钥
     */
    public static PublicKey getPublicKey(byte[] publicKeyBytes, String eccAlgorithm) throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (EmptyValue.isNullOrWhiteSpace(eccAlgorithm)) {
            eccAlgorithm = "ECDSA";
        }
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(eccAlgorithm);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /***
     * 获取ECC算法私钥
     * @param privateKeyBytes 私钥字节
     * @param eccAlgorithm 算法类型
     * @return 私钥
     * @throws NoSuchAlgorithmException 如果指定的加密算法在当前提供程序中不可用时抛出
     * @throws InvalidKeySpecException 无效的 密钥
     */
    public static PrivateKey getPrivateKey(byte[] privateKeyBytes, String eccAlgorithm) throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (EmptyValue.isNullOrWhiteSpace(eccAlgorithm)) {
            eccAlgorithm = "ECDSA";
        }
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(eccAlgorithm);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }


    /***
     * 将字节转为密文
     * 使用ECC的加密算法，对 数据进行加密处理
     * @param aPriv  甲方私钥
     * @param bPub   乙方公钥
     * @param mCipher
     * @param data   数组
     * @return 字节结果集
     * @throws InvalidKeyException 无效的key
     * @throws InvalidAlgorithmParameterException 非法的参数
     * @throws IllegalBlockSizeException 块大小无效时
     * @throws BadPaddingException 数据填充不正确时
     */
    public static byte[] enCryptoECC(PrivateKey aPriv, PublicKey bPub, Cipher mCipher, byte[] data) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        IEKeySpec c1Key = new IEKeySpec(aPriv, bPub);
        byte[] d = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        byte[] e = new byte[]{8, 7, 6, 5, 4, 3, 2, 1};
        IESParameterSpec param = new IESParameterSpec(d, e, 128);
        mCipher.init(Cipher.ENCRYPT_MODE, c1Key, param);
        return mCipher.doFinal(data, 0, data.length);

    }


    /***
     * 将密文转为字节
     * 使用ECC的解密算法，对 数据进行解密处理
     * @param aPub   甲方公钥
     * @param bPriv  乙方私钥
     * @param mCipher
     * @param data   数组
     * @return 字节结果集
     * @throws InvalidKeyException 无效的key
     * @throws InvalidAlgorithmParameterException 非法的参数
     * @throws IllegalBlockSizeException 块大小无效时
     * @throws BadPaddingException 数据填充不正确时
     */
    public static byte[] deCryptoECC(PublicKey aPub, PrivateKey bPriv, Cipher mCipher, byte[] data) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        IEKeySpec c2Key = new IEKeySpec(bPriv, aPub);
        byte[] d = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        byte[] e = new byte[]{8, 7, 6, 5, 4, 3, 2, 1};
        IESParameterSpec param = new IESParameterSpec(d, e, 128);
        mCipher.init(Cipher.DECRYPT_MODE, c2Key, param);
        return mCipher.doFinal(data, 0, data.length);
    }

    //endregion
}
