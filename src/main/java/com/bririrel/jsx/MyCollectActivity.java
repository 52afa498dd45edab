/*
 * Deprecated variant of BothPostAndAliveActivity that supplies the collect versions of the post
 * list and alive list fragments for the base class to show.
 */
package com.bririrel.jsx;

import com.bririrel.jsx.fragments.PostListFragment4;
import com.bririrel.jsx.fragments.PostListFragment4_Collect;
import com.bririrel.jsx.fragments.SqctoAliveListFragment;
import com.bririrel.jsx.fragments.SqctoAliveListFragment_Collect;

@Deprecated
public class MyCollectActivity extends BothPostAndAliveActivity{

	@Override
	protected PostListFragment4 getPostListFragment() {
		return new PostListFragment4_Collect();
	}

	@Override
	protected SqctoAliveListFragment getSqctoAliveListFragment() {
		return new SqctoAliveListFragment_Collect();
	}

}
