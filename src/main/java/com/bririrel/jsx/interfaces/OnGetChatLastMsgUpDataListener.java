package com.bririrel.jsx.interfaces;

/**
 * 获取最近聊天列表(每个联系人的最后一条消息)的回调
 */
public interface OnGetChatLastMsgUpDataListener {
	/**获取聊天最后一条消息完成,更新列表*/
	public void updataListViewEndChatLastMsg();

	/**开始获取*/
	public void getRecentStart();

	/**获取出错*/
	public void getRecentError();

	/**获取结束*/
	public void getRecentEnd();
}
