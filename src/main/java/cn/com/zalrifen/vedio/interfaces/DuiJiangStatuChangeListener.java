/*
 * Callback that delivers one of the int state codes below: -1 disabled, 0 connecting, 1 in
 * progress, 2 server error, 3 closed, 5 enabled.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface DuiJiangStatuChangeListener {
	
	// 可以对讲，连续点击只会触发第一次
	public static final int DUIJING_CONNECTING = 0;
	
	//正在对讲
	public static final int DUIJING_SUCCESS = 1;

	//服务器对讲服务出错，可以尝试重新连接
	public static final int DUIJING_ERROR = 2;
	
	//对讲关闭
	public static final int DUIJING_CLOSE = 3;
	
	//对讲不可用，按播放不显示对讲按钮
	public static final int DUIJIANG_DISABLE = -1;
	
	//可以对讲
	public static final int DUIJING_ENABLE = 5;

	void getCurDuiJiangStatu(int state);
	
}
