/*
 * Fills the two-tab screen with an alive list on the left and the class alive list on the right,
 * with labels to match. Only the left fragment is wired to scale view 0, and the OneTime listener
 * shows the search icon only on tab 0, so the date control belongs to the first tab. The post-list
 * getters are not called here and return null.
 */
package com.bririrel.jsx;

import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.fragments.BaseFragment;

import com.bririrel.jsx.fragments.PostListFragment4;
import com.bririrel.jsx.view.ScaleMarkView;

/**
 * 第一个是节目，第二个是班级的节目
 */
@Deprecated
public abstract class BothTwoAliveListActivity extends BothHadTwoFragmentActivity {

	@Override
	public void initViewValuse() {
		super.initViewValuse();
		BaseFragment postListFragment = getSqctoAliveListFragment();
		fragments.add(postListFragment);
		BaseFragment sqctoAliveListFragment = getSqctoAliveListClassFragment();
		fragments.add(sqctoAliveListFragment);
		// 配置碎片的切换
		FragmentTabAdapter<BaseFragment> adapter = new FragmentTabAdapter<BaseFragment>(getSupportFragmentManager(), fragments, R.id.fl_mycollect, rg_mycollect);
		adapter.setOnRgsExtraCheckedChangedListener(getOnRgsExtraCheckedChangedListener());
		if (postListFragment instanceof ScaleMarkView.OnValueChangedListener) {
			smv_mycollect0.setOnValueChangedListener((ScaleMarkView.OnValueChangedListener) postListFragment);
		}
	}

	@Override
	protected FragmentTabAdapter.OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
		return new OnMyRgsExtraCheckedChangedOneTime();
	}

	@Override
	protected String getLeftText() {
		return "节目";
	}

	@Override
	protected PostListFragment4 getPostListClassFragment() {
		return null;
	}

	@Override
	protected PostListFragment4 getPostListFragment() {
		return null;
	}

	@Override
	protected String getRightText() {
		return "班级";
	}

}
