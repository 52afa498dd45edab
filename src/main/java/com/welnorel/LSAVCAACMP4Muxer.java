/*
 * Native bindings that open an output path through Initialize, then accept video and audio frames
 * by offset and length with long pts values until Destory.
 */
package com.welnorel;

public class LSAVCAACMP4Muxer {
	static {
		System.loadLibrary("ffmpeg");
	}

    public static native long Initialize(String outputpath,int width,int height,int fps,int audiosapleRate,int channels,int bitrate);

    public static native int PackageOneVideoFrame(long handle,byte[] data,int offset,int len,int frameType,long pts);
    public static native int PackageOneAudioFrame(long handle,byte[] data,int offset,int len,long pts);

    public static native int Destory(long handle);

}
