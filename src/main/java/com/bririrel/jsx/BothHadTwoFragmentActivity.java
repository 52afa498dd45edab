/*
 * Base screen that shows two fragments behind a two-button radio group, with an optional
 * date-range control for each tab. While the screen is alive, every admin class group of the
 * current user's school is marked as chosen: findID sets the flag and onDestroy clears it, both
 * through the shared CheckUser2 from MyApplication. Subclasses add their fragments after
 * initViewValuse creates the list, choose the tab labels, and supply a tab listener that hides the
 * date controls on a switch. findID must run before initViewValuse, since initViewValuse uses the
 * views that findID looks up.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.fragments.BaseFragment;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.UserGroup;
import com.bririrel.jsx.view.ScaleMarkView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@Deprecated
public abstract class BothHadTwoFragmentActivity extends BaseActivity {

	protected ImageView iv_find_mycollect;
	private ImageView back_onepro_mycollect;
	protected RadioGroup rg_mycollect;
	private RadioButton rb_left_mycollect;
	private RadioButton rb_right_mycollect;
	protected ScaleMarkView smv_mycollect0;
	protected ScaleMarkView smv_mycollect1;
	/**
	 * Index of the selected tab, which the search icon uses to pick the scale view to toggle. Only
	 * OnMyRgsExtraCheckedChangedTwoTime updates it, so under the other listener it stays 0.
	 */
	int curIndex = 0;

	protected ArrayList<BaseFragment> fragments;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_twofragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when checkUser2 is not usable; otherwise this undoes the selection made in
		// findID.
		CheckUser2 checkUser2 = MyApplication.checkUser2();
		if (checkUser2.isCanUse()) {
			ArrayList<UserGroup> administratorGroup = checkUser2.getUser2().getAdminUserGroupCurUserSchool();
			for (int i = 0; i < administratorGroup.size(); i++) {
				// 取消所有班级的选择
				administratorGroup.get(i).setChoice(false);
			}
		}
	}

	protected String getLeftText() {
		return "美文";
	}

	protected String getRightText() {
		return "节目";
	}

	@Override
	public void initViewValuse() {
		super.initViewValuse();
		// A fresh, empty list; subclasses call super first and then add their two fragments.
		fragments = new ArrayList<BaseFragment>();
		// The search icon and the date ranges are set up only when a subclass returns true. This
		// class returns false, so by default the icon is hidden.
		if (isNeedSeekByTime()) {
			iv_find_mycollect.setVisibility(View.VISIBLE);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Both scale views run from a fixed earliest date up to today, formatted as
			// yyyy-MM-dd.
			smv_mycollect1.setMaxMinTime(df.format(new Date()), "2015-05-01");
			smv_mycollect0.setMaxMinTime(df.format(new Date()), "2015-05-01");
			iv_find_mycollect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (curIndex == 0) {
						// Switches between GONE and VISIBLE; a view that is INVISIBLE becomes
						// GONE.
						smv_mycollect0.setVisibility(smv_mycollect0.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
					} else {
						smv_mycollect1.setVisibility(smv_mycollect1.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
					}
				}
			});
		} else {
			iv_find_mycollect.setVisibility(View.GONE);
		}
		rb_left_mycollect.setText(getLeftText());
		rb_right_mycollect.setText(getRightText());
	}

	protected boolean isNeedSeekByTime() {
		return false;
	}

	@Override
	public void findID() {
		// The groups are selected before the views are looked up, so the selection is already in
		// place when the fragments are created.
		CheckUser2 checkUser2 = MyApplication.checkUser2();
		if (checkUser2.isCanUse()) {
			ArrayList<UserGroup> administratorGroup = checkUser2.getUser2().getAdminUserGroupCurUserSchool();
			for (int i = 0; i < administratorGroup.size(); i++) {
				// 选择所有班级
				administratorGroup.get(i).setChoice(true);

			}
		}
		iv_find_mycollect = (ImageView) findViewById(R.id.iv_find_mycollect);
		back_onepro_mycollect = (ImageView) findViewById(R.id.back_onepro_mycollect);
		rg_mycollect = (RadioGroup) findViewById(R.id.rg_mycollect);
		smv_mycollect0 = (ScaleMarkView) findViewById(R.id.smv_mycollect0);
		smv_mycollect1 = (ScaleMarkView) findViewById(R.id.smv_mycollect1);
		rb_left_mycollect = (RadioButton) findViewById(R.id.rb_left_mycollect);
		rb_right_mycollect = (RadioButton) findViewById(R.id.rb_right_mycollect);
	}

	/**
	 * 切换时的监听:隐藏时间选择控件
	 */
	class OnMyRgsExtraCheckedChangedOneTime extends FragmentTabAdapter.OnRgsExtraCheckedChangedListener {

		@Override
		public void OnRgsExtraCheckedChanged(RadioGroup group, int checkedId, int index) {
			super.OnRgsExtraCheckedChanged(group, checkedId, index);
			// 如果是第一个就显示 图标 否则就隐藏
			iv_find_mycollect.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
			smv_mycollect0.setVisibility(View.GONE);
		}
	}

	/**
	 * 控制时间控件的显示和隐藏
	 */
	class OnMyRgsExtraCheckedChangedTwoTime extends FragmentTabAdapter.OnRgsExtraCheckedChangedListener {

		@Override
		public void OnRgsExtraCheckedChanged(RadioGroup group, int checkedId, int index) {
			super.OnRgsExtraCheckedChanged(group, checkedId, index);
			// Both date controls close on every switch. curIndex is stored so the next icon press
			// toggles the control of the tab now showing.
			smv_mycollect0.setVisibility(View.GONE);
			smv_mycollect1.setVisibility(View.GONE);
			curIndex = index;
		}
	}

	protected abstract BaseFragment getPostListClassFragment();

	protected abstract BaseFragment getPostListFragment();

	protected abstract BaseFragment getSqctoAliveListClassFragment();

	protected abstract BaseFragment getSqctoAliveListFragment();

	@Override
	public void setOnclick() {
		back_onepro_mycollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back the screen finishes, and the key event still passes on to the superclass
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected abstract FragmentTabAdapter.OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener();

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void childResume() {

	}

}
