/*
 * Callback for recording download state, delivered as one of the integer codes below: -1 disabled,
 * 0 ready, 1 recording, 3 finished, 4 error.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface DownLoadStatuChangeListener {
	/**
	 * 
	 * getCurDownLoadStatus回调了1可能是，1.录像正在下载
	 * 回调了0，说明可以开始录像
	 */
	
	
	//可以进行录像，连续点击只会触发第一次
	public static final int DOWNLOAD_READY = 0;
	//正在录像
	public static final int DOWNLOAD_DOING = 1;
	//录像结束
	public static final int DOWNLOAD_OVER = 3;
	//设备或者服务发生错误
	public static final int DOWNLOAD_ERROR = 4;
	//下载不可用，说明播放不可用，按播放不显示下载按钮
	public static final int DOWNLOAD_DISABLE = -1;
	
	void getCurDownLoadStatus(int state);
}
