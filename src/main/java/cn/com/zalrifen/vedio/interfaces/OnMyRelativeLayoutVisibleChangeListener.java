/*
 * Callback that passes a new visibility value as an int.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface OnMyRelativeLayoutVisibleChangeListener {
	
	void onMRLVisibleChange(int visibility);
	
}
