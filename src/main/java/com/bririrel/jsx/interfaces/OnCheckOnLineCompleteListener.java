package com.bririrel.jsx.interfaces;

import cn.com.zalrifen.vedio.domian.TerminalInfo;

/**
 * 检测摄像头是否在线的回调
 */
public interface OnCheckOnLineCompleteListener {
	/**
	 * 一个摄像头检测完成
	 * @param info 带检测结果(result)的摄像头信息
	 */
	public void checklineComplete(TerminalInfo info);
}
