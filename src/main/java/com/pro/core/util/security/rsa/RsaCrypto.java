package com.pro.core.util.security.rsa;

import com.pro.core.util.basetype.strings.StringUtil;
import com.pro.core.util.common.EmptyValue;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cert.X509v1CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v1CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.encoders.Base64;

/***
 * 非对称加密算法 RSA
 * RSA算法-非对称加密算法（RSA算法）共有两个密钥，一个是私钥，另一个是公钥。在加密时既可以用私钥也可以用公钥进行加密，如果A用自己的私钥加密的话只有A的公钥才能并且只有A的公钥才能解开（验证其真实性）；如果B用A的公钥加密的话只能用A的私钥才能解开。
 * 例如(A的私钥，A的公钥+B的公钥，B的私钥) (A的公钥，A的私钥+B的私钥，B的公钥)
 * 除了非对称，另一种是对称算法，即A，B共有一个密钥，加解密用的都是这同一个密钥。
 * 但RSA 算法一次的加密长度有限,假定加密的长度为1024为,公钥的modulus也是1024,那么RSA 就只能针对117bytes 个字节进行加密
 * 128-11 (因为有11字节的填充)
 */
public class RsaCrypto {


    /**
     * 算法名称
     */
    public static final String mRSAName = "RSA";


    /***
     * 获取Rsa 密钥对
     *
     * @param size 密钥长度
     * @return 密钥对
     * @throws NoSuchAlgorithmException 如果指定的加密算法在当前提供程序中不可用
     */
    public static KeyPair getKeyPair(int size) throws NoSuchAlgorithmException {

        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(mRSAName);
        keyPairGen.initialize(size);
        return keyPairGen.generateKeyPair();
    }

    /**
     * 从字符串中获得公钥
     *
     * @param key 密钥字符串（Base64）
     * @return 密钥对象
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static PublicKey getPublicKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        //通过X509编码的Key指令获得公钥对象
        byte[] keyBytes = Base64.decode(key.getBytes("UTF-8"));
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(mRSAName);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * 从字符串中获得私钥
     *
     * @param key 密钥字符串（Base64）
     * @return 密钥对象
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static PrivateKey getPrivateKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        //通过PKCS8编码的Key指令获得私钥对象
        byte[] keyBytes = Base64.decode(key.getBytes("UTF-8"));
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(mRSAName);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }


    /**
     * 获得公钥
     *
     * @param modulus        mod
     * @param publicExponent 公钥指数
     * @return 公钥
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static PublicKey getPublicKey(String modulus, String publicExponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
        BigInteger m = new BigInteger(modulus);
        BigInteger e = new BigInteger(publicExponent);
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
        KeyFactory keyFactory = KeyFactory.getInstance(mRSAName);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }


    /**
     * 获取公钥
     *
     * @param modulus        模
     * @param publicExponent 公钥指数
     * @return 该公钥
     * @throws NoSuchAlgorithmException 如果指定的加密算法在当前提供程序中不可用时抛出
     * @throws InvalidKeySpecException  无效的 密钥
     */
    public static PublicKey f_getPublicKey(byte[] modulus, byte[] publicExponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
        BigInteger m = new BigInteger(modulus);
        BigInteger e = new BigInteger(publicExponent);
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
        KeyFactory keyFactory = KeyFactory.getInstance(mRSAName);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }


    /**
     * 获得私钥
     * 获取私钥
     *
     * @param modulus         模
     * @param privateExponent 私钥指数
     * @return PrivateKey 该私钥
     * @throws NoSuchAlgorithmException 如果指定的加密算法在当前提供程序中不可用时抛出
     * @throws InvalidKeySpecException  无效的 密钥
     */
    public static PrivateKey getPrivateKey(String modulus, String privateExponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
        BigInteger m = new BigInteger(modulus);
        BigInteger e = new BigInteger(privateExponent);
        RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(m, e);
        KeyFactory keyFactory = KeyFactory.getInstance(mRSAName);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }


