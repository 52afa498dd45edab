/*
 * Called when a paused stream has buffered enough to resume playing.
 */
package cn.com.zalrifen.vedio;

//正常播放状态监听
public interface ILiveStateChangeListener {
	public void nofityPlay();
}
