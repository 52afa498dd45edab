/*
 * Native bindings that open an input file as a handle, read successive frames into a caller
 * buffer, describe it as a string, and free it.
 */
package com.welnorel;

public class MP4Demuxer {
	static {
		System.loadLibrary("ffmpeg");
	}

    public static native long Initialize(String inputpath);

    public static native int GetNextFrame(long handle,byte[] retdata,Long retpts, Integer retlen);

    public static native int Destroy(long handle);

    public static native String GetInfo(long handle);

}
