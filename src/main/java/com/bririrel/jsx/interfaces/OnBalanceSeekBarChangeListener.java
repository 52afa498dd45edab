/*
 * Adapts a seek-bar callback into one that also carries the music item being edited. The item is
 * fixed at construction and handed to the abstract method on every progress change.
 */
package com.bririrel.jsx.interfaces;

import cn.com.zalrifen.vedio.domian.MixEditMusicDomain;

import com.bririrel.jsx.view.BalanceSeekBar;

/**
 * 混音音量条改变的回调,带上当前编辑的音乐
 */
public abstract class OnBalanceSeekBarChangeListener {

	private MixEditMusicDomain musicDomain;

	public OnBalanceSeekBarChangeListener(MixEditMusicDomain musicDomain) {
		this.musicDomain = musicDomain;
	}

	/**
	 * 音量条改变(由BalanceBar2调用)
	 * @param seekBar
	 * @param progress 0-100
	 */
	public void onBalanceProgressChanged(BalanceSeekBar seekBar, int progress) {
		// Progress is documented as 0 to 100 and is passed through unchanged.
		onBalanceProgressChanged(musicDomain, seekBar, progress);
	}

	public abstract void onBalanceProgressChanged(MixEditMusicDomain musicDomain, BalanceSeekBar seekBar, int progress);
}
