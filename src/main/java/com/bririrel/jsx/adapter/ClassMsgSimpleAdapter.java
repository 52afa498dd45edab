/*
 * Lists class summaries from list_Data: the class name, a program count and an article count. The
 * holder's fields are filled by ButterKnife from the @BindView ids when a row is first inflated,
 * and the holder is reused through the row's tag.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AllClassNewestList;

public class ClassMsgSimpleAdapter extends MyBaseAdapter<AllClassNewestList.DatasBean> {

	public ClassMsgSimpleAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View  convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a fresh row is inflated and bound. Recycled rows carry their holder in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_adapter_classmsgsimple, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		AllClassNewestList.DatasBean classInfo = list_Data.get(position);
		vh.tvClassnameClassmsgsimple.setText(classInfo.getName());
		// %s prints the count as text, so a live count of 3 reads "节目 3". The post count on the
		// next line is formatted the same way.
		vh.tvAlivenumClassmsgsimple.setText(String.format("节目 %s", classInfo.getLiveCount()));
		vh.tvPostnumClassmsgsimple.setText(String.format("美文 %s", classInfo.getPostCount()));
		return convertView;
	}

	/**
	 * Each annotated field receives the view with the matching id when the constructor binds.
	 */
	static class ViewHolder {
		@BindView(R.id.tv_classname_classmsgsimple)
		TextView tvClassnameClassmsgsimple;
		@BindView(R.id.tv_postnum_classmsgsimple)
		TextView tvPostnumClassmsgsimple;
		@BindView(R.id.tv_alivenum_classmsgsimple)
		TextView tvAlivenumClassmsgsimple;

		/**
		 * ButterKnife.bind fills all three fields before the constructor returns, so getView can
		 * use them right away.
		 */
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
