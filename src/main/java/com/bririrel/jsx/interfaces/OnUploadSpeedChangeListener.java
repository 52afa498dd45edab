package com.bririrel.jsx.interfaces;

public interface OnUploadSpeedChangeListener {
	/**
	 * 上传速度改变  B/S
	 * @param allSpeed
	 */
	public void uploadSpeedChange(int allSpeed);
	/**
	 * Called apart from speed updates, with no value attached.
	 */
	public void uploadSpeedTooSlow();
}
