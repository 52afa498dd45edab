package com.bririrel.jsx.interfaces;

/**
 * 切换学校(获取最新动态)的结果回调
 */
public interface OnChangeSchoolResultListener {
	/**切换学校成功*/
	public void changeResultSuccess();

	/**获取结束(无论成功与否)*/
	public void changeResultComplete();
}
