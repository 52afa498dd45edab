/*
 * Only pending requests (status 0) get a cached red resource colour. Approved, rejected and any
 * other status show the platform dark gray.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import com.bririrel.jsx.R;

public class AskLeaveTeacherDoAdapter extends AskLeaveAdapter
{
	private int colorRejected;

	public AskLeaveTeacherDoAdapter(Context ct)
	{
		super(ct);
		colorRejected = ct.getResources().getColor(R.color.atten_color_red);
	}

	@Override
	protected int getColorByStatus(int status)
	{
		switch (status) {
			case 0:
				return colorRejected;
			default:
				return context.getResources().getColor(android.R.color.darker_gray);
		}
	}
}
