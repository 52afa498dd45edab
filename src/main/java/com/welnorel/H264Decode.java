package com.welnorel;

/**
 * H264 解码器(按句柄/通道管理),解码后的 YUV420P(I420) 图像按 index 缓存
 */
public class H264Decode {
	static {
		System.loadLibrary("ffmpeg");
	}

	/**
	 * @return 0 成功
	 */
	public static native int Initialize(int handle);

	/**
	 * @return 0 成功,-1 句柄不存在
	 */
	public static native int Destroy(int handle);

	/**
	 * 解码一帧,结果保存在 index 对应的 YUV 缓存中
	 *
	 * @return >=0 成功得到图像,-1 失败
	 */
	public static native int DecodeOneFrameToYUV(int handle, byte[] data, int offset, int len, int index);

	public static native int GetHeight(int handle);

	public static native int GetWidth(int handle);

	/**
	 * 把 index 对应的 YUV 缓存转换为 ARGB 像素
	 *
	 * @return 0 成功,-1 失败
	 */
	public static native int ConvertYUVToRGB(int handle, int[] pixels, int width, int height, int index);

	/**
	 * 取出 index 对应的 Y、U、V 三个分量
	 *
	 * @return 0 成功,-1 失败
	 */
	public static native int GetYUVPixels(int handle, int index, byte[] y, byte[] u, byte[] v);

	/**
	 * 解码一帧并缩放为 outWidth*outHeight 的 ARGB 像素
	 *
	 * @return 1 成功,0 失败
	 */
	public static native int DecodeOneFrameToRGB(int handle, byte[] data, int offset, int len, int[] out,
												 int outWidth, int outHeight);
}
