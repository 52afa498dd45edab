/*
 * Start callbacks: a plain start, and an overload that takes a seek time.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface OnStartVideoListener {
	/**
	 * 点击播放的时候开始播放视频
	 */
	void startVideo();
	
	/**
	 * 处理重播的时候的开始播放
	 */
	void startVideo(int seekTime);
}
