/*
 * Activity that only inflates the activity_sqctoalivelist1 layout; every other BaseActivity hook
 * it overrides is left empty, so it binds no views or listeners.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import cn.com.zalrifen.utils.activity.BaseActivity;

public class SqctoAliveList extends BaseActivity{

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sqctoalivelist1);
	}

	@Override
	public void findID() {
		
	}

	@Override
	public void onMySaveInstanceState(Bundle savedInstanceState) {
		
	}

	@Override
	public void setOnclick() {
		
	}

	@Override
	public void childResume() {
		
	}

}
