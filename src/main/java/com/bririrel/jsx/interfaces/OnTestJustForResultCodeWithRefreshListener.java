/*
 * Generic result callbacks: success with data, tag and result path, or non-200 and null cases.
 */
package com.bririrel.jsx.interfaces;

public interface OnTestJustForResultCodeWithRefreshListener<T> {
	public void testSuccess(T t, String tag, String resultPath);

	public void testNot200(String tag, String resultPath);
	
	public void testNull(String tag, String resultPath);
}
