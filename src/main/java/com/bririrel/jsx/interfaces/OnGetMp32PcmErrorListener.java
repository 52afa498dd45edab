/*
 * Callback that receives the music item whose mp3-to-pcm conversion failed.
 */
package com.bririrel.jsx.interfaces;

import cn.com.zalrifen.vedio.domian.MixEditMusicDomain;

/**
 * mp3转pcm出错的回调
 */
public interface OnGetMp32PcmErrorListener {
	public void getPcmError(MixEditMusicDomain mixEditMusicDomain);
}
