/*
 * Extends the library result-code holder so that reading the code also reacts to some server codes
 * with login, warning or update screens, then returns the code unchanged. Both public overloads
 * pass through to the private method, which holds all the logic.
 */
package com.bririrel.jsx.domain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.zalrifen.utils.domains.JustForResultCode;

import com.bririrel.jsx.BindWeiXiActivity;
import com.bririrel.jsx.RegisterByPhoneNum;
import com.bririrel.jsx.tools.Tools;

public class JustForResultCodeJSX extends JustForResultCode
{
	
	@Override
	public int getResultCode(Context mContext)
	{
		return getResultCode(mContext, null);
	}
	
	public int getResultCode(Context mContext, Object where)
	{
		return getResultCode(null, mContext, where);
	}
	
	private int getResultCode(View addRemoveOrResumeLongPressListener, Context mContext, Object where)
	{
		// Any code other than 10001 goes through the switch; codes without a case fall to default
		// and do nothing.
		if (ResultCode != 10001){
			switch (ResultCode)
			{
			case 10000:
			case 20001:
				// Inside BindWeiXiActivity these codes are ignored. Elsewhere, 20001 passes the
				// server message to the re-login helper, while 10000 uses the plain form.
				if(!(mContext instanceof BindWeiXiActivity)){
					if (ResultCode == 20001)
					{
						Tools.passwordErrorNeedReLogin(mContext,true,getMessage());
					}
					else
					{
						Tools.passwordErrorNeedReLogin(mContext);
					}
				}
				break;
			case	301:
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,"你的账户已经在其他设备登录,想要继续登录,请验证手机",Toast.LENGTH_SHORT).show();
					}
				});
				Intent mIntent=new Intent(mContext, RegisterByPhoneNum.class);
				mIntent.putExtra("MULTE_LOGIN_ERROR",true);
				mContext.startActivity(mIntent);
				break;
			case 304:
				Tools.checkAppUpdate(((Activity)mContext),true,"这次是我们产品的很重要的一次升级,以前的版本在这次升级之后,将会停止更新,你可以在新的App上使用以前的账号登录,以前的数据也会全部保留下来.",null);
			default:
				break;
			}
		}
		return ResultCode;
	}
}
