/*
 * Callback with a single running flag passed as a boolean.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface OnAudioChangeLinstener {
	void getCurVedio(boolean isRunn);
}
