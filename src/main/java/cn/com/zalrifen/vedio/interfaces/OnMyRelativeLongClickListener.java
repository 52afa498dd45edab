/*
 * Long-click callback that takes no arguments and returns nothing.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface OnMyRelativeLongClickListener {
	
	public void OnLongClick();
}
