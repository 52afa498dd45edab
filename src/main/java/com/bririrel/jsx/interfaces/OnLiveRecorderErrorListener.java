/*
 * Reports audio start results (channels, sampling rate), audio and video encoding errors, and log
 * messages to a listener.
 */
package com.bririrel.jsx.interfaces;

public interface OnLiveRecorderErrorListener {
	
	public void startAudioSuccess(int numChannels,int samplingRate);
	
	public void startAudioError();
	public void startAudioError(String message);
	
	public void showLog(String message);
	
	public void errorVideoEncoding(String message);
	public void errorAudioEncoding(int numBytes);
	
	
}
