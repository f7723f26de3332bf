/*
 * Round-trips data through the project's RSA, ECC and triple-DES helpers, and checks their output
 * against standard JCA and Bouncy Castle classes. The key-string, modulus-exponent and certificate
 * tests share one RSA key pair made in registerProvider, while the engine tests make their own
 * pairs. Several calls name the BC provider, so it must be registered before any test runs.
 */
package com.pro.core.util.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.pro.core.util.security.des.DESede;
import com.pro.core.util.security.ecc.EccCrypto;
import com.pro.core.util.security.rsa.CryptoType;
import com.pro.core.util.security.rsa.RSAType;
import com.pro.core.util.security.rsa.RsaCrypto;
import com.pro.core.util.security.rsa.RsaCryptoEx;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;
import org.junit.BeforeClass;
import org.junit.Test;

public class CryptoTest {

    private static final String TEXT = "加密 text";
    private static KeyPair rsa;

    @BeforeClass
    public static void registerProvider() throws Exception {
        // Registered once for the class because later calls ask for the BC provider by name.
        Security.addProvider(new BouncyCastleProvider());
        rsa = RsaCrypto.getKeyPair(1024);
    }

    @Test
    public void rsaRoundTripsThroughKeyStrings() throws Exception {
        String publicKey = RsaCrypto.getKeyString(rsa.getPublic());
        String privateKey = RsaCrypto.getKeyString(rsa.getPrivate());

        // Keys travel as strings: the public key string encrypts and the private key string
        // decrypts.
        String encrypted = RsaCrypto.enCryptoRSA(publicKey, TEXT);
        assertNotEquals(TEXT, encrypted);
        assertEquals(TEXT, RsaCrypto.deCryptoRSA(privateKey, encrypted));
        // The reverse direction is checked too: the private key encrypts and the public key
        // decrypts.
        assertEquals(TEXT, RsaCrypto.decryptByPublicKey(publicKey, RsaCrypto.encryptByPrivateKey(privateKey, TEXT)));
    }

    @Test
    public void rsaRoundTripsWithKeysFromModulusAndExponent() throws Exception {
        RSAPublicKey pub = (RSAPublicKey) rsa.getPublic();
        RSAPrivateKey priv = (RSAPrivateKey) rsa.getPrivate();
        // Keys are rebuilt from decimal strings; the private key needs only the modulus and the
        // private exponent.
        PublicKey publicKey = RsaCrypto.getPublicKey(pub.getModulus().toString(), pub.getPublicExponent().toString());
        PrivateKey privateKey = RsaCrypto.getPrivateKey(priv.getModulus().toString(), priv.getPrivateExponent().toString());

        assertEquals(TEXT, RsaCrypto.deCryptoRSA("BC", RsaCrypto.enCryptoRSA("BC", TEXT, publicKey), privateKey));
    }

    @Test
    public void rsaCertificateIsValidX509() throws Exception {
        // The helper returns the certificate as Base64 text of its encoded bytes.
        byte[] encoded = Base64.decode(RsaCrypto.getPublicKeyCer(rsa));
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(encoded));
        // Passes only if the current time lies in the validity period; verify shows the
        // certificate is signed by the pair's own key.
        cert.checkValidity();
        cert.verify(rsa.getPublic());
        assertEquals("CN=Test Certificate", cert.getSubjectX500Principal().getName());
        assertEquals(rsa.getPublic(), cert.getPublicKey());

