package com.bririrel.jsx.interfaces;

import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;

/**
 * 本地视频剪辑列表中的 剪辑/添加 回调
 */
public interface OnAliveCutAddOrCutListener {
	/**剪辑该视频*/
	public void cutAlive(AliveLocaVideoDomain aliveLocaVideoDomain);

	/**添加该视频*/
	public void addAlive(AliveLocaVideoDomain aliveLocaVideoDomain);
}
