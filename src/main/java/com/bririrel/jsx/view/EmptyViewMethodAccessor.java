/*
 * Declares two setters for handing an empty-state View to an implementer.
 */
package com.bririrel.jsx.view;

import android.view.View;

public interface EmptyViewMethodAccessor {
	
	public void setEmptyViewInternal(View emptyView);
	public void setEmptyView(View emptyView);
}
