/*
 * Shows one leave request per list row. getView reuses or inflates a row and fills in the head
 * image, title, creation time and description from the LeavesBean at that position. It then sets
 * the status text and the extra info line from the reply status. Each subclass picks the status
 * text colour through getColorByStatus, and can hide the status through isHiddenStatus. The colour
 * is set before the status switch. The visibility check runs last, so it overrides whatever
 * visibility an earlier step set.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsTime;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AskLeaves;

import helper.ImageLoader;

public abstract class AskLeaveAdapter extends MyBaseAdapter<AskLeaves.LeavesBean>
{
	AskLeaveAdapter(Context ct)
	{
		super(ct);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		// A recycled row keeps its ViewHolder as its tag, so views are bound only when a new row
		// is inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_adapter_askleave, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AskLeaves.LeavesBean leavesBean = list_Data.get(position);
		AskLeaves.LeavesBean.RequestRosterBean roster = leavesBean.getRequestRoster();

		// 头像、名字、请假类型、请假描述
		ImageLoader.loadImage_Head_net(holder.sdvHeadAdapterAskleave, roster.getHeadUrl());
		// The title reads name(group) followed by the vacation name, for example roster A in group
		// B with vacation X gives "A(B)X".
		holder.tvTitleAdapterAskleave.setText(String.format("%s(%s)%s", roster.getRosterName(), roster.getUserGroupName(), leavesBean.getVacationName()));
		holder.tvTimeAdapterAskleave.setText(UtilsTime.showTimeWithWeek(leavesBean.getCreationDate()));
		holder.tvDesAdapterAskleave.setText(leavesBean.getAskLeaveDes());

		// 请假状态
		holder.tvStatusAdapterAskleave.setTextColor(getColorByStatus(leavesBean.getReplyStatus()));
		// A reply status other than 0, 1 or 2 matches no case. The status text and info line then
		// keep whatever a recycled row showed last, but the colour was already updated above.
		switch (leavesBean.getReplyStatus()) {
			case 0:
				holder.tvStatusAdapterAskleave.setText("待批准");
				holder.tvInfoAdapterAskleave.setVisibility(View.INVISIBLE);
				break;
			case 1:
				holder.tvStatusAdapterAskleave.setText("已批准");

				String allPendingDays = leavesBean.getAskLeaveInfo();
				// Only info text that ends in 剩余 gets the remaining day count added. For example,
				// "…剩余" with 3 days left becomes "…剩余3天", with the 3 in the highlight colour.
				// Empty or null info is shown as it is.
				boolean isAllPendingDaysATouchableSpan = !TextUtils.isEmpty(allPendingDays) && allPendingDays.endsWith("剩余");

				if (isAllPendingDaysATouchableSpan) {
					// 先设置前面的字符串
					SpannableStringBuilder spanEnd = new SpannableStringBuilder(allPendingDays);
					// 剩余天数用高亮颜色显示
					String numPendingDays = "" + leavesBean.getNow2EndDiffDayNum();
					SpannableStringBuilder spanNumPendingDays = new SpannableStringBuilder(numPendingDays);
					ForegroundColorSpan color = new ForegroundColorSpan(context.getResources()
						.getColor(R.color.button));
					// The span covers only the digits. SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
					// spreading onto the "天" that is appended right after.
					spanNumPendingDays.setSpan(color, 0, spanNumPendingDays.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanEnd.append(spanNumPendingDays).append("天");
					holder.tvInfoAdapterAskleave.setText(spanEnd);
				} else {
					holder.tvInfoAdapterAskleave.setText(allPendingDays);
				}
				// Only approved requests show the info line; the pending and rejected cases hide
				// it.
				holder.tvInfoAdapterAskleave.setVisibility(View.VISIBLE);

				break;
			case 2:
				holder.tvStatusAdapterAskleave.setText("已拒绝");
				holder.tvInfoAdapterAskleave.setVisibility(View.INVISIBLE);
				break;
		}

		// This runs after the switch, so a subclass that returns true hides the status whatever
		// the reply status is.
		if (isHiddenStatus()) {
			holder.tvStatusAdapterAskleave.setVisibility(View.INVISIBLE);
		} else {
			holder.tvStatusAdapterAskleave.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	protected boolean isHiddenStatus()
	{
		return false;// 默认显示请假状态
	}

	/**
	 * Returns the status text colour for a reply status code. getView calls it once per row.
	 */
	protected abstract int getColorByStatus(int status);

	static class ViewHolder
	{
		@BindView(R.id.tv_des_adapter_askleave)
		TextView tvDesAdapterAskleave;
		@BindView(R.id.sdv_head_adapter_askleave)
		SimpleDraweeView sdvHeadAdapterAskleave;
		@BindView(R.id.tv_title_adapter_askleave)
		TextView tvTitleAdapterAskleave;
		@BindView(R.id.tv_info_adapter_askleave)
		TextView tvInfoAdapterAskleave;
		@BindView(R.id.tv_time_adapter_askleave)
		TextView tvTimeAdapterAskleave;
		@BindView(R.id.tv_status_adapter_askleave)
		TextView tvStatusAdapterAskleave;

		ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}
	}
}
