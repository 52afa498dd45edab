/*
 * Builds and clears binary protocol fields: fixed-width little-endian encodings of int, long and
 * short, concatenation of byte arrays, and zeroing of arrays after use. All methods are static and
 * stateless. Each one touches only the arrays passed in or the arrays it creates.
 */
package cn.com.zalrifen.utils;

import java.util.Arrays;

/**
 * TCP 通讯协议的字节工具类
 * 所有数值均按小端字节序(与服务端及解析端 ByteOrder.nativeOrder() 一致)转换
 */
public class UtilsChat {

    /**
     * int 转 4 个字节(小端)
     */
    public static byte[] int2Byte(int value) {
        byte[] b = new byte[4];
        // Lowest byte first: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        b[0] = (byte) (value & 0xff);
        b[1] = (byte) ((value >> 8) & 0xff);
        b[2] = (byte) ((value >> 16) & 0xff);
        b[3] = (byte) ((value >> 24) & 0xff);
        return b;
    }

    /**
     * 4 个字节(小端) 转 int
     */
    public static int byte2int(byte[] b) {
        // Reads only the first four bytes, so b needs at least four; each byte is masked before
        // shifting so that a negative byte does not spread sign bits into higher positions.
        return (b[0] & 0xff)
                | ((b[1] & 0xff) << 8)
                | ((b[2] & 0xff) << 16)
                | ((b[3] & 0xff) << 24);
    }

    /**
     * long 转 8 个字节(小端)
     */
    public static byte[] long2Byte(long value) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            // The arithmetic shift is harmless because every byte is masked to 8 bits; -1L yields
            // eight 0xff bytes.
            b[i] = (byte) ((value >> (8 * i)) & 0xff);
        }
        return b;
    }

    /**
     * 将 short 以小端写入 b 的前两个字节
     *
     * @return 写入后的数组 b
     */
    public static byte[] putShort(byte[] b, short s) {
        // Writes into the caller's array in place, so b must have at least two elements.
        b[0] = (byte) (s & 0xff);
        b[1] = (byte) ((s >> 8) & 0xff);
        return b;
    }

    /**
     * 按顺序拼接所有字节数组(null 跳过)
     */
    public static byte[] completeAllbyte(byte[]... bytes) {
        // The first pass sizes the result so the second pass copies each array exactly once; with
        // no arguments, or only nulls, an empty array is returned.
        int total = 0;
        for (byte[] b : bytes) {
            if (b != null) {
                total += b.length;
            }
        }
        byte[] all = new byte[total];
        int pos = 0;
        for (byte[] b : bytes) {
            if (b != null) {
                System.arraycopy(b, 0, all, pos, b.length);
                pos += b.length;
            }
        }
        return all;
    }

    /**
     * 用完后清空字节数组的内容(如密码等数据不在内存中残留)
     */
    public static void setByteToNull(byte[]... bytes) {
        if (bytes == null) {
            return;
        }
        for (byte[] b : bytes) {
            if (b != null) {
                // Overwrites the caller's arrays in place, so their contents are all zero from
                // here on.
                Arrays.fill(b, (byte) 0);
            }
        }
    }

    /**
     * 用完后释放字符串
     * String 不可修改,引用由调用者在方法结束时释放,这里无需也无法清除内容
     */
    public static void setStringNull(String... strings) {
    }
}
