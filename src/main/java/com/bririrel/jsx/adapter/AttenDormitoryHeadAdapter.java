/*
 * Shows one tile per dormitory summary. The rate appears as percent text and also sets the wave
 * view's water level, and the description is the title. The tile at curIndex is drawn as selected,
 * with its own background colour and wave bitmap; every other tile uses the unselected pair.
 * setCurIndex only stores the index, so the new selection appears only after the list redraws its
 * rows.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.view.WaterWaveView;

import java.text.DecimalFormat;

public class AttenDormitoryHeadAdapter extends MyBaseAdapter<DormitoryHeadDomain>
{

	private Bitmap resNoSelect, resSelect;
	private int resColorNoSelect, resColorSelect;

	/**
	 * The position drawn as selected; it starts at the first tile.
	 */
	private int curIndex = 0;
	/**
	 * The % in the pattern scales the rate by 100, and no fraction digits are kept. For example,
	 * 0.856 is shown as 86, not 0.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#.%");

	public AttenDormitoryHeadAdapter(Context context)
	{
		super(context);
		// Both bitmaps and both colours are decoded once here, and every row shares them.
		resNoSelect = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_gray_waterview);
		resSelect = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_waterview);
		resColorNoSelect = context.getResources().getColor(R.color.dormitory_head_no_select);
		resColorSelect = context.getResources().getColor(R.color.dormitory_head_select);

	}

	public void setCurIndex(int curIndex)
	{
		this.curIndex = curIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_adapter_head_dormitory, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DormitoryHeadDomain domain = list_Data.get(position);

		holder.tvPercentItemDormitory.setText(decimalFormat.format(domain.getInDormRosterRate()));
		holder.tvTitleItemDormitory.setText(domain.getDes());
		// The same rate that the percent text shows as ×100 is passed to the wave view, narrowed
		// from double to float.
		holder.wwvItemDormitory.setmWateLevel((float) domain.getInDormRosterRate());

		// Both background and bitmap are set on every call. Otherwise a recycled tile that was
		// once selected would keep the selected look at a new position.
		holder.ll_main_head_dormitory.setBackgroundColor(position == curIndex ? resColorSelect : resColorNoSelect);
		holder.wwvItemDormitory.setBackBitmap(position == curIndex ? resSelect : resNoSelect);

		return convertView;
	}

	static class ViewHolder
	{
		@BindView(R.id.wwv_item_dormitory)
		WaterWaveView wwvItemDormitory;
		@BindView(R.id.tv_percent_item_dormitory)
		TextView tvPercentItemDormitory;
		@BindView(R.id.tv_title_item_dormitory)
		TextView tvTitleItemDormitory;
		@BindView(R.id.ll_main_head_dormitory)
		LinearLayout ll_main_head_dormitory;

		ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}
	}
}
