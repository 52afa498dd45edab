package cn.com.zalrifen.vedio.interfaces;

public interface UpdateSeekBarWithFrameInfoListener {

	//用于带帧信息的回调
	
	/**
	 * 回调当前帧的时间戳
	 * @param timeMills 时间戳，从00:00:00:00开始
	 * @param frameIndex 第几帧，从0开始
	 */
	void onUploadFrameInfo(long timeMills, int frameIndex);
	
}
