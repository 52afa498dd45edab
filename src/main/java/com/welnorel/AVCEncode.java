package com.welnorel;

/**
 * @ClassName       AVCEncode
 */
public class AVCEncode {
	static {
		// The library is loaded when the class initializes, before any native method here can be
		// called.
		System.loadLibrary("ffmpeg");
	}

	/**
	 * Profile codes 0, 1 and 2 are passed as the profile argument of Initialize.
	 */
	public static final int AVCPROFILE_BASELINE = 0;
	public static final int AVCPROFILE_MAIN = AVCPROFILE_BASELINE + 1;
	public static final int AVCPROFILE_HIGH = AVCPROFILE_BASELINE + 2;

	/**
	 * These codes go in pixFormat and must match the layout of the bytes given to EncodeOneFrame.
	 */
	public static final int YUV_YV12=0;
	public static final int YUV_NV21=1;

	/**
	 * @Title:            Initialize
	 * @Description:      初始化
	 * @param
	 * width
	 * @param
	 * height
	 * @param
	 * bitrate
	 * @param
	 * fps,帧率
	 * @param
	 * gop
	 * @param
	 * profile
	 * @param
	 * threadcount
	 * @param
	 * pixFormat in:YUV_YV12,YUV_NV21
	 * @return        out: encoderHandle
	 */
	public static native long Initialize(int width, int height, int bitrate,
			int fps, int gop, int profile, int threadcount,int pixFormat);

	/**
	 * @Title:            EncodeOneFrame
	 * @Description:      编码成一帧AVC
	 * @param
	 * encoderHandle
	 * @param
	 * data in:YUV
	 * @param
	 * dataOffset
	 * @param
	 * dataLen
	 * @param
	 * outputdata out:
	 * @return        out: frameLen,size of encode output
	 */
	public static native int EncodeOneFrame(long encoderHandle, byte[] data,
			int dataOffset, int dataLen, byte[] outputdata);

	/**
	 * Frees the handle from Initialize; do not use it afterwards.
	 */
	public static native int Destory(long encoderHandle);
}
