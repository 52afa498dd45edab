package cn.com.zalrifen.vedio.interfaces;

public interface OnGetRealVideoWHListener {

	/**
	 * 当播放视频开始加载后，第一次获取真实高宽
	 * @param width 真实宽度
	 * @param height 真实高度
	 */
	void getVideoWidthAndHeight(int width, int height);
}
