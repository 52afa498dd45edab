/*
 * Lists each dormitory roster person as a row with a time table item, a name and group label, and
 * a normal or error icon. The scroll view passed to the constructor is linked to each newly
 * inflated row. A listener built around the row's own scroll view is registered on it, so
 * scrolling it moves the rows too. The start and end times given to the constructor become every
 * row's table time range. The attendance bounds and check values come from each person's data.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AttenDormitoryUserDetails;
import com.bririrel.jsx.view.AttenTableViewItem;
import com.bririrel.jsx.view.MyHScrollView;

public class AttenDormitoryUserDetailsAdapter extends MyBaseAdapter<AttenDormitoryUserDetails.DataBean.DormRoster>
{

	private MyHScrollView headSrcrollView;
	private String startTime, endTime;

	private Drawable dormNormal, dormError;

	public AttenDormitoryUserDetailsAdapter(Context context, MyHScrollView headSrcrollView, String startTime, String endTime)
	{
		super(context);
		this.startTime = startTime;
		this.endTime = endTime;
		this.headSrcrollView = headSrcrollView;

		dormNormal = context.getResources().getDrawable(R.mipmap.dormitory_normal);
		dormError = context.getResources().getDrawable(R.mipmap.dormitory_error);
		// The icons are sized to 10 dp square, converted to pixels. setCompoundDrawables uses a
		// drawable's bounds as they are, so without these bounds the icons would have no size.
		int mWidth = UtilsPic.Dp2Px(context, 10);

		dormNormal.setBounds(0, 0, mWidth, mWidth);
		dormError.setBounds(0, 0, mWidth, mWidth);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_adapter_userdetails_dormitory, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

			// This runs only for new rows, so each row view registers once no matter how often it
			// is recycled. The row's table item is passed along with the listener.
			headSrcrollView.AddOnScrollChangedListener(new AttenTableAdapter.OnScrollChangedListenerImp(holder.listHorizontalScrol), null, holder.atvtItemDormitory);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AttenDormitoryUserDetails.DataBean.DormRoster dormRoster = list_Data.get(position);

		// 设置时间段
		holder.atvtItemDormitory.setTimeRangeStr(startTime, endTime);
		holder.atvtItemDormitory.setAttenBounds(dormRoster.getAttenBounds());
		holder.atvtItemDormitory.setOnePersonAttens(dormRoster.getChecksInt(),dormRoster.getOutOrInType());

		// Puts the name and group on two lines.
		holder.tv_name_item_dormitory.setText(String.format("%s\n%s", dormRoster.getRosterName(), dormRoster.getUserGroupName()));
		// Only getIsNormal() == 1 counts as normal; any other value shows the error icon.
		holder.tv_name_item_dormitory.setCompoundDrawables(dormRoster.getIsNormal() == 1 ? dormNormal : dormError, null, null, null);

		ELog.i("AttenDormitoryUserDetailsAdapter", "dormRoster:" + dormRoster.getRosterName() + ",position:" + position);

		return convertView;
	}

	static class ViewHolder
	{
		@BindView(R.id.atvt_item_dormitory)
		AttenTableViewItem atvtItemDormitory;
		@BindView(R.id.tv_name_item_dormitory)
		TextView tv_name_item_dormitory;
		@BindView(R.id.listHorizontalScrol)
		MyHScrollView listHorizontalScrol;

		ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}
	}
}
