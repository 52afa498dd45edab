/*
 * Stop callbacks: startStop without data, endStop carrying the AliveRecorderStopType.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.enums.AliveRecorderStopType;

public interface OnRecorderStopListener {
	public void endStop(AliveRecorderStopType stopType);
	public void startStop();
}
