/*
 * Paired callbacks: one fires when stopping begins and one when it completes.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface OnStopVideoCompleteListener {
	/**
	 * 当停止播放视频实时监控时
	 */
	void onStopStart();
	
	/**
	 * 当停止播放视频实时监控完成时
	 */
	void onStopComplete();
}
