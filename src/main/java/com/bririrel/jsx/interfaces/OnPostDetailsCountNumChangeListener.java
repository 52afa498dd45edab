/*
 * Single callback delivering six counts together: praise, comment, reply, share, collect and view,
 * in that parameter order.
 */
package com.bririrel.jsx.interfaces;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;

/** 更新帖子中各项数据 */
public interface OnPostDetailsCountNumChangeListener extends MyBroadCastInterface {
	public void postDetailsCountChange(int praiseCount, int commentCount
			, int replyCount, int shareCount, int collectCount, int viewCount);
}
