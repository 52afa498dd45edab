package cn.com.zalrifen.vedio.interfaces;

public interface OnVediplayErrorListener {
	
	/**
	 * 当播放视频出错时会进行回调
	 * @param errorType 错误类型
	 * @param errorCode 错误代码
	 */
	void getError(int errorType,int errorCode, String errorString);
}
