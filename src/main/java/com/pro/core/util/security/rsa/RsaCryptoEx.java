/*
 * Generates RSA key pairs, rebuilds RSA keys from raw big-endian bytes, and encrypts or decrypts
 * one block with a padding scheme picked by RSAType, using Bouncy Castle's lightweight API. Keys
 * from the generators or the rebuild methods go to getRSAEncrpyData and f_getRSADecrpyData. Both
 * sides must be called with the same RSAType, because each type maps to the same cipher wrapper in
 * both methods. No state is shared: every call builds a new cipher and, where used, a new random
 * source.
 */
package com.pro.core.util.security.rsa;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.AsymmetricCipherKeyPairGenerator;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.encodings.ISO9796d1Encoding;
import org.bouncycastle.crypto.encodings.OAEPEncoding;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSABlindedEngine;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

public class RsaCryptoEx {
	
	
	/**
	 * Uses public exponent 65537 (hex 10001), a fresh SecureRandom, a modulus of len bits and
	 * prime certainty 25.
	 */
	public static AsymmetricCipherKeyPair getRSARandomCipher(int len) {
		RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
		generator.init(new RSAKeyGenerationParameters(new BigInteger("10001", 16),
				new SecureRandom(), len, 25));
		return generator.generateKeyPair();
	}

	/**
	 * Delegates with a 1024-bit modulus.
	 */
	public static AsymmetricCipherKeyPair getRSARandomCipher() {
		return getRSARandomCipher(1024);
	}

	/**
	 * Same settings as getRSARandomCipher(int), with the modulus fixed at 768 bits.
	 */
	public static AsymmetricCipherKeyPair getRSA768BitRandomCipher() {
		AsymmetricCipherKeyPairGenerator keyPairGen = new RSAKeyPairGenerator();
		keyPairGen.init(new RSAKeyGenerationParameters(
				new BigInteger("10001", 16), new SecureRandom(), 768, 25));

		return keyPairGen.generateKeyPair();
	}

	/**
	 * Reads the bytes as signed two's-complement big-endian. A first byte of 0x80 or more gives a
	 * negative number, so moduli and exponents need a leading zero byte in that case. An empty
	 * array throws NumberFormatException.
	 */
	public static BigInteger getBigInteger(final byte[] bts) {
		return new BigInteger(bts);
	}

	/**
	 * Parses decimal digits only; other text throws NumberFormatException.
	 */
	public static BigInteger getBigInteger(final String str) {
		return new BigInteger(str);
	}

	/**
	 * A null isPrivate throws NullPointerException when it is unboxed. The result holds only
	 * modulus and exponent, so it can act as a public key or as a non-CRT private key.
	 */
	public static RSAKeyParameters reASymCipherPublicKey(Boolean isPrivate,
			byte[] modulus, byte[] exponent) {
		return new RSAKeyParameters(isPrivate, getBigInteger(modulus),
				getBigInteger(exponent));
	}

	/**
	 * The arguments must follow the CRT order the constructor expects: n, e, d, p, q, d mod (p-1),
	 * d mod (q-1), and q^-1 mod p.
	 */
	public static RSAPrivateCrtKeyParameters reASymCipherPrivateKey(
			byte[] modulus, byte[] publicExponent, byte[] privateExponent,
			byte[] p, byte[] q, byte[] dP, byte[] dQ, byte[] qInv) {
		return new RSAPrivateCrtKeyParameters(getBigInteger(modulus),
				getBigInteger(publicExponent), getBigInteger(privateExponent),
				getBigInteger(p), getBigInteger(q), getBigInteger(dP),
				getBigInteger(dQ), getBigInteger(qInv));
	}

