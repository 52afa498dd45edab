/*
 * Deprecated native bindings that take an output path in Initialize, then accept video and audio
 * frames with int pts values through the returned handle.
 */
package com.welnorel;

@Deprecated
public class H264PackageMP4 {
	static {
		System.loadLibrary("ffmpeg");
	}

    public static native long Initialize(String outputpath,int width,int height,int fps,int audiosapleRate);

    public static native int PackageOneVideoFrame(long handle,byte[] data,int len,int frameType,int pts);
    public static native int PackageOneAudioFrame(long handle,byte[] data,int len,int pts);

    public static native int Destory(long handle);

}
