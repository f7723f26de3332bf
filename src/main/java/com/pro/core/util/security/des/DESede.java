/*
 * Encrypts and decrypts byte arrays through the JCA Cipher API, with DESede as the default. Each
 * overload builds a SecretKeySpec from the raw key bytes and an algorithm name, gets a Cipher for
 * the transformation string, starts it in one direction and runs doFinal in one call. The shorter
 * overloads pass the algorithm name as the transformation too. build3DesKey turns a string into
 * the 24-byte key the DESede calls expect.
 */
package com.pro.core.util.security.des;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/****
 * 3DES加密
 * 
 *
 */
public class DESede {

	/**
	 * Algorithm names that can serve as both the key algorithm and the transformation.
	 */
	public static final String DESede = "DESede";

	public static final String DES = "DES";

	public static final String Blowfish = "Blowfish";

	/**
	 * Uses DESede as both key algorithm and transformation, so the key must suit DESede, for
	 * example the 24 bytes from build3DesKey.
	 */
	public static byte[] encryptMode(byte[] src, byte[] key) throws Exception {
		return encryptMode(src, key, DESede);
	}

	public static byte[] encryptMode(byte[] src, byte[] key, String mode) throws Exception {
		return encryptMode(src, key, mode, mode);
	}

	/**
	 * paddingMode is the full Cipher transformation, such as algorithm/mode/padding; a new Cipher
	 * is made on each call, so no cipher state carries over between calls.
	 */
	public static byte[] encryptMode(byte[] src, byte[] key, String mode, String paddingMode) throws Exception {
		// 生成密钥
		SecretKey deskey = new SecretKeySpec(key, mode);
		// 加密
		Cipher ci = Cipher.getInstance(paddingMode);
		ci.init(Cipher.ENCRYPT_MODE, deskey);
		return ci.doFinal(src);
	}

	/**
	 * For transformations that need parameters, such as an IV for a chaining mode; decryption must
	 * be given the same spec.
	 */
	public static byte[] encryptMode(byte[] src, byte[] key, String mode, String paddingMode,
			AlgorithmParameterSpec algorithmParameterSpec) throws Exception {
		// 生成密钥
		SecretKey deskey = new SecretKeySpec(key, mode);
		// 加密
		Cipher ci = Cipher.getInstance(paddingMode);
		ci.init(Cipher.ENCRYPT_MODE, deskey, algorithmParameterSpec);
		return ci.doFinal(src);
	}

	/**
	 * Mirrors the matching encryptMode: the name serves as both key algorithm and transformation,
	 * so ciphertext decrypts only with the same name and key.
	 */
	public static byte[] decryptMode(byte[] src, byte[] key, String mode) throws Exception {
		return decryptMode(src, key, mode, mode);
	}

	public static byte[] decryptMode(byte[] src, byte[] key, String mode, String paddingMode,
			AlgorithmParameterSpec algorithmParameterSpec) throws Exception {
		SecretKey deskey = new SecretKeySpec(key, mode);

		Cipher cipher = Cipher.getInstance(paddingMode);

		cipher.init(Cipher.DECRYPT_MODE, deskey, algorithmParameterSpec);

		return cipher.doFinal(src);
	}

	public static byte[] decryptMode(byte[] src, byte[] key, String mode, String paddingMode) throws Exception {
		SecretKey deskey = new SecretKeySpec(key, mode);

		Cipher cipher = Cipher.getInstance(paddingMode);

		cipher.init(Cipher.DECRYPT_MODE, deskey);

		return cipher.doFinal(src);
	}

	public static byte[] decryptMode(byte[] src, byte[] key) throws Exception {
		return decryptMode(src, key, DESede);
	}

	/***** 创建3deskey */
	public static byte[] build3DesKey(String keyBase) {
		// Key bytes shorter than 24 leave trailing zeros and longer ones are cut at 24; for
		// example, "abc" gives 3 bytes plus 21 zeros, and a 30-byte string keeps its first 24
		// bytes.
		byte[] key = new byte[24]; // 声明一个24字节的数组，默认里面都是0
		try {
			byte[] temp = keyBase.getBytes("UTF-8");

			if (key.length > temp.length) {
				// 如果temp不够24字节，则拷贝temp数组整个长度的内容到key数组中

				System.arraycopy(temp, 0, key, 0, temp.length);
			} else {
				// 如果temp大于24字节，则拷贝temp数组24个长度的内容到key数组中
				System.arraycopy(temp, 0, key, 0, key.length);
			}
		} catch (Exception e) {
			// Any exception, including one from a null keyBase, returns null, so callers must
			// check the result before passing it to encryptMode.
			return null;
		}
		return key;
	}

}
