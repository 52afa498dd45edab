/*
 * Per-item actions from a local video list, each passing the affected AliveLocaVideoDomain: play,
 * pause, mix toggle, delete, upload and locaLeadOut.
 */
package com.bririrel.jsx.interfaces;

import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;

public interface OnLocaVideoListCallBackListener {
	public void locaPlay(AliveLocaVideoDomain vedioDomain);
	
	public void locaPause(AliveLocaVideoDomain vedioDomain);
	
	/**
	 * 混剪选中，回调与取消回调
	 * @param vedioDomain
	 */
	public void locaMix(AliveLocaVideoDomain vedioDomain);
	
	
	public void locaDel(AliveLocaVideoDomain vedioDomain);
	/**
	 * 上传选中
	 * @param vedioDomain
	 */
	public void locaUpload(AliveLocaVideoDomain vedioDomain);
	
	public void locaLeadOut(AliveLocaVideoDomain vedioDomain);
	
}
