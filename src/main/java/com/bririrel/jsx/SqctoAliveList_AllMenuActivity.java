/*
 * Fills in the BothTwoAliveListActivity hooks by supplying SqctoAliveListFragment_Main and
 * SqctoAliveListFragment_Class as the two list fragments and returning true from isNeedSeekByTime;
 * the class is marked deprecated.
 */
package com.bririrel.jsx;

import com.bririrel.jsx.fragments.SqctoAliveListFragment;
import com.bririrel.jsx.fragments.SqctoAliveListFragment_Class;
import com.bririrel.jsx.fragments.SqctoAliveListFragment_Main;

@Deprecated
public class SqctoAliveList_AllMenuActivity extends BothTwoAliveListActivity{
	@Override
	protected SqctoAliveListFragment getSqctoAliveListFragment() {
		return new SqctoAliveListFragment_Main();
	}
	@Override
	protected SqctoAliveListFragment getSqctoAliveListClassFragment() {
		return new SqctoAliveListFragment_Class();
	}

	@Override
	protected boolean isNeedSeekByTime() {
		return true;
	}
	
}
