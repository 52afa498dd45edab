package com.bririrel.jsx.interfaces;

/**
 * 界面横竖屏切换的回调
 */
public interface OnActivityOritationChangeListener {
	/**切换为竖屏*/
	public void oritation_portrait();

	/**切换为横屏*/
	public void oritation_landscape();
}
