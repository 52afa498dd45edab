/*
 * Recorder state callbacks: plain status, or status plus an AliveRecorderStopType.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.enums.AliveRecorderStopType;

public interface OnRecorderStatusChangedListener {
	/**
	 * By the enum comments, NORMAL and STOP both arrive at completion, NORMAL first.
	 */
	public enum RECORDER_STATUS {
		/**
		 * 录制错误
		 */
		ERROR,
		/**录制完成的时候第一次调用*/
		NORMAL,
		/**录制前*/
		PREPARE,
		/**录制中*/
		RECORDERING,
		/**录制完成的时候第二次调用*/
		STOP,
		/**销毁对象*/
		DESTORY
	};
	public void recorderStatusChange(RECORDER_STATUS recorder_STATUS);

	public void recorderStatusChange(RECORDER_STATUS recorder_STATUS
			, AliveRecorderStopType aliveRecorderStopType);
}
