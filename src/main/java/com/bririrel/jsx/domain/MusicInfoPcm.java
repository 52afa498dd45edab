/*
 * Extends MusicInfo with a single long, lastModeTime, held through a getter and a setter.
 */
package com.bririrel.jsx.domain;

public class MusicInfoPcm extends MusicInfo {
	private long lastModeTime;

	public long getLastModeTime() {
		return lastModeTime;
	}

	public void setLastModeTime(long lastModeTime) {
		this.lastModeTime = lastModeTime;
	}

}
