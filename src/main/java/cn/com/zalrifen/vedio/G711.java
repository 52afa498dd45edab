/*
 * Converts between 8-bit G.711 A-law codes and 16-bit linear PCM, one byte per sample, using the
 * array methods as loops over the single-sample converters. Encoding loses precision: 1000 encodes
 * to 0xFA, which decodes back to 1008.
 */
package cn.com.zalrifen.vedio;

/**
 * G.711 A-law 编解码(对讲、音频播放用)
 */
public class G711 {

    /**
     * A-law 解码为 16 位线性 PCM
     */
    public static void alaw2linear(byte[] alaw, short[] linear, int size) {
        // Decodes alaw[0..size) into linear[0..size); both arrays need at least size entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < size; i++) {
            linear[i] = alaw2linear(alaw[i]);
        }
    }

    /**
     * 16 位线性 PCM 编码为 A-law
     */
    public static void linear2alaw(short[] linear, int offset, byte[] alaw, int size) {
        // Reads linear from offset but always writes alaw from index 0, so alaw needs size entries
        // and linear needs offset + size.
        for (int i = 0; i < size; i++) {
            alaw[i] = linear2alaw(linear[offset + i]);
        }
    }

    static short alaw2linear(byte code) {
        // Undoes the A-law even-bit inversion; afterwards bit 7 is the sign (set means positive),
        // bits 4 to 6 the segment and bits 0 to 3 the step.
        int a = (code ^ 0x55) & 0xff;
        int t = (a & 0x0f) << 4;
        int seg = (a & 0x70) >> 4;
        // Example: code 0xFA gives a = 0xAF, step 15 so t = 240, segment 2, then 240 + 0x108 = 504
        // shifted left once gives 1008.
        switch (seg) {
            case 0:
                t += 8;
                break;
            case 1:
                t += 0x108;
                break;
            default:
                t += 0x108;
                t <<= seg - 1;
        }
        return (short) ((a & 0x80) != 0 ? t : -t);
    }

    static byte linear2alaw(short pcm) {
        // Drops the three low bits to reach A-law's 13-bit range; mask carries the sign bit and
        // the even-bit inversion together.
        int sample = pcm >> 3;
        int mask;
        if (sample >= 0) {
            mask = 0xd5;
        } else {
            mask = 0x55;
            // Ones' complement of the magnitude, so -1 maps to 0 and -4096 maps to 4095.
            sample = -sample - 1;
        }
        int seg = 0;
        int end = 0x1f;
        // Finds the first segment whose upper bound (31, 63, 127, ...) holds the sample; for 1000,
        // sample 125 stops at segment 2 with bound 127.
        while (seg < 8 && sample > end) {
            seg++;
            end = (end << 1) | 1;
        }
        if (seg >= 8) {
            return (byte) (0x7f ^ mask);
        }
        int aval = seg << 4;
        // Segments 0 and 1 share one step size, so both shift by one. For 125 in segment 2 the
        // step is 15, and 0x2F ^ 0xD5 gives 0xFA.
        aval |= seg < 2 ? (sample >> 1) & 0x0f : (sample >> seg) & 0x0f;
        return (byte) (aval ^ mask);
    }
}
