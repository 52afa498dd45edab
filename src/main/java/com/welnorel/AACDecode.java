/*
 * Wraps a native AAC decoder loaded from the ffmpeg library. init creates a decoder handle at
 * 44100 Hz and stores it in lctx, decode passes frames and a PCM output array through that handle,
 * and release frees it. init must succeed before decode or release is called.
 */
package com.welnorel;

public class AACDecode {
	static {
		System.loadLibrary("ffmpeg");
	}
	
    public static native long Initialize(int sampleRate, int channels);

    public static native int DecodeOneFrame(long handle, byte[] data, int offset, int len, short[] pcm);

    public static native int Destory(long handle);

	private long lctx = 0;
	private long lctx1 = 0;

	public final static int SINGLE_TRACK = 1;
	public final static int DUAL_TRACK = 2;

	public boolean init(int track) {
		// Only 1 or 2 channels reach the native call; any other value throws instead of returning
		// false.
		if (track == SINGLE_TRACK || track == DUAL_TRACK) {
			lctx = Initialize(44100, track);
			// A zero handle means native initialisation failed.
			return lctx == 0 ? false : true;
		}

		throw new RuntimeException("channels Error");
	}

	public int decode(byte[] data, int offset, int len, short[] output) {
		return DecodeOneFrame(lctx, data, offset, len, output);
	}

	public void release() {
		Destory(lctx);
	}
}
