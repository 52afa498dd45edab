// Part of the stand-in for the native library lonseed3des (stubs/native/lonseed3des.c): the 3DES (DESede)
// encryption the library did for UtilsD3DES, with this stand-in's own key.
package cn.com.zalrifen.d3DES;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class TripleDes {
    private static final SecretKeySpec KEY = new SecretKeySpec("jsx-lonseed-3des-key-24b".getBytes(StandardCharsets.US_ASCII), "DESede");

    private TripleDes() {
    }

    static byte[] encrypt(byte[] bytes) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, bytes);
    }

    static byte[] decrypt(byte[] bytes) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, bytes);
    }

    private static byte[] run(int mode, byte[] bytes) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, KEY);
        return cipher.doFinal(bytes);
    }
}