        X500Principal own = new X500Principal("CN=Own Service");
        // A custom window from 50 seconds ago to 60 seconds ahead, with the given principal used
        // as both subject and issuer.
        encoded = Base64.decode(RsaCrypto.getPublicKeyCer(rsa, new Date(System.currentTimeMillis() - 50000),
                new Date(System.currentTimeMillis() + 60000), own));
        cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
        assertEquals(own, cert.getSubjectX500Principal());
        assertEquals(own, cert.getIssuerX500Principal());
    }

    @Test
    public void rsaEngineRoundTripsForEachType() throws Exception {
        byte[] data = TEXT.getBytes(StandardCharsets.UTF_8);
        AsymmetricCipherKeyPair pair = RsaCryptoEx.getRSARandomCipher();
        // Each RSAType must decrypt back to the input when the same type is used.
        for (RSAType type : RSAType.values()) {
            byte[] encrypted = RsaCryptoEx.getRSAEncrpyData(data, pair.getPublic(), type);
            assertArrayEquals(type.name(), data, RsaCryptoEx.f_getRSADecrpyData(encrypted, pair.getPrivate(), type));
        }

        AsymmetricCipherKeyPair pair768 = RsaCryptoEx.getRSA768BitRandomCipher();
        assertEquals(768, ((RSAKeyParameters) pair768.getPublic()).getModulus().bitLength());
        RSAKeyParameters pub = (RSAKeyParameters) pair768.getPublic();
        RSAPrivateCrtKeyParameters priv = (RSAPrivateCrtKeyParameters) pair768.getPrivate();
        // Keys are rebuilt from BigInteger.toByteArray output, which is signed and may carry a
        // leading zero byte; the two-argument calls pass no type.
        RSAKeyParameters rebuiltPublic = RsaCryptoEx.reASymCipherPublicKey(false, pub.getModulus().toByteArray(), pub.getExponent().toByteArray());
        RSAPrivateCrtKeyParameters rebuiltPrivate = RsaCryptoEx.reASymCipherPrivateKey(priv.getModulus().toByteArray(),
                priv.getPublicExponent().toByteArray(), priv.getExponent().toByteArray(), priv.getP().toByteArray(),
                priv.getQ().toByteArray(), priv.getDP().toByteArray(), priv.getDQ().toByteArray(), priv.getQInv().toByteArray());
        byte[] encrypted = RsaCryptoEx.getRSAEncrpyData(data, rebuiltPublic);
        assertArrayEquals(data, RsaCryptoEx.f_getRSADecrpyData(encrypted, rebuiltPrivate));
    }

    @Test
    public void rsaEnginePaddedTypesAreReadByJcaCiphers() throws Exception {
        byte[] data = TEXT.getBytes(StandardCharsets.UTF_8);
        AsymmetricCipherKeyPair pair = RsaCryptoEx.getRSARandomCipher();
        RSAKeyParameters pub = (RSAKeyParameters) pair.getPublic();
        // The JCA private key is built from the modulus and the private exponent alone.
        assertEquals(65537, pub.getExponent().intValue());
        PrivateKey privateKey = RsaCrypto.getPrivateKey(pub.getModulus().toString(),
                ((RSAKeyParameters) pair.getPrivate()).getExponent().toString());

        byte[] encrypted = RsaCryptoEx.getRSAEncrpyData(data, pub, RSAType.PKCS1);
        // PKCS1 padding is random, so encrypting the same data twice gives different bytes.
        // Arrays.toString compares contents, since assertNotEquals on arrays compares references.
        assertNotEquals(Arrays.toString(encrypted), Arrays.toString(RsaCryptoEx.getRSAEncrpyData(data, pub, RSAType.PKCS1)));
        Cipher cipher = Cipher.getInstance(CryptoType.RSA_PKCS1Padding, "BC");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // A standard BC cipher decrypts the helper's PKCS1 output.
        assertArrayEquals(data, cipher.doFinal(encrypted));

        cipher = Cipher.getInstance(CryptoType.RSA_NONE_OAEPWithSHA256AndMGF1Padding, "BC");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // The same holds for OAEP with SHA-256 and MGF1.
        assertArrayEquals(data, cipher.doFinal(RsaCryptoEx.getRSAEncrpyData(data, pub, RSAType.OAEP_SHA256)));
    }

    @Test
    public void eccRoundTripsBetweenTwoParties() throws Exception {
        KeyPairGenerator generator = EccCrypto.getKeyPairGenerator();
        KeyPair a = generator.generateKeyPair();
        KeyPair b = generator.generateKeyPair();
        // The generator's curve must have a 256-bit field.
        assertEquals(256, ((ECPublicKey) a.getPublic()).getParams().getCurve().getField().getFieldSize());
        // Keys are re-imported from their encoded forms before use.
        PrivateKey aPriv = EccCrypto.getPrivateKey(a.getPrivate().getEncoded(), "");
        PublicKey aPub = EccCrypto.getPublicKey(a.getPublic().getEncoded(), "");
        PrivateKey bPriv = EccCrypto.getPrivateKey(b.getPrivate().getEncoded(), "");
        PublicKey bPub = EccCrypto.getPublicKey(b.getPublic().getEncoded(), "");
        byte[] data = TEXT.getBytes(StandardCharsets.UTF_8);

        // ECIES encryption pairs one side's private key with the other side's public key;
        // decryption uses the mirror pair, a's public key with b's private key.
        byte[] encrypted = EccCrypto.enCryptoECC(aPriv, bPub, Cipher.getInstance("ECIES", "BC"), data);
        assertNotEquals(Arrays.toString(data), Arrays.toString(encrypted));
        assertArrayEquals(data, EccCrypto.deCryptoECC(aPub, bPriv, Cipher.getInstance("ECIES", "BC"), encrypted));
    }

    @Test
    public void symmetricRoundTrips() throws Exception {
        byte[] data = TEXT.getBytes(StandardCharsets.UTF_8);
        // A 9-byte key is copied into 24 bytes: index 8 holds its last character y and the rest
        // stays zero.
        byte[] key = DESede.build3DesKey("short key");
        assertEquals(24, key.length);
        assertEquals('y', key[8]);
        assertEquals(0, key[9]);
        // A longer string keeps only its first 24 bytes.
        assertArrayEquals("0123456789abcdefghijklmn".getBytes(StandardCharsets.UTF_8), DESede.build3DesKey("0123456789abcdefghijklmnopqrstuvwxyz"));

        byte[] encrypted = DESede.encryptMode(data, key);
        assertNotEquals(Arrays.toString(data), Arrays.toString(encrypted));
        assertArrayEquals(data, DESede.decryptMode(encrypted, key));

        // CBC needs an 8-byte IV, the DES block size, and decryption must be given the same IV.
        IvParameterSpec iv = new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        String mode = "DESede/CBC/PKCS5Padding";
        encrypted = DESede.encryptMode(data, key, DESede.DESede, mode, iv);
        assertArrayEquals(data, DESede.decryptMode(encrypted, key, DESede.DESede, mode, iv));
    }
}
