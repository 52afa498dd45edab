/*
 * Shows per-class attendance summaries from list_Data as rows with a name, a checked/total text
 * with a percentage, and a progress bar. Position 0 is a summary row. It shows how many other rows
 * there are, uses a red bar and has no arrow. All other rows use a green bar and an arrow. Both
 * branches set the same views, because recycled rows move between the two styles.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.ClassReport;

/**
 * @category 查考勤时的一级页面的
 */
public class CheckAdapter2 extends MyBaseAdapter<ClassReport> {

	public CheckAdapter2(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_adapter_check2, null);
			vh = new ViewHolder();
			convertView.setTag(vh);
			vh.item_pb_check2 = (ProgressBar) convertView.findViewById(R.id.item_pb_check2);
			vh.item_tv_name_check2 = (TextView) convertView.findViewById(R.id.item_tv_name_check2);
			vh.item_tv_name_total_check2 = (TextView) convertView.findViewById(R.id.item_tv_name_total_check2);
			vh.item_tv_precent_check2 = (TextView) convertView.findViewById(R.id.item_tv_precent_check2);
			vh.iv_arrow_check2 = (ImageView) convertView.findViewById(R.id.iv_arrow_check2);
		}

		ClassReport classReport = list_Data.get(position);

		// The total counts every row except this one. With 6 items, it reads "共5个班级".
		if (position == 0) {// 第一个作为班级等的显示和其余不同
			vh.item_tv_name_total_check2.setVisibility(View.VISIBLE);
			vh.item_tv_name_total_check2.setText("共" + (list_Data.size() - 1) + "个班级");
			vh.item_pb_check2.setProgressDrawable(context.getResources().getDrawable(R.drawable.report_progress_red));
			vh.iv_arrow_check2.setVisibility(View.GONE);
		} else {
			vh.iv_arrow_check2.setVisibility(View.VISIBLE);
			vh.item_tv_name_total_check2.setVisibility(View.GONE);
			vh.item_pb_check2.setProgressDrawable(context.getResources().getDrawable(R.drawable.report_progress_green));
		}

		vh.item_pb_check2.setBackgroundColor(context.getResources().getColor(android.R.color.white));
		vh.item_tv_name_check2.setText(classReport.getName());
		// The percentage uses integer division with getRosterCount(false) as divisor. For example,
		// checked 7 and divisor 9 gives 700/9 = 77 %. A divisor of 0 is replaced with 1, so the
		// result is checked*100 instead of a division-by-zero error.
		vh.item_tv_precent_check2.setText(classReport.getCheckedRosterCount()
				+ " / " + classReport.getRosterCount(true) + "  "
				+ (classReport.getCheckedRosterCount() * 100 / (classReport
				.getRosterCount(false) == 0 ? 1 : classReport
				.getRosterCount(false))) + " %");
		// The bar's maximum comes from getRosterCount(true), the same count shown after the slash.
		// The count used as the percentage divisor is not involved.
		vh.item_pb_check2.setMax(classReport.getRosterCount(true));
		vh.item_pb_check2.setProgress(classReport.getCheckedRosterCount());

		return convertView;
	}

	/**
	 * Caches one row's bar, texts and arrow. It is attached as the tag on first inflation.
	 */
	static class ViewHolder {
		ProgressBar item_pb_check2;
		TextView item_tv_name_check2;
		TextView item_tv_name_total_check2;
		TextView item_tv_precent_check2;
		ImageView iv_arrow_check2;

	}
}
