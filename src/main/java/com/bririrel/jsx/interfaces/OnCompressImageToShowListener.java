package com.bririrel.jsx.interfaces;

/**
 * 压缩图片用于显示的回调
 */
public interface OnCompressImageToShowListener {
	/**
	 * 一张图片压缩完成
	 * @param imgPath 压缩后的路径
	 * @param index 序号或总数
	 */
	public void OnOneImageToShowComplete(String imgPath, int index);

	/**全部图片压缩完成*/
	public void OnAllImageToShowComplete();

	/**压缩出错*/
	public void OnImageToShowError(String errorMessage);
}
