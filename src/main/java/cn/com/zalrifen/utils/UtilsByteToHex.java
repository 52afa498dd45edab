/*
 * Converts between byte arrays and hex strings, and turns little-endian 16-bit sample bytes into
 * shorts; all are static functions with no shared state.
 */
package cn.com.zalrifen.utils;

/**
 * 字节数组与十六进制字符串、short数组之间的转换
 */
public class UtilsByteToHex {

    /**
     * 字节数组转成十六进制字符串(小写),如{0x1f,0x0a} -> "1f0a"
     *
     * @return src为null或长度为0时返回null
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            // Masking with 0xFF maps a signed byte to 0..255, and values below 0x10 get a leading
            // 0, so -1 becomes ff and 10 becomes 0a.
            int v = b & 0xFF;
            if (v < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转成字节数组,如"1f0a" -> {0x1f,0x0a},大小写均可
     *
     * @return hexString为空或不是合法的十六进制字符串时返回null
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0 || hexString.length() % 2 != 0) {
            return null;
        }
        int length = hexString.length() / 2;
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            // Character.digit returns -1 for any non-hex character, which makes the whole result
            // null, e.g. for "1g".
            int high = Character.digit(hexString.charAt(i * 2), 16);
            int low = Character.digit(hexString.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            d[i] = (byte) ((high << 4) | low);
        }
        return d;
    }

    /**
     * 16位PCM数据(小端)的字节数组转成short数组,奇数长度时最后一个字节忽略
     */
    public static short[] bytes2Shorts(byte[] bytes) {
        short[] shorts = new short[bytes.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            // The low byte is masked so it does not sign-extend, while the high byte keeps its
            // sign: {0x34,0x12} gives 0x1234, and {0x00,0x80} gives -32768.
            shorts[i] = (short) ((bytes[i * 2] & 0xFF) | (bytes[i * 2 + 1] << 8));
        }
        return shorts;
    }
}
