/*
 * Lists StudentChecking events: the teacher's avatar, the student name with a status suffix, the
 * teacher's name, and a time text. Utils.complete builds that time text from the record's creation
 * date and a timestamp fixed when the adapter is constructed.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.StudentChecking;

import helper.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <ul>
 * <li>用一开始在查考勤结果的界面荣显示记录的数据</li>
 * </ul>
 *
 */
@Deprecated
public class CheckInfoAdapter extends MyBaseAdapter<StudentChecking> {

	/**
	 * Formatted as yyyy-MM-dd HH:mm:ss once, in the constructor. Every row is compared against the
	 * adapter's creation time, not the time it is drawn.
	 */
	private String timeNow;

	public CheckInfoAdapter(Context context) {
		super(context);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timeNow = sdf.format(new Date());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_adapter_checkinfo, null);
			vh = new ViewHolder();
			convertView.setTag(vh);
			vh.iv_head_checkinfo = (SimpleDraweeView) convertView.findViewById(R.id.iv_head_checkinfo);
			vh.tv_info_checkinfo = (TextView) convertView.findViewById(R.id.tv_info_checkinfo);
			vh.tv_teacher_checkinfo = (TextView) convertView.findViewById(R.id.tv_teacher_checkinfo);
			vh.tv_timecheckinfo = (TextView) convertView.findViewById(R.id.tv_timecheckinfo);
		}

		StudentChecking bean = list_Data.get(position);

		// Requires getTeacher() to be non-null. It is dereferenced here and again for the display
		// name.
		ImageLoader.loadImage_Head_net(vh.iv_head_checkinfo, bean.getTeacher().getHeadURL());
		String info = bean.getStudentName();
		// Check types 1, 2 and 3 append 到校了, 晨检通过 and 已离校. Any other value leaves just the student
		// name.
		switch (bean.getUserCheckTypeID()) {

			case 1:// 到校了
				info += " 到校了";
				break;
			case 2:// 晨检通过
				info += " 晨检通过";
				break;
			case 3:// 已离校
				info += " 已离校";
				break;

		}
		vh.tv_info_checkinfo.setText(info);
		vh.tv_teacher_checkinfo.setText(bean.getTeacher().getDisplayName());
		vh.tv_timecheckinfo.setText(Utils.complete(bean.getCreationDate(), timeNow));

		return convertView;
	}

	/**
	 * Caches the avatar and three texts of one row. It is attached as the tag on first inflation.
	 */
	static class ViewHolder {
		SimpleDraweeView iv_head_checkinfo;
		TextView tv_info_checkinfo;
		TextView tv_teacher_checkinfo;
		TextView tv_timecheckinfo;


	}
}
