/*
 * Deprecated variant of the main live list that reports the doing data type.
 */
package com.bririrel.jsx.fragments;

@Deprecated
public class SqctoAliveListFragment_Main2 extends SqctoAliveListFragment_Main {
	@Override
	protected AliveType getDataType() {
		return AliveType.doing;
	}
	
}
