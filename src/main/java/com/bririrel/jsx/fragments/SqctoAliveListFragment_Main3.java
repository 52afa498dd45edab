/*
 * Deprecated variant of the main live list that reports the future data type.
 */
package com.bririrel.jsx.fragments;

@Deprecated
public class SqctoAliveListFragment_Main3 extends SqctoAliveListFragment_Main {
	@Override
	protected AliveType getDataType() {
		return AliveType.future;
	}
}
