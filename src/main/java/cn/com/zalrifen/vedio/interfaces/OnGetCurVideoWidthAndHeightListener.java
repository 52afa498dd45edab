/*
 * Callback that receives a width and height pair as two ints.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface OnGetCurVideoWidthAndHeightListener {

	
	void getRealWAH(int width, int height);
}
