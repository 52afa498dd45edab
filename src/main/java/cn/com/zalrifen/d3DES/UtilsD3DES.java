/*
 * Loads the lonseed3des native library when the class initializes and exposes two native
 * byte-array operations.
 */
package cn.com.zalrifen.d3DES;

public class UtilsD3DES {

    static {
        System.loadLibrary("lonseed3des");
    }

    public static native byte[] d3DESEncrypt(byte[] bytes);
    public static native byte[] d3DESDecrypt(byte[] bytes);

}
