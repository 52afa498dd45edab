/*
 * Native bindings that convert a file to PCM at a target rate and channel count, and mix two
 * 16-bit sample ranges.
 */
package com.welnorel;

public class MP3Decode {
	static {
		System.loadLibrary("ffmpeg");
	}
	
    public static native int DecodeFile(String mp3File, String pcmFile,int targetSampleRate,int targetChannels);

	public static native int MixPCM16(short[] a, int aOff, int aLen, short[] b,int bOff,int bLen, short[] out);
}
