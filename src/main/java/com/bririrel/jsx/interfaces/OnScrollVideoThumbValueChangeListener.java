/*
 * Callbacks from a scrolling thumbnail view with music tracks: start offset shifts, music start
 * and end changes, drag with a bitmap and percent, scale end, music selection, touch and init
 * completion.
 */
package com.bririrel.jsx.interfaces;

import android.graphics.Bitmap;

import cn.com.zalrifen.vedio.domian.MixEditMusicDomain;

public interface OnScrollVideoThumbValueChangeListener {
	public void startVideoSecChange(MixEditMusicDomain mixEditMusicDomain,
			float allChangeSec);
	public void musicSecChange(MixEditMusicDomain mixEditMusicDomain,
			float startvalue, float endvalue);
	public void dragView(Bitmap dragBitmap,
			float pecent);
	public void scaleEnd(float newScale, float oldScale);
	public void musicSelect(MixEditMusicDomain mixEditMusicDomain, boolean isSelect);
	public void ontouchView();
	/**初始化完成后回调*/
	public void initComplete();
}
