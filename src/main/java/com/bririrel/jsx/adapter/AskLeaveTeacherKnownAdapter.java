/*
 * Returns the platform dark gray for every status, and also hides the status text, because
 * isHiddenStatus returns true.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

public class AskLeaveTeacherKnownAdapter extends AskLeaveAdapter
{
	public AskLeaveTeacherKnownAdapter(Context ct)
	{
		super(ct);
	}

	@Override
	protected int getColorByStatus(int status)
	{
		return context.getResources().getColor(android.R.color.darker_gray);
	}

	@Override
	protected boolean isHiddenStatus()
	{
		return true;
	}
}
