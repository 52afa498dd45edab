/*
 * Drives an expandable list where each group is one QuestionnaireItem, headed by its title and
 * roster count. Its single child, present only when the item has rosters, is a grid of those
 * rosters. Group and child views share one ViewHolder class, and each kind fills only its own
 * fields. getChild and getGroup return null and both ID methods return 0, so the list works from
 * positions rather than item objects or IDs.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.QuestionnaireItem;

import java.util.ArrayList;

public class UserQustionnarieDetailsAdapter extends BaseExpandableListAdapter {

	/**
	 * Kept as passed by the caller; group positions index straight into it.
	 */
	private ArrayList<QuestionnaireItem> questionnarieGroups;
	private Context context;

	public UserQustionnarieDetailsAdapter(ArrayList<QuestionnaireItem> questionnarieGroups, Context context) {
		super();
		this.questionnarieGroups = questionnarieGroups;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null)
			vh = (ViewHolder) convertView.getTag();
		else {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_adapter_userfeeddetails, null);
			convertView.setTag(vh);
			vh.gd_item_userfeeddetails = (GridView) convertView.findViewById(R.id.gd_item_userfeeddetails);
		}
		// A fresh grid adapter is set on every bind so a recycled child view shows the rosters of
		// the group it is now bound to.
		vh.gd_item_userfeeddetails.setAdapter(new UserQustionnarieDetailsGridViewAdapter(context, questionnarieGroups.get(groupPosition).getRosters()));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has at most one child row, which is the whole roster grid. An item with no
		// rosters gets 0 children, so expanding it shows nothing beneath the header.
		return questionnarieGroups.get(groupPosition).getRosters().size() == 0 ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return questionnarieGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_groups_adapter_projecteditparticipantorvedio, null);
			convertView.setTag(vh);
			vh.name_group = (TextView) convertView.findViewById(R.id.tv_name_item_adapter_projecteditparticipantorvedio);
			vh.imageView = (ImageView) convertView.findViewById(R.id.iv_arrow_item_adapter_projecteditparticipantorvedio);
			vh.contact_num = (TextView) convertView.findViewById(R.id.tv_num_contact_item_adapter_projecteditparticipantorvedio);
			vh.ll_main_group = (LinearLayout) convertView.findViewById(R.id.ll_main_group);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name_group.setText(questionnarieGroups.get(groupPosition).getPostItemTitle());
		// The roster count is passed as text; an int passed directly would be taken as a resource
		// id.
		vh.contact_num.setText(questionnarieGroups.get(groupPosition).getRosters().size() + "");

		// The arrow image is chosen on each bind from isExpanded, since a recycled group view may
		// still show the other state.
		if (isExpanded) {
			vh.imageView.setImageResource(R.drawable.contact_group_select);
		} else {
			vh.imageView.setImageResource(R.drawable.contact_group);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Without stable IDs the list does not try to match groups by ID across data changes,
		// which fits the constant 0 returned by both ID methods.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	static class ViewHolder {
		TextView name_group;

		ImageView imageView;

		TextView contact_num;
		GridView gd_item_userfeeddetails;
		LinearLayout ll_main_group;
	}
}
