/*
 * Generic per-item music actions: download, play, and download again.
 */
package com.bririrel.jsx.interfaces;

public interface OnMusicClickDoingListener<T> {
	public void musicDownload(T t);

	public void musicPlay(T t);

	public void musicReDownload(T t);
}
