/*
 * Shows each UnactivatedAccount from list_Data as a row with its name and its roster mobiles,
 * reusing recycled rows through a ViewHolder tag.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.UnactivatedAccount;

public class UnactivatedAccountAdapter extends MyBaseAdapter<UnactivatedAccount> {

	public UnactivatedAccountAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null)
			vh = (ViewHolder) convertView.getTag();
		else {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_adapter_unactivatedaccount, null);
			convertView.setTag(vh);
			vh.tv_account_ua = (TextView) convertView.findViewById(R.id.tv_account_ua);
			vh.tv_name_ua = (TextView) convertView.findViewById(R.id.tv_name_ua);
		}
		UnactivatedAccount dd = list_Data.get(position);
		vh.tv_name_ua.setText(dd.getName());

		// Joins the mobiles with newlines and leaves no trailing separator. Two entries yield the
		// first, a newline, then the second. An empty list yields an empty string, which also
		// clears any text left on a recycled row.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < dd.getRosterMobiles().size(); i++)
		{
			if (i != 0)
				sb.append("\n");
			sb.append(dd.getRosterMobiles().get(i));
		}
		
		vh.tv_account_ua.setText(sb.toString());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name_ua;
		TextView tv_account_ua;

	}
}
