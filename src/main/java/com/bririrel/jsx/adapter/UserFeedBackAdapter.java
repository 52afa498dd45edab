/*
 * Lists UserFeedBackUserGroup rows showing a group name. For ordinary groups it also shows how
 * many members count toward the feedback type passed at construction, both as a fraction and as a
 * whole-number percentage. A group ID of -1 marks a row that shows only its name.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.UserFeedBackUserGroup;
import com.bririrel.jsx.enums.UserFeedBackType;

public class UserFeedBackAdapter extends MyBaseAdapter<UserFeedBackUserGroup> {

	/**
	 * Fixed for the adapter's lifetime; it decides which per-group count getView reads.
	 */
	private UserFeedBackType feedBackType;

	public UserFeedBackAdapter(Context context, UserFeedBackType feedBackType) {
		super(context);
		this.feedBackType = feedBackType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null)
			vh = (ViewHolder) convertView.getTag();
		else {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_adapter_userfeedback, null);
			convertView.setTag(vh);
			vh.tv_class_feedback = (TextView) convertView.findViewById(R.id.tv_class_feedback);
			vh.tv_num_feedback = (TextView) convertView.findViewById(R.id.tv_num_feedback);
			vh.tv_prencet_feedback = (TextView) convertView.findViewById(R.id.tv_prencet_feedback);
		}

		UserFeedBackUserGroup item = list_Data.get(position);
		vh.tv_class_feedback.setText(item.getName());

		// 如果不是特殊的班级
		if (item.getUserGroupID() != -1) {
			vh.tv_num_feedback.setVisibility(View.VISIBLE);
			vh.tv_prencet_feedback.setVisibility(View.VISIBLE);
			// Stays 0 when feedBackType matches neither HAD_COMMUNICATED nor NONE_COMMUNICATED.
			int feedback_num = 0;
			if (feedBackType == UserFeedBackType.HAD_COMMUNICATED)
				feedback_num = item.getFeedBackNum();
			else if (feedBackType == UserFeedBackType.NONE_COMMUNICATED)
				feedback_num = item.getNoneFeedBackNum();
			vh.tv_num_feedback.setText(feedback_num + " / " + item.getTotal(true));
			// Integer arithmetic truncates, so 5 of 12 gives 500 / 12 = 41 %. The fraction text
			// shows getTotal(true), while the percentage divides by getTotal(false).
			vh.tv_prencet_feedback.setText(feedback_num * 100 / item.getTotal(false) + " %");
		} else {
			// Hiding both views matters on recycled rows, which may still have them visible from
			// an ordinary group.
			vh.tv_num_feedback.setVisibility(View.GONE);
			vh.tv_prencet_feedback.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_class_feedback;
		TextView tv_num_feedback;
		TextView tv_prencet_feedback;
	}
}
