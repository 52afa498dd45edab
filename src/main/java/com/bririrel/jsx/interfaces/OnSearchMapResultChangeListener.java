/*
 * Generic callback receiving a list of newly added search results.
 */
package com.bririrel.jsx.interfaces;

import java.util.List;

public interface OnSearchMapResultChangeListener<T> {
	public void getNewResult(List<T> newAddSearchResult);
}
