/*
 * Holds the integer code for a video encoding; H264 is 1.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface VedioType {
	public static final int H264 = 1;
}
