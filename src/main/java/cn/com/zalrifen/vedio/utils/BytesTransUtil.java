package cn.com.zalrifen.vedio.utils;

/**
 * PCM 数据的 short/byte 转换(小端字节序,与 Android 的 PCM 文件格式一致)
 */
public class BytesTransUtil {

	private static final BytesTransUtil instance = new BytesTransUtil();

	private BytesTransUtil() {
	}

	public static BytesTransUtil getInstance() {
		return instance;
	}

	/**
	 * short 数组转 byte 数组,每个 short 低字节在前
	 */
	public byte[] Shorts2Bytes(short[] s) {
		byte[] b = new byte[s.length * 2];
		for (int i = 0; i < s.length; i++) {
			b[2 * i] = (byte) (s[i] & 0xff);
			b[2 * i + 1] = (byte) ((s[i] >> 8) & 0xff);
		}
		return b;
	}
}
