package com.bririrel.jsx.interfaces;

import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;

/**
 * 导出mp4到SD卡的回调
 */
public interface OnGetOutMp42SdCardListener {
	/**导出出错*/
	public void getOutMp4Error(AliveLocaVideoDomain domain);

	/**
	 * 导出进度
	 * @param process 0-100
	 */
	public void getOutMp4Process(AliveLocaVideoDomain domain, float process);

	/**
	 * 导出完成
	 * @param path 导出的mp4路径
	 */
	public void getOutMp4Complete(AliveLocaVideoDomain domain, String path);
}
