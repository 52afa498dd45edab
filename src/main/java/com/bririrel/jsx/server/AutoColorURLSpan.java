/*
 * Draws a link in the app's button color without an underline, and opens it when tapped: tel links
 * open the dialer, and other links use a view intent. If no app can handle the link, the failure
 * is logged.
 */
package com.bririrel.jsx.server;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import cn.com.zalrifen.utils.ELog;

import com.bririrel.jsx.R;

/**
 * 使用应用主色显示的链接(如 "tel:电话号码"),点击打开对应的界面(拨号等)
 */
public class AutoColorURLSpan extends URLSpan {

	private Context context;
	private int linkColor;

	public AutoColorURLSpan(Context context, String url) {
		super(url);
		this.context = context;
		// The color is read once at construction, so a later theme or resource change does not
		// reach existing spans.
		linkColor = context.getResources().getColor(R.color.button);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(linkColor);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		Uri uri = Uri.parse(getURL());
		// 电话号码打开拨号界面,由用户确认是否拨打
		String action = "tel".equals(uri.getScheme()) ? Intent.ACTION_DIAL : Intent.ACTION_VIEW;
		Intent intent = new Intent(action, uri);
		// Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
		// not an Activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ELog.i("AutoColorURLSpan", "no activity for " + getURL());
		}
	}
}
