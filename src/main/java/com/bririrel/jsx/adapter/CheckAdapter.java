/*
 * Lists CheckStudentDomain entries, one row per student, with the name and a tick image showing
 * whether the entry is chosen. Rows come from the inherited list_Data and are recycled through a
 * ViewHolder stored in the row's tag.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.CheckStudentDomain;

/**
 * @category 查考勤时的二级页面的
 */
@Deprecated
public class CheckAdapter extends MyBaseAdapter<CheckStudentDomain> {

	public CheckAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		// Recycled rows reuse the holder attached when they were first inflated.
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_adapter_check, null);
			vh.tv_name_check = (TextView) convertView.findViewById(R.id.tv_name_check);
			vh.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(vh);
		}
		CheckStudentDomain checkStudentDomain = list_Data.get(position);
		vh.tv_name_check.setText(checkStudentDomain.getName());
		// Both outcomes set an image explicitly, because a recycled row may still show the
		// previous entry's tick state.
		if (checkStudentDomain.isChoice())
			vh.iv_check.setImageResource(R.drawable.gou_selected);
		else vh.iv_check.setImageResource(R.drawable.bg_cb_login);
		return convertView;
	}

	/**
	 * Caches the name text and tick image of one row.
	 */
	static class ViewHolder {
		TextView tv_name_check;
		ImageView iv_check;
	}
}
