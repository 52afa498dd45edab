/*
 * Computes MD5 digests as lowercase hexadecimal text, either of a string's bytes or of a file's
 * contents read in 8192-byte chunks. Both methods return an empty string instead of throwing when
 * the algorithm is unavailable, and the file method does the same when the file cannot be opened
 * or read. The file method formats through byteArrayToHex, which emits uppercase, and then
 * lowercases the result, so both methods produce the same 32-character form for the same bytes.
 */
package cn.com.zalrifen.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密算法,当然也可以用于校验md5
 */
public class MD5 {

    /**
     * MD5加密
     * @param str 要加密的字符串
     * @return 返回加密后的字符串
     */
    public static String getMD5_String(String str){
        if (TextUtils.isEmpty(str))
            return "";

        MessageDigest messageDigest;
        String md5 = "";
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes());
            byte[] bytes = messageDigest.digest();
            for (byte aByte1 : bytes) {
                String md5str;
                // Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString gives
                // "ff" rather than "ffffffff".
                int digital = (int) aByte1 & 0xFF;
                md5str = Integer.toHexString(digital);
                // Values below 16, such as 10, give the single digit "a" and are padded to "0a",
                // so every byte contributes exactly two characters.
                if (md5str.length() == 1)
                    md5str = "0" + md5str;
                md5 += md5str;/* 追加上00代表数值，表示该字节需要两个数值来表示 */
            }
        } catch (NoSuchAlgorithmException e) {
            e. printStackTrace();
        }

        return md5;
    }

    public static String getMD5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream fStream = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int lenght = 0;
                // read returns -1 at end of file; only the first lenght bytes are fed to the
                // digest because the last read may fill the buffer only partly.
                while ((lenght = fStream.read(buffer)) != -1) {
                    digest.update(buffer, 0, lenght);
                }
                return byteArrayToHex(digest.digest()).toLowerCase();
            } finally {
                fStream.close();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String byteArrayToHex(byte[] bytes) {
        char[] hexArray = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] hexChars = new char[bytes.length * 2];
        int i = 0;
        for (byte b : bytes) {
            // The unsigned shift plus the 0xf mask picks the high nibble whatever the sign: byte
            // 0xAB (-85) yields 'A' and then 'B'.
            hexChars[i++] = hexArray[((b >>> 4) & 0xf)];
            hexChars[i++] = hexArray[(b & 0xf)];
        }
        return new String(hexChars);
    }
}
