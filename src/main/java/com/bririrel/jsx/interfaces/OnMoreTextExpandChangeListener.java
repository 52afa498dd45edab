/*
 * Notifies a text expansion change for the given list item and position.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.PostListDomain;

public interface OnMoreTextExpandChangeListener {
	public void moreTextExpandChange(PostListDomain contentlistitem,int pos);
}
