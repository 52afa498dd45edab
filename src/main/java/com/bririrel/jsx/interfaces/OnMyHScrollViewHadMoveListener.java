/*
 * Single callback carrying the moved distance as an int.
 */
package com.bririrel.jsx.interfaces;

/** 
 * 监听HScrollViewhadMove过的距离
 *
 */
public interface OnMyHScrollViewHadMoveListener {
	public void hScrollViewHadMoveDistance(int distance);
}
