/*
 * Single callback receiving the new scale as a float.
 */
package com.bririrel.jsx.interfaces;

public interface OnMyScaleChangeListener {
	public void onScaleChange(float scale);

}
