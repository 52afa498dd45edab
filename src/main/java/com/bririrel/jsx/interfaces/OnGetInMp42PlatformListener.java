package com.bririrel.jsx.interfaces;

/**
 * 导入mp4到平台的回调
 */
public interface OnGetInMp42PlatformListener {
	/**
	 * 导入出错
	 * @param mp4Path 导入的mp4路径
	 * @param errorMsg 出错原因
	 */
	public void getInMp42platError(String mp4Path, String errorMsg);

	/**
	 * 导入进度
	 * @param mp4Path
	 * @param progress 0-100
	 */
	public void getInMp42PlatProgress(String mp4Path, float progress);

	/**导入完成*/
	public void getInMp42PlatSuccess(String mp4Path);
}
