/*
 * No-argument callback signalling that a screenshot may be taken now.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface OnGetScreenShotListener {
	/**
	 * 当正在播放的时候，给予一个可以截图
	 */
	void getScreenShot();
}
