/*
 * Declares native AAC encoder calls from the ffmpeg library that work on a handle returned by
 * Initialize and freed by Destory. The three bitrate constants work out to 32000, 64000 and
 * 128000.
 */
package com.welnorel;

public class AACEncode {
	static {
		System.loadLibrary("ffmpeg");
	}

	public static final int AACBITRATE_LOW = 32000;
	public static final int AACBITRATE_MID = AACBITRATE_LOW * 2;
	public static final int AACBITRATE_HIGH = AACBITRATE_LOW * 4;

    public static native long Initialize(int sampleRate,int channels,boolean useADTS,int bitrate,int profile);

    public static native int EncodeOneFrame(long handle, short[] pcm, int pcmOffset, int pcmLen, byte[] outputdata);
    public static native int EncodeOneFrame2(long handle, short[] pcm, int pcmOffset, int pcmLen, byte[] outputdata);

    public static native int Destory(long handle);
    public static native void printFFmpehInfo();
}
