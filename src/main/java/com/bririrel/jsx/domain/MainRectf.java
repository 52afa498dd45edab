/*
 * Wraps an Android RectF and pairs it with a separate move value. The edge and width getters read
 * straight from the wrapped rectangle, so they reflect any change made to it after construction.
 */
package com.bririrel.jsx.domain;

import android.graphics.RectF;

public class MainRectf{
	
	public MainRectf(RectF rectF) {
		super();
		this.rectF = rectF;
	}

	private RectF rectF;
	
	/**
	 * Only stored and returned; nothing in this class applies it to the rectangle.
	 */
	private float move;
	
	public float width(){
		return rectF.width();
	}
	
	public float getTop() {
		return rectF.top;
	}
	
	public float getBottom() {
		return rectF.bottom;
	}
	
	public float getLeft() {
		return rectF.left;
	}
	
	public float getRight() {
		return rectF.right;
	}
	public RectF getRectF() {
		return rectF;
	}
	public void setRectF(RectF rectF) {
		this.rectF = rectF;
	}
	public float getMove() {
		return move;
	}
	public void setMove(float move) {
		this.move = move;
	}
	
	public String toString() {
		return rectF.toString();
	}
	
}