	/**
	 * Input size limits follow the scheme. With a 1024-bit (128-byte) key, PKCS1 takes at most
	 * 128-11=117 bytes, and OAEP with SHA-256 takes at most 128-2*32-2=62. The three No_Padding
	 * types run the bare engine, and an RSAType that matches no branch returns null.
	 */
	public static byte[] getRSAEncrpyData(byte[] data,
			AsymmetricKeyParameter pubKey, RSAType rsatype)
			throws InvalidCipherTextException {
		AsymmetricBlockCipher cipher = null;
		byte[] bts = null;
		if (rsatype == RSAType.No_Padding) {
			cipher = new RSABlindedEngine();
			cipher.init(true, pubKey);
			bts = cipher.processBlock(data, 0, data.length);
		} else if (rsatype == RSAType.No_Padding_I) {
			cipher = new RSABlindedEngine();
			cipher.init(true, pubKey);
			bts = cipher.processBlock(data, 0, data.length);
		} else if (rsatype == RSAType.No_Padding_ML) {
			cipher = new RSABlindedEngine();
			cipher.init(true, pubKey);
			bts = cipher.processBlock(data, 0, data.length);
		} else if (rsatype == RSAType.PKCS1) {
			// PKCS1 and the OAEP types get a fresh SecureRandom, because their padding is random
			// and each call gives a different ciphertext for the same input.
			SecureRandom rand = new SecureRandom();
			cipher = new PKCS1Encoding(new RSABlindedEngine());
			cipher.init(true, new ParametersWithRandom(pubKey, rand));
			bts = cipher.processBlock(data, 0, data.length);
		} else if (rsatype == RSAType.OAEP_SHA1) {
			SecureRandom rand = new SecureRandom();
			cipher = new OAEPEncoding(new RSABlindedEngine(), new SHA1Digest());
			cipher.init(true, new ParametersWithRandom(pubKey, rand));
			bts = cipher.processBlock(data, 0, data.length);
		} else if (rsatype == RSAType.OAEP_SHA224) {
			SecureRandom rand = new SecureRandom();
			cipher = new OAEPEncoding(new RSABlindedEngine(), new SHA224Digest());
			cipher.init(true, new ParametersWithRandom(pubKey, rand));
			bts = cipher.processBlock(data, 0, data.length);
		} else if (rsatype == RSAType.OAEP_SHA256) {
			SecureRandom rand = new SecureRandom();
			cipher = new OAEPEncoding(new RSABlindedEngine(), new SHA256Digest());
			cipher.init(true, new ParametersWithRandom(pubKey, rand));
			bts = cipher.processBlock(data, 0, data.length);
		} else if (rsatype == RSAType.OAEP_SHA384) {
			SecureRandom rand = new SecureRandom();
			cipher = new OAEPEncoding(new RSABlindedEngine(), new SHA384Digest());
			cipher.init(true, new ParametersWithRandom(pubKey, rand));
			bts = cipher.processBlock(data, 0, data.length);
		} else if (rsatype == RSAType.OAEP_MD5) {
			SecureRandom rand = new SecureRandom();
			cipher = new OAEPEncoding(new RSABlindedEngine(), new MD5Digest());
			cipher.init(true, new ParametersWithRandom(pubKey, rand));
			bts = cipher.processBlock(data, 0, data.length);
		} else if (rsatype == RSAType.iso9796_1) {
			// ISO 9796-1 padding is initialised with the bare key and no random source.
			cipher = new ISO9796d1Encoding(new RSABlindedEngine());
			cipher.init(true, pubKey);
			bts = cipher.processBlock(data, 0, data.length);
		} else if (rsatype == RSAType.RSA768Bit) {
			// Only this type wraps the bare engine in a FixedSecureRandom.
			SecureRandom rand = new FixedSecureRandom();
			cipher = new RSABlindedEngine();
			cipher.init(true, new ParametersWithRandom(pubKey, rand));
			bts = cipher.processBlock(data, 0, data.length);
		}

		return bts;
	}

	/**
	 * Defaults to No_Padding, so the output is raw RSA of the input taken as a number.
	 */
	public static byte[] getRSAEncrpyData(byte[] data,
			AsymmetricKeyParameter pubKey) throws InvalidCipherTextException {
		return getRSAEncrpyData(data, pubKey, RSAType.No_Padding);
	}

	/**
	 * Decrypting must use the RSAType that encrypted the data, or unpadding fails with
	 * InvalidCipherTextException. A type that matches no branch leaves cipher null, and init then
	 * throws NullPointerException.
	 */
	public static byte[] f_getRSADecrpyData(byte[] data,
			AsymmetricKeyParameter privKey, RSAType rsatype)
			throws InvalidCipherTextException {

		AsymmetricBlockCipher cipher = null;
		if (rsatype == RSAType.No_Padding) {
			cipher = new RSABlindedEngine();
		} else if (rsatype == RSAType.No_Padding_I) {
			cipher = new RSABlindedEngine();
		} else if (rsatype == RSAType.No_Padding_ML) {
			cipher = new RSABlindedEngine();
		} else if (rsatype == RSAType.PKCS1) {
			cipher = new PKCS1Encoding(new RSABlindedEngine());
		} else if (rsatype == RSAType.OAEP_SHA1) {
			cipher = new OAEPEncoding(new RSABlindedEngine(), new SHA1Digest());
		} else if (rsatype == RSAType.OAEP_SHA224) {
			cipher = new OAEPEncoding(new RSABlindedEngine(), new SHA224Digest());
		} else if (rsatype == RSAType.OAEP_SHA256) {
			cipher = new OAEPEncoding(new RSABlindedEngine(), new SHA256Digest());
		} else if (rsatype == RSAType.OAEP_SHA384) {
			cipher = new OAEPEncoding(new RSABlindedEngine(), new SHA384Digest());
		} else if (rsatype == RSAType.OAEP_MD5) {
			cipher = new OAEPEncoding(new RSABlindedEngine(), new MD5Digest());
		} else if (rsatype == RSAType.iso9796_1) {
			cipher = new ISO9796d1Encoding(new RSABlindedEngine());
		} else if (rsatype == RSAType.RSA768Bit) {
			cipher = new RSABlindedEngine();
		}

		// Initialises for decryption with the bare private key, including for the types whose
		// encryption used ParametersWithRandom.
		cipher.init(false, privKey);
		return cipher.processBlock(data, 0, data.length);

	}

	/**
	 * Pairs with the two-argument getRSAEncrpyData, since both default to No_Padding.
	 */
	public static byte[] f_getRSADecrpyData(byte[] data,
			AsymmetricKeyParameter privKey) throws InvalidCipherTextException {
		return f_getRSADecrpyData(data, privKey, RSAType.No_Padding);
	}

}
