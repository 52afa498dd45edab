package com.bririrel.jsx.interfaces;

/**
 * 直播推流时与服务器连接状态的回调
 */
public interface OnConnStateListener {
	/**开始连接*/
	public void startConn(String msg);

	/**连接出错*/
	public void connError(String msg);

	/**主动关闭连接*/
	public void closeConn();

	/**连接成功*/
	public void connComplete();
}
