/*
 * Static intercom audio entry points that pass A-law decoding and encoding unchanged to the
 * matching G711 methods.
 */
package cn.com.zalrifen.vedio;

/**
 * 对讲音频编解码(G.711 A-law)
 */
public class CODEC {

    public static void alaw2linear(byte[] alaw, short[] linear, int size) {
        G711.alaw2linear(alaw, linear, size);
    }

    public static void linear2alaw(short[] linear, int offset, byte[] alaw, int size) {
        G711.linear2alaw(linear, offset, alaw, size);
    }
}
