/*
 * Deprecated variant of BothPostAndAliveActivity that supplies the growth versions of both list
 * fragments, hides two base views on every resume, and asks the base class for seeking by time.
 */
package com.bririrel.jsx;

import android.view.View;

import com.bririrel.jsx.fragments.PostListFragment4;
import com.bririrel.jsx.fragments.PostListFragment4_Growth;
import com.bririrel.jsx.fragments.SqctoAliveListFragment;
import com.bririrel.jsx.fragments.SqctoAliveListFragment_Growth;

@Deprecated
public class MyGrowthActivity extends BothPostAndAliveActivity{

	@Override
	protected PostListFragment4 getPostListFragment() {
		return new PostListFragment4_Growth();
	}

	@Override
	protected SqctoAliveListFragment getSqctoAliveListFragment() {
		return new SqctoAliveListFragment_Growth();
	}
	@Override
	public void childResume() {
		smv_mycollect1.setVisibility(View.GONE);
		smv_mycollect0.setVisibility(View.GONE);
	}
	@Override
	protected boolean isNeedSeekByTime() {
		return true;
	}

}
