/*
 * Feeds a grid with UserQuestionnarieRoster entries from a list given at construction, showing
 * each person's head image and display name in the check2classdetails cell. Every bind hides the
 * cell's status layouts and sets its line color and border to the "none" resources. As a result,
 * all cells look alike apart from picture and name. getCount and getView read the list by
 * position, while getItem and getItemId return fixed values.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.UserQuestionnarieRoster;

import helper.ImageLoader;

import java.util.ArrayList;

public class UserQustionnarieDetailsGridViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as passed; getView and getCount index into it by position.
	 */
	private ArrayList<UserQuestionnarieRoster> rosters;

	public UserQustionnarieDetailsGridViewAdapter(Context context, ArrayList<UserQuestionnarieRoster> rosters) {
		super();
		this.context = context;
		this.rosters = rosters;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null)
			vh = (ViewHolder) convertView.getTag();
		else {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_adapter_check2classdetails, null);	
			vh.ll_statu_arrived_check2class = (LinearLayout) convertView.findViewById(R.id.ll_statu_arrived_check2class);
			vh.ll_statu_leave_check2class = (LinearLayout) convertView.findViewById(R.id.ll_statu_leave_check2class);
			vh.iv_head_item_check2class = (SimpleDraweeView) convertView.findViewById(R.id.iv_head_item_check2class);
			vh.iv_arrived_item_check2class = (ImageView) convertView.findViewById(R.id.iv_arrived_item_check2class);
			vh.iv_leave_item_check2class = (ImageView) convertView.findViewById(R.id.iv_leave_item_check2class);
			vh.iv_badleave_item_check2class = (ImageView) convertView.findViewById(R.id.iv_badleave_item_check2class);
			vh.iv_badarrived_item_check2class = (ImageView) convertView.findViewById(R.id.iv_badarrived_item_check2class);
			vh.tv_name_item_check2class = (TextView) convertView.findViewById(R.id.tv_name_item_check2class);
			vh.iv_border_item_check2class = (ImageView) convertView.findViewById(R.id.iv_border_item_check2class);
			vh.ll_line_item_check2class = (LinearLayout) convertView.findViewById(R.id.ll_line_item_check2class);
			convertView.setTag(vh);
		}
		// This call passes only the view and the URL. The image is requested on every bind so a
		// recycled cell does not keep the previous person's picture.
		ImageLoader.loadImage_Head_net(vh.iv_head_item_check2class, rosters.get(position).getHeadURL());
		vh.tv_name_item_check2class.setText(rosters.get(position).getDisplayName());
		// Line color, border and the hidden status layouts are applied on every bind so a recycled
		// cell carries no leftover state.
		vh.ll_line_item_check2class.setBackgroundColor(context.getResources().getColor(R.color.check2_dj_none));
		vh.iv_border_item_check2class.setBackgroundResource(R.drawable.check2_dj_none);
		vh.ll_statu_arrived_check2class.setVisibility(View.GONE);
		vh.ll_statu_leave_check2class.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public int getCount() {
		// The grid asks for exactly as many cells as there are rosters, so an empty list shows an
		// empty grid.
		return rosters.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers that need a roster must read it from the
		// list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0l;
	}

	static class ViewHolder {
		LinearLayout ll_statu_arrived_check2class;
		LinearLayout ll_statu_leave_check2class;
		SimpleDraweeView iv_head_item_check2class;
		ImageView iv_arrived_item_check2class;
		ImageView iv_leave_item_check2class;
		ImageView iv_badleave_item_check2class;
		ImageView iv_badarrived_item_check2class;
		TextView tv_name_item_check2class;
		ImageView iv_border_item_check2class;
		LinearLayout ll_line_item_check2class;
	}
}
