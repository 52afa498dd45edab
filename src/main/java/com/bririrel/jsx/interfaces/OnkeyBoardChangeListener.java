/*
 * Keyboard show callback with its height, and a hide callback.
 */
package com.bririrel.jsx.interfaces;

public interface OnkeyBoardChangeListener {
	public void keyBoardShow(int keyBoardHeight);
	public void keyBoardHidden();
}
