/*
 * Finds, once per process, a microphone sample rate that the device accepts for mono 16-bit
 * recording. It tries the rates in order of preference and caches the first one that is accepted.
 */
package com.welnorel;

import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * 录音参数探测:找出本机麦克风支持的采样率
 */
public class AudioMeter {
	/**
	 * 按优先顺序尝试的采样率,44100 为首选
	 */
	private static final int[] SAMPLE_RATES = {44100, 48000, 22050, 16000, 11025, 8000};

	private static AudioMeter instance;

	private int sampleRate = 0;

	private AudioMeter() {
	}

	public static synchronized AudioMeter getInstance() {
		if (instance == null) {
			instance = new AudioMeter();
		}
		return instance;
	}

	/**
	 * 单声道 16 位 PCM 录音时本机可用的采样率,都不可用时返回 44100
	 */
	public synchronized int getSampleRate() {
		// A non-zero value is the cached result from an earlier probe.
		if (sampleRate != 0) {
			return sampleRate;
		}
		for (int rate : SAMPLE_RATES) {
			int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			// getMinBufferSize returns a negative error code for unsupported parameters.
			if (size > 0) {
				sampleRate = rate;
				return sampleRate;
			}
		}
		// Falls back to 44100 when no rate passes, and caches that too.
		sampleRate = SAMPLE_RATES[0];
		return sampleRate;
	}
}
