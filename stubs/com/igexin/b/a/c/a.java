// Stand-in for the Getui push SDK's obfuscated log cipher helper com.igexin.b.a.c.a (not served by any
// registry), as used by com.igexin.push.g.a_2: opens AES-encrypted append streams.
package com.igexin.b.a.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * 日志加密工具
 */
public class a {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static Cipher cipher;

    private a() {
    }

    /**
     * 准备加密器
     */
    public static synchronized void a() {
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (GeneralSecurityException e) {
            cipher = null;
        }
    }

    /**
     * 已准备好的加密器，未准备时为null
     */
    public static synchronized Cipher b() {
        return cipher;
    }

    /**
     * 打开追加写入文件的加密输出流
     */
    public static synchronized OutputStream a(File file, SecretKeySpec key) throws IOException, GeneralSecurityException {
        if (cipher == null) {
            a();
        }
        if (cipher == null) {
            throw new GeneralSecurityException(TRANSFORMATION + " not available");
        }
        Cipher out = Cipher.getInstance(TRANSFORMATION);
        out.init(Cipher.ENCRYPT_MODE, key);
        return new CipherOutputStream(new FileOutputStream(file, true), out);
    }
}
