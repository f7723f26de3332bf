/*
 * Shows three core utilities in turn. It prints the remarks of each option group found in the
 * constants package, then wraps a parameter error in a failure result and prints its status, code
 * and message. Last, it encrypts a string with a fresh 1024-bit RSA public key and decrypts it
 * with the private key, after registering the BouncyCastle provider.
 */
import com.pro.core.entities.viewmodel.InvokeResult;
import com.pro.core.exception.ParamException;
import com.pro.core.util.option.OptionsResult;
import com.pro.core.util.option.OptionsUtil;
import com.pro.core.util.security.rsa.RsaCrypto;

import java.security.KeyPair;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 示例：选项字典、统一返回结果与RSA加解密
 */
public class Example {

    public static void main(String[] args) throws Exception {
        for (OptionsResult options : OptionsUtil.loadOptions(new String[]{"com.pro.core.constant"})) {
            System.out.println("options: " + options.getOptionRemarks());
        }

        InvokeResult<Object> result = InvokeResult.getFailResult(new ParamException("名称不能为空"));
        System.out.println("result=" + result.getResult() + " code=" + result.getExceptionCode() + " message=" + result.getErrorMsg());

        Security.addProvider(new BouncyCastleProvider());
        KeyPair keyPair = RsaCrypto.getKeyPair(1024);
        // Keys travel as strings, so each half of the pair goes through getKeyString before use.
        String encrypted = RsaCrypto.enCryptoRSA(RsaCrypto.getKeyString(keyPair.getPublic()), "hello core");
        System.out.println("decrypted: " + RsaCrypto.deCryptoRSA(RsaCrypto.getKeyString(keyPair.getPrivate()), encrypted));
    }
}
