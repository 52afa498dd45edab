/*
 * Click handler that opens a target screen with title and titleButton extras, first asking
 * VisitorPermission with code 10004 when the target is ModPwd or ModDisplayName.
 */
package com.bririrel.jsx.interfaces;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bririrel.jsx.ModDisplayName;
import com.bririrel.jsx.ModPwd;
import com.bririrel.jsx.domain.VisitorPermission;

/**
 * 个人中心
 */
public class OnMineClick2intent implements View.OnClickListener {
	private Class<?> targetClass;
	private String title;
	private int titleButton;
	private Context context;

	public OnMineClick2intent(Context context,Class<?> targetClass, String title, int titleButton) {
		this.targetClass = targetClass;
		this.title = title;
		this.titleButton = titleButton;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		boolean isCanDo = true;
		Object obj = null;
		try {
			// An instance is created only so instanceof can test its type; if construction fails
			// obj stays null, the permission check is skipped and the intent still starts.
			obj = targetClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		//	修改密码
		//	编辑昵称
		if (obj instanceof ModPwd || obj instanceof ModDisplayName) {
			isCanDo = VisitorPermission.isVisitorCanDo(context, 10004);
		}
		if (isCanDo) {
			Intent intent = new Intent(context, targetClass);
			intent.putExtra("title", title);
			intent.putExtra("titleButton", titleButton);
			context.startActivity(intent);
		}
	}
}
