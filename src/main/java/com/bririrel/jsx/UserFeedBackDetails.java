/*
 * Shows a list of UserFeedBackRoster entries in a grid. The list comes from the
 * UserFeedBackUserGroup extra, or after recreation from the saved bundle under the same key, and
 * setData puts it into an adapter that is created on the first call.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.widget.GridView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.adapter.UserFeedDetailsAdapter;
import com.bririrel.jsx.domain.UserFeedBackRoster;

import java.util.ArrayList;

/**
 * 反馈
 */
public class UserFeedBackDetails extends BaseActivity{
	private ArrayList<UserFeedBackRoster> backRosters;
	private GridView gd_userfeeddetails;
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_userfeeddetails);
		if(savedInstanceState!=null){
			backRosters=(ArrayList<UserFeedBackRoster>) savedInstanceState.getSerializable("UserFeedBackUserGroup");
		}else{
			backRosters=(ArrayList<UserFeedBackRoster>) getIntent().getSerializableExtra("UserFeedBackUserGroup");
		}
	}

	@Override
	public void onMySaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putSerializable("UserFeedBackUserGroup", backRosters);
	}

	@Override
	public void findID() {
		gd_userfeeddetails=(GridView) findViewById(R.id.gd_userfeeddetails);
	}
	UserFeedDetailsAdapter adapter;
	@Override
	public void setOnclick() {
		// Sends message code 7 to parentHandler; no other click or view setup happens here.
		EMessage.obtain(parentHandler, 7);
	}
	@Override
	protected void setData() {
		super.setData();
		// The adapter is made once and reused, so later setData calls only refresh it with the
		// current list.
		if(adapter==null){
			adapter=new UserFeedDetailsAdapter(this);
			gd_userfeeddetails.setAdapter(adapter);
		}
		updateListView(adapter, backRosters, this);
	}
	@Override
	public void childResume() {
	}
}
