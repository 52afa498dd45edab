/*
 * A decoded bitmap with its presentation time, a corrected time and flags used while mixing
 * frames. pts2Sec is a long count that getPts2SecF reads back as seconds, and ptsReal keeps the
 * raw time as received. fixTime, isCanRemove and isFirstBitmap start at 0 or false and are set
 * only by callers.
 */
package com.bririrel.jsx.domain;

import android.graphics.Bitmap;

public class DrawMixBitmap {

	private Bitmap bitmap;

	private long pts2Sec;
	/*矫正的时间,方法类调用*/
	private float fixTime;
	/*ffmpeg返回来的真实时间*/
	private long ptsReal;
	/*是否可以删除，方法类调用*/
	private boolean isCanRemove = false;
	/*是否是第一个包，方法类调用*/
	private boolean isFirstBitmap = false;

	public DrawMixBitmap(Bitmap bitmap, long pts2Sec, long ptsReal) {
		super();
		this.bitmap = bitmap;
		this.pts2Sec = pts2Sec;
		this.ptsReal = ptsReal;
	}

	@Override
	public String toString() {
		return "pts :" + getPts2SecF() + ",fixTime :" + fixTime + ",ptsReal :"
				+ ptsReal;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public float getPts2SecF() {
		// Divides by one million, so 2500000 gives 2.5; very large counts lose precision in float.
		return pts2Sec / 1E06F;
	}

	/**
	 * Returns the raw count, not seconds; setPts writes the same field that getPts2SecF reads.
	 */
	public long getPts() {
		return pts2Sec;
	}

	public void setPts(long pts2Sec) {
		this.pts2Sec = pts2Sec;
	}

	public boolean isCanRemove() {
		return isCanRemove;
	}

	public void setCanRemove(boolean isCanRemove) {
		this.isCanRemove = isCanRemove;
	}

	public long getPtsReal() {
		return ptsReal;
	}

	public void setPtsReal(long ptsReal) {
		this.ptsReal = ptsReal;
	}

	public boolean isFirstBitmap() {
		return isFirstBitmap;
	}

	public void setFirstBitmap(boolean isFirstBitmap) {
		this.isFirstBitmap = isFirstBitmap;
	}

	public float getFixTime() {
		return fixTime;
	}

	public void setFixTime(float fixTime) {
		this.fixTime = fixTime;
	}

}
