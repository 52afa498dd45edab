/*
 * Callback that passes replay availability, 0 enabled or 1 disabled, together with a seek time.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface ReplayStatuChangeListener {
	/**
	 * 可以执行重播功能
	 */
	public final static int REPLAY_ENABLE = 0;
	/**
	 * 禁止执行重播功能
	 * 
	 * 条件：1.由回看转为实时，
	 * 2.当点击重播可以播放的时候
	 */
	public final static int REPLAY_DISABLE = 1;
	
	void getCurReplayStatu(int state,int seekTime);

}
