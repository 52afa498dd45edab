/*
 * Callback that passes a float seconds length for each progress update.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface UpdateSeekBarListener {
	/**
	 * 更新进度条
	 */
	void updateOneSecond(float secondLength);
}
