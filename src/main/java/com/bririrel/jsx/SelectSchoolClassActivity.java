/*
 * Lets an admin user tick classes (UserGroup), grouped by school in an expandable list, and
 * returns the ticked ones under "UserGroup" with result code 100. The starting ticks come from
 * groups passed in the intent or saved state, or, when there are none, from every group of the
 * user's current school. Tick flags are stored on the UserSchool and UserGroup objects themselves,
 * so they are cleared on entry and again in onDestroy. findID gives byConstrction to the adapter,
 * so it must run after initView has set that list.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.adapter.SelectSchoolClassAdapter;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserGroup;
import com.bririrel.jsx.domain.UserSchool;

import java.util.ArrayList;

public class SelectSchoolClassActivity extends BaseActivity {
	/**
	 * Schools with their groups, shown as the list's parent and child rows.
	 */
	private ArrayList<UserSchool> byConstrction;

	private ExpandableListView elv_selectshoolclass;
	/**
	 * Ticked groups. They are read from the intent or saved state and rebuilt in addNewThis as the
	 * result.
	 */
	private ArrayList<UserGroup> hadGroups;
	SelectSchoolClassAdapter adapter;

	@Override
	public void initView(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_selectschoolsclass);
		CheckUser2 checkUser = MyApplication.checkUser2();
		// An invalid user returns before either list is set, leaving both null.
		if (!checkUser.isCanUse())
			return;// 用户不合法
		User2 user = checkUser.getUser2();
		if (savedInstanceState == null) {
			hadGroups = (ArrayList<UserGroup>) getIntent()
					.getSerializableExtra("UserGroup");
			byConstrction = user.getAdminUserGroupAllUserSchoolByConstrction();
		} else {
			hadGroups = (ArrayList<UserGroup>) savedInstanceState
					.getSerializable("hadGroups");
			byConstrction = (ArrayList<UserSchool>) savedInstanceState
					.getSerializable("byConstrction");
		}
		// Clears stale ticks from any earlier use before the current selection is applied.
		if(byConstrction!=null)
		for (int i = 0; i < byConstrction.size(); i++) {
			UserSchool school = byConstrction.get(i);
			school.setChioce(false);
			ArrayList<UserGroup> userGroups = school.getUserGroups();
			for (int j = 0; j < userGroups.size(); j++) {
				userGroups.get(j).setChoice(false);
			}
		}
		ELog.i("setContentView", "hadGroups=" + hadGroups);
		// With no groups passed in, every group of the school whose ID matches the current school
		// is ticked and selected.
		if (hadGroups == null) {
			hadGroups = new ArrayList<UserGroup>();
			UserSchool schoolTeacher = user.getCurUserSchool().getUserSchool();
			for (int i = 0; i < byConstrction.size(); i++) {
				UserSchool school = byConstrction.get(i);
				if (school.getSchoolID() == schoolTeacher.getSchoolID()) {
					ArrayList<UserGroup> userGroups = school.getUserGroups();
					for (int j = 0; j < userGroups.size(); j++) {
						userGroups.get(j).setChoice(true);
						hadGroups.add(userGroups.get(j));
					}
				}
			}
		} else {
			// Matches by UserGroupID, not by reference, so a group passed in ticks its counterpart
			// in byConstrction.
			for (int i = 0; i < hadGroups.size(); i++) {
				for (int j = 0; j < byConstrction.size(); j++) {
					ArrayList<UserGroup> userGroups = byConstrction.get(j)
							.getUserGroups();
					for (int k = 0; k < userGroups.size(); k++) {
						if (userGroups.get(k).getUserGroupID() == hadGroups
								.get(i).getUserGroupID()) {
							userGroups.get(k).setChoice(true);
						}
					}
				}
			}
		}

		// A school is ticked only when every one of its groups is ticked. Example: with 3 groups
		// and the second unticked, the loop sets false at the second group and stops. A school
		// with no groups keeps false from the reset above.
		for (int i = 0; i < byConstrction.size(); i++) {
			UserSchool school = byConstrction.get(i);
			ArrayList<UserGroup> userGroups = school.getUserGroups();
			for (int j = 0; j < userGroups.size(); j++) {
				if (!userGroups.get(j).isChoice()) {
					school.setChioce(false);
					break;
				}else
					school.setChioce(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (byConstrction != null)
		for (int i = 0; i < byConstrction.size(); i++) {
			UserSchool school = byConstrction.get(i);
			school.setChioce(false);
			ArrayList<UserGroup> userGroups = school.getUserGroups();
			for (int j = 0; j < userGroups.size(); j++) {
				userGroups.get(j).setChoice(false);
			}
		}

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		outState.putSerializable("byConstrction", byConstrction);
		outState.putSerializable("hadGroups", hadGroups);
	}

	@Override
	protected void addNewThis() {
		super.addNewThis();
		// The result is rebuilt from the tick flags in school order, not from the groups passed
		// in.
		hadGroups.clear();
		for (int i = 0; i < byConstrction.size(); i++) {
			ArrayList<UserGroup> userGroups = byConstrction.get(i)
					.getUserGroups();
			for (int j = 0; j < userGroups.size(); j++) {
				if(userGroups.get(j).isChoice())
				hadGroups.add(userGroups.get(j));
			}
		} 
		Intent data = new Intent();
		data.putExtra("UserGroup", hadGroups);
		setResult(100, data);
		finish();
	}

	@Override
	public void childResume() {

	}

	@Override
	public void findID() {
		elv_selectshoolclass = (ExpandableListView) findViewById(R.id.elv_selectshoolclass);
		adapter = new SelectSchoolClassAdapter(byConstrction, this);
		elv_selectshoolclass.setAdapter(adapter);
	}
	private void updataListView() {
		// The refresh is posted to the UI thread, where the adapter must be notified.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged(); 
			}
		});
	}

	@Override
	public void setOnclick() {
		elv_selectshoolclass
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView arg0,
							View arg1, int groupPosition, int childPosition,
							long arg4) {
						UserSchool school = byConstrction.get(groupPosition);
						ArrayList<UserGroup> userGroups = school
								.getUserGroups();
						UserGroup group = userGroups.get(childPosition);
						// Toggles the group, then recomputes the school's tick from all of its
						// groups. Returning false leaves the click unconsumed.
						group.setChoice(!group.isChoice());
						for (int i = 0; i < userGroups.size(); i++) {
							if (!userGroups.get(i).isChoice()) {
								school.setChioce(false);
								updataListView(); 
								return false;
							}
						}
						school.setChioce(true);
						updataListView(); 
						return false;
					}
				});
	}

}
