/*
 * Audio stream details fixed by the constructor: codec ID, frame count, sample rate, channels,
 * bitrate and sample format. There are no setters, and the frame count has no getter, so toString
 * is its only reader.
 */
package com.bririrel.jsx.domain;

public class GetMp4AudioInfoDomain {
	/** 0为没有 */
	private int audiocodecid;
	/** 帧数 */
	private int aframcnt;
	/** 采样率 */
	private int samplerate;
	/** 声道 */
	private int channels;
	/** 位率 */
	private int bitrate;
	/** 位深 */
	private int samplefmt;

	@Override
	public String toString() {
		// Joins every field as name=value pairs separated by commas, in the order the fields are
		// declared.
		return "audiocodecid=" + audiocodecid + ",aframcnt=" + aframcnt
				+ ",samplerate=" + samplerate + ",channels=" + channels
				+ ",bitrate=" + bitrate + ",samplefmt=" + samplefmt;
	}

	public GetMp4AudioInfoDomain(int audiocodecid, int aframcnt,
			int samplerate, int channels, int bitrate, int samplefmt) {
		super();
		this.audiocodecid = audiocodecid;
		this.aframcnt = aframcnt;
		this.samplerate = samplerate;
		this.channels = channels;
		this.bitrate = bitrate;
		this.samplefmt = samplefmt;
	}

	public int getAudiocodecid() {
		return audiocodecid;
	}

	public int getSamplerate() {
		return samplerate;
	}

	public int getSamplefmt() {
		return samplefmt;
	}

	public int getChannels() {
		return channels;
	}

	public int getBitrate() {
		return bitrate;
	}
}
