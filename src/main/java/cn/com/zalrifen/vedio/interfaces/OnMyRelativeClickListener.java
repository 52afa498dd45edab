/*
 * Click callback that also extends View.OnClickListener, so implementers provide both onClick
 * variants.
 */
package cn.com.zalrifen.vedio.interfaces;

import android.view.View;

public interface OnMyRelativeClickListener extends View.OnClickListener{
	void onClick();
}