    /***
     * 获取私钥
     * @param modulus 模
     * @param privateExponent 指数
     * @return PrivateKey 该私钥
     * @throws NoSuchAlgorithmException 如果指定的加密算法在当前提供程序中不可用时抛出
     * @throws InvalidKeySpecException 无效的 密钥
     */
    public static PrivateKey getPrivateKey(byte[] modulus, byte[] privateExponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
        BigInteger m = new BigInteger(modulus);
        BigInteger e = new BigInteger(privateExponent);
        RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(m, e);
        KeyFactory keyFactory = KeyFactory.getInstance(mRSAName);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    /**
     * 从密钥对象当中获得密钥字符串（Base64）
     *
     * @param key 密钥对象
     * @return 密钥字符串
     * @throws UnsupportedEncodingException
     */
    public static String getKeyString(Key key) throws UnsupportedEncodingException {

        byte[] keyBytes = key.getEncoded();
        return new String(Base64.encode(keyBytes), "UTF-8");
    }

    /**
     * 获取 默认有限期1天的 RSA公钥
     *
     * @param keyPair 密钥对
     * @return 公钥串
     * @throws Exception
     */
    public static String getPublicKeyCer(KeyPair keyPair) throws Exception {
        Date bdate = new Date(System.currentTimeMillis() - 50000);
        Date edate = new Date(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
        X500Principal info = new X500Principal("CN=Test Certificate"); //该对象标识了.名字信息
        return getPublicKeyCer(keyPair, bdate, edate, info);
    }

    /***
     * 获取 RSA 公钥Key
     * @param keyPair 密钥对
     * @param bdate 日期
     * @param edate 失效日期
     * @param info 公钥信息
     * @return 公钥串
     * @throws Exception
     */
    public static String getPublicKeyCer(KeyPair keyPair, Date bdate, Date edate, X500Principal info) throws Exception {
        X509Certificate cert = generateV1Certificate(keyPair, bdate, edate, info);

        cert.checkValidity(new Date());
        cert.verify(cert.getPublicKey());

        byte[] keyBytes = cert.getEncoded();
        String s = new String(Base64.encode(keyBytes), "UTF-8");
        return s;
    }

    /***
     * 生成 X509 V1 证书
     * @param pair 密钥对
     * @return X509Certificate
     */
    public static X509Certificate generateV1Certificate(KeyPair pair, Date bdate, Date edate, X500Principal info) throws Exception {
        ContentSigner sigGen = new JcaContentSignerBuilder("SHA256WithRSAEncryption")
                .setProvider("BC").build(pair.getPrivate());
        X509v1CertificateBuilder certGen = new JcaX509v1CertificateBuilder(
                info, BigInteger.valueOf(System.currentTimeMillis()),
                bdate, edate, info, pair.getPublic());
        X509Certificate cert = new JcaX509CertificateConverter().setProvider("BC").getCertificate(certGen.build(sigGen));
        return cert;
    }

    //region ..._RSA_Crypto...

    /***
     * 非对称数据加密
     *
     * @param publicKeyString 公钥
     * @param text            要加密的数据
     * @return 加密数据（Base64 Encoder）
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws UnsupportedEncodingException
     * @throws InvalidKeySpecException
     */
    public static String enCryptoRSA(String publicKeyString, String text) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException, InvalidKeySpecException {

        return enCryptoRSA(publicKeyString, text, "BC");
    }

    /***
     * 加密算法 非对称
     * @param publicKeyString 公钥串
     * @param text 加密文字
     * @param provider 提供程序
     * @return 文字密钥串
     * @throws NoSuchAlgorithmException 如果指定的加密算法在当前提供程序中不可用时抛出
     * @throws NoSuchProviderException 如果指定的提供程序不存在
     * @throws NoSuchPaddingException 如果指定的填充机制不可用
     * @throws InvalidKeyException 无效的 密钥
     * @throws IllegalBlockSizeException 块大小无效时
     * @throws BadPaddingException 数据填充不正确时
     * @throws UnsupportedEncodingException 如果不支持指定的字符集
     * @throws InvalidKeySpecException 任何未经检查的公钥密钥规范的子类异常都将被抛出。
     */
    public static String enCryptoRSA(String publicKeyString, String text, String provider)
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException, InvalidKeySpecException {

        PublicKey publicKey = getPublicKey(publicKeyString);
        return enCryptoRSA(provider, text, publicKey);
    }


    /***
     * 名文转成加密字符串
     * @param provider  提供程序
     * @param text 内容
     * @param publicKey  公钥
     * @return 加密字符串
     * @throws NoSuchAlgorithmException 如果指定的加密算法在当前提供程序中不可用时抛出
     * @throws NoSuchProviderException  如果指定的提供程序不存在
     * @throws NoSuchPaddingException 如果指定的填充机制不可用
     * @throws InvalidKeyException 无效的 密钥
     * @throws IllegalBlockSizeException 块大小无效时
     * @throws BadPaddingException 数据填充不正确时
     * @throws UnsupportedEncodingException 如果不支持指定的字符集
     */
    public static String enCryptoRSA(String provider, String text, PublicKey
            publicKey)
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {

        byte[] plainText = text.getBytes("UTF-8");

        Cipher cipher = null;
        if (EmptyValue.isNullOrWhiteSpace(provider)) {
            cipher = Cipher.getInstance(mRSAName);
        } else {
            cipher = Cipher.getInstance(mRSAName, provider);
        }

        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte enBytes[] = cipher.doFinal(plainText);
        return StringUtil.fromBytes(Base64.encode(enBytes));
    }


    /***
     * 非对称数据解密
     *
     * @param privateKeyString 私钥
     * @param enString         要解密的数据（Base64 Encoder）
     * @return 解密数据
     * @throws InvalidKeyException
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchProviderException
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static String deCryptoRSA(String privateKeyString, String enString)
            throws InvalidKeyException, UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException,
            NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        return deCryptoRSA(privateKeyString, enString, "BC");
    }

    /***
     * 加密数据 解密
     * @param privateKeyString 私钥串
     * @param enString 加密数据串
     * @param provider 程序
     * @return 解密后的数据
     * @throws UnsupportedEncodingException 如果不支持指定的字符集
     * @throws NoSuchAlgorithmException 如果指定的加密算法在当前提供程序中不可用时抛出
     * @throws InvalidKeySpecException 任何未经检查的公钥密钥规范的子类异常都将被抛出。
     * @throws InvalidKeyException 无效的 密钥
     * @throws NoSuchProviderException 如果指定的提供程序不存在
     * @throws NoSuchPaddingException 如果指定的填充机制不可用
     * @throws IllegalBlockSizeException 块大小无效时
     * @throws BadPaddingException 数据填充不正确时
     */
    public static String deCryptoRSA(String privateKeyString, String enString, String provider)
            throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, NoSuchProviderException,
            NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {

        PrivateKey privateKey = getPrivateKey(privateKeyString);
        return deCryptoRSA(provider, enString, privateKey);
    }


    /***
     *
     * @param provider  提供
     * @param enString 被加密数据串
     * @param privateKey 解密私钥
     * @return 解密后的数据
     * @throws NoSuchAlgorithmException  如果指定的加密算法在当前提供程序中不可用时抛出
     * @throws NoSuchProviderException 如果指定的提供程序不存在
     * @throws NoSuchPaddingException 如果指定的填充机制不可用
     * @throws InvalidKeyException 无效的 密钥
     * @throws IllegalBlockSizeException 块大小无效时
     * @throws BadPaddingException 数据填充不正确时
     * @throws UnsupportedEncodingException 如果不支持指定的字符集
     */
    public static String deCryptoRSA(String provider, String enString, PrivateKey privateKey)
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {

        byte[] enBytes = Base64.decode(enString);
        Cipher cipher = null;
        if (EmptyValue.isNullOrWhiteSpace(provider)) {
            cipher = Cipher.getInstance(mRSAName);
        } else {
            cipher = Cipher.getInstance(mRSAName, provider);
        }

        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte deBytes[] = cipher.doFinal(enBytes);
        return new String(deBytes, "UTF-8");
    }


    /**
     * 私钥加密
     */
    public static String encryptByPrivateKey(String keyString, String enString)
            throws InvalidKeyException, UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, NoSuchProviderException, IllegalBlockSizeException, BadPaddingException {
        return encryptByPrivateKey(keyString, enString, "BC");
    }

    /**
     * 私钥加密
     */
    public static String encryptByPrivateKey(String privateKeyString, String value, String provider)
            throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, NoSuchProviderException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {

        PrivateKey privateKey = getPrivateKey(privateKeyString);

        byte[] plainText = value.getBytes("UTF-8");
        Cipher cipher = null;
        if (EmptyValue.isNullOrWhiteSpace(provider)) {
            cipher = Cipher.getInstance(mRSAName);
        } else {
            cipher = Cipher.getInstance(mRSAName, provider);
        }

        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        byte enBytes[] = cipher.doFinal(plainText);


        return StringUtil.fromBytes(Base64.encode(enBytes));
    }

    /**
     * 公用钥匙解密
     */
    public static String decryptByPublicKey(String keyString, String enString)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException, InvalidKeySpecException {
        return decryptByPublicKey(keyString, enString, "BC");
    }

    /***
     * 公钥解密
     * @param publicKeyString 公钥串
     * @param enString 被加密字符
     * @param provider 程序
     * @return 解密后数据
     * @throws NoSuchAlgorithmException 如果指定的加密算法在当前提供程序中不可用时抛出
     * @throws NoSuchPaddingException 如果指定的填充机制不可用
     * @throws NoSuchProviderException 如果指定的提供程序不存在
     * @throws InvalidKeyException 无效的 密钥
     * @throws IllegalBlockSizeException 块大小无效时
     * @throws BadPaddingException 数据填充不正确时
     * @throws UnsupportedEncodingException 如果不支持指定的字符集
     * @throws InvalidKeySpecException 任何未经检查的公钥密钥规范的子类异常都将被抛出。
     */
    public static String decryptByPublicKey(String publicKeyString, String enString, String provider)
            throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException, InvalidKeySpecException {
        PublicKey publicKey = getPublicKey(publicKeyString);
        byte[] enBytes = Base64.decode(enString);
        Cipher cipher = null;
        if (EmptyValue.isNullOrWhiteSpace(provider)) {
            cipher = Cipher.getInstance(mRSAName);
        } else {
            cipher = Cipher.getInstance(mRSAName, provider);
        }
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte deBytes[] = cipher.doFinal(enBytes);
        return new String(deBytes, "UTF-8");
    }

    //endregion

}
