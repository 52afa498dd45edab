/*
 * Status callback pairing a RECORDER_STATUS value with a recorder path string.
 */
package com.bririrel.jsx.interfaces;

public interface OnRecorderStatusChangeListener {
	public void onStatusChange(OnRecorderStatusChangedListener.RECORDER_STATUS recorder_STATUS, String recorder_path);
}
