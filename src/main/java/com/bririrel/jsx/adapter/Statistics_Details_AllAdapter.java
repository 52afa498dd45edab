/*
 * Binds Statisticss items from the inherited list_Data to rows of the all-statistics list. Each
 * row shows a name and four counts, and rows are striped with alternating background colors.
 * getView reuses a recycled row through its ViewHolder tag and fills the text from the item at the
 * given position. It then picks colors by position parity from the two arrays built in the
 * constructor.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.Statisticss;

public class Statistics_Details_AllAdapter extends MyBaseAdapter<Statisticss> {
	/**
	 * Row background colors indexed by position % 2, with index 0 for even rows and index 1 for
	 * odd rows. The array must therefore hold exactly two entries.
	 */
	int[] colors_backgroud;
	/**
	 * Text colors indexed the same way as the background colors, so each stripe can carry its own
	 * text color.
	 */
	int[] colors_text;

	public Statistics_Details_AllAdapter(Context context) {
		super(context);
		colors_backgroud = new int[] { Color.WHITE, context.getResources().getColor(R.color.statistic_item_green) };
		colors_text = new int[] { Color.BLACK, Color.BLACK };
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A non-null convertView was inflated by this method earlier, so its tag already holds the
		// looked-up child views and the findViewById calls are skipped.
		if (convertView != null)
			holder = (ViewHolder) convertView.getTag();
		else {
			convertView = View.inflate(context, R.layout.item_adapter_statistics_all, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tv_title_name_all_statistics = (TextView) convertView.findViewById(R.id.tv_item_title_name_all_statistics);
			holder.tv_title_postnum_all_statistics = (TextView) convertView.findViewById(R.id.tv_item_title_postnum_all_statistics);
			holder.tv_title_goodnum_all_statistics = (TextView) convertView.findViewById(R.id.tv_item_title_goodnum_all_statistics);
			holder.tv_title_collectnum_all_statistics = (TextView) convertView.findViewById(R.id.tv_item_title_collectnum_all_statistics);
			holder.tv_title_scan_all_statistics = (TextView) convertView.findViewById(R.id.tv_item_title_scan_all_statistics);
			holder.ll_main_all_statistics = (LinearLayout) convertView.findViewById(R.id.ll_main_all_statistics);
		}
		Statisticss item = list_Data.get(position);
		holder.tv_title_name_all_statistics.setText(item.getNames());
		// Each count is concatenated with an empty string so setText receives text. Passing a bare
		// int would pick the overload that treats it as a string resource id.
		holder.tv_title_postnum_all_statistics.setText(item.getPostCount() + "");
		holder.tv_title_goodnum_all_statistics.setText(item.getPraiseCount() + "");
		holder.tv_title_collectnum_all_statistics.setText(item.getFavoriteCount() + "");
		holder.tv_title_scan_all_statistics.setText(item.getViewCount() + "");

		// For example, position 4 gives 4 % 2 = 0 (white) and position 5 gives 1 (the green
		// resource color). Colors are set on every bind because a recycled row keeps the colors of
		// the position it showed before.
		holder.ll_main_all_statistics.setBackgroundColor(colors_backgroud[position % 2]);
		holder.tv_title_name_all_statistics.setTextColor(colors_text[position % 2]);
		holder.tv_title_postnum_all_statistics.setTextColor(colors_text[position % 2]);
		holder.tv_title_collectnum_all_statistics.setTextColor(colors_text[position % 2]);
		holder.tv_title_scan_all_statistics.setTextColor(colors_text[position % 2]);
		holder.tv_title_goodnum_all_statistics.setTextColor(colors_text[position % 2]);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title_name_all_statistics;
		TextView tv_title_postnum_all_statistics;
		TextView tv_title_goodnum_all_statistics;
		TextView tv_title_collectnum_all_statistics;
		TextView tv_title_scan_all_statistics;
		LinearLayout ll_main_all_statistics;
	}
}
