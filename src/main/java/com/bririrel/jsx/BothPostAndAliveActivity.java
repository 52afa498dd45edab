/*
 * Fills the two-tab screen with a post list on the left and an alive list on the right; subclasses
 * supply both through the abstract getters. A fragment that implements
 * ScaleMarkView.OnValueChangedListener receives changes from its own tab's scale view. The TwoTime
 * listener keeps curIndex on the current tab, so the search icon opens the matching control.
 */
package com.bririrel.jsx;

import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.fragments.BaseFragment;

import com.bririrel.jsx.fragments.PostListFragment4;
import com.bririrel.jsx.fragments.SqctoAliveListFragment;
import com.bririrel.jsx.view.ScaleMarkView;

/**
 * 第一个是美文，第二个是节目
 */
@Deprecated
public abstract class BothPostAndAliveActivity extends BothHadTwoFragmentActivity {

	@Override
	public void initViewValuse() {
		super.initViewValuse();
		BaseFragment postListFragment = getPostListFragment();
		fragments.add(postListFragment);
		BaseFragment sqctoAliveListFragment = getSqctoAliveListFragment();
		fragments.add(sqctoAliveListFragment);
		// 配置碎片的切换
		FragmentTabAdapter<BaseFragment> adapter = new FragmentTabAdapter<BaseFragment>(getSupportFragmentManager(), fragments, R.id.fl_mycollect, rg_mycollect);
		adapter.setOnRgsExtraCheckedChangedListener(getOnRgsExtraCheckedChangedListener());
		// Each fragment is attached only to the scale view of its own tab, 0 for the left and 1
		// for the right.
		if (postListFragment instanceof ScaleMarkView.OnValueChangedListener) {
			smv_mycollect0.setOnValueChangedListener((ScaleMarkView.OnValueChangedListener) postListFragment);
		}
		if (sqctoAliveListFragment instanceof ScaleMarkView.OnValueChangedListener) {
			smv_mycollect1.setOnValueChangedListener((ScaleMarkView.OnValueChangedListener) sqctoAliveListFragment);
		}
	}

	@Override
	protected FragmentTabAdapter.OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
		return new OnMyRgsExtraCheckedChangedTwoTime();
	}

	@Override
	protected com.bririrel.jsx.fragments.PostListFragment4 getPostListClassFragment() {
		// The class-level fragments play no part in this layout, so null is returned.
		return null;
	}

	@Override
	protected com.bririrel.jsx.fragments.SqctoAliveListFragment getSqctoAliveListClassFragment() {
		return null;
	}

}
