/*
 * Resets a login password from a username, a new password and its confirmation. When the button is
 * pressed, a pool thread validates the input and builds a request URL. The three values go with
 * the device IMEI as Token, and the JSON reply is read into JustForResultCodeJSX. Results reach
 * the UI only as parentHandler messages: 0 before the request, 1 after it, 2 with an error text,
 * and 5 when the result code is 200.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.JustForResultCodeJSX;

/**
 忘记密码，重置登录密码
 */

public class ForgetPassword extends BaseActivity {


	
	/**
	 * Filled in findID, which must run before setOnclick, because the click handler reads these
	 * views.
	 */
	private TextView et_username_forgetpassword;
	private TextView et_password_forgetpassword;
	private TextView et_passwordcomfir_forgetpassword;

	private Button btn_sure_forgetpassword;

	@Override
	public void childResume() {
		
		
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
		
	}

	

	@Override
	public void initView(Bundle savedInstanceState) {
	    setContentView(R.layout.activity_forgetpassword);
	}

	@Override
	public void findID() {
		et_username_forgetpassword= (TextView) findViewById(R.id.et_username_forgetpassword);
		et_password_forgetpassword= (TextView) findViewById(R.id.et_password_forgetpassword);
		et_passwordcomfir_forgetpassword= (TextView) findViewById(R.id.et_passwordcomfir_forgetpassword);
		btn_sure_forgetpassword= (Button) findViewById(R.id.btn_sure_forgetpassword);
		

	}



	@Override
	public void setOnclick() {
		
		btn_sure_forgetpassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation and the network call both run off the UI thread, so the handler
				// messages below are the only way results get back to the screen.
				UtilsTheadPool.runThead(new Runnable() {
					
					@Override
					public void run() {
						String username=et_username_forgetpassword.getText().toString().trim();
						String password=et_password_forgetpassword.getText().toString().trim();
						String passwordcomfir=et_passwordcomfir_forgetpassword.getText().toString().trim();
						// Checks run in order and stop at the first failure. A filled password
						// with an empty confirmation, such as "abc" and "", fails at the equality
						// test as a mismatch.
						if(TextUtils.isEmpty(username)){
							 EMessage.obtain(parentHandler, 2, "用户名不允许为空.");
								 return;
						}if(TextUtils.isEmpty(password)){
							 EMessage.obtain(parentHandler, 2, "新的登录密码不允许为空.");
								 return;
						}
						if(!password.equals(passwordcomfir)){
							 EMessage.obtain(parentHandler, 2, "两次输入的密码不一致.");
								 return;
						}
						
						
						// Path segments build the endpoint. The four query names pair by index
						// with the four values, so both arrays must keep the same order and
						// length.
						String url=UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
								new String[]{"API", "ResetValidationPassword", "LastLogin"},
								new String[]{"ValidationUsername", "NewPassword", "NewPasswordConfirm", "Token"},
								new String[]{username, password, passwordcomfir, UtilsAboutSystem.getImei(ForgetPassword.this)});
						// Messages 0 and 1 bracket the blocking request.
						EMessage.obtain(parentHandler, 0);
						ToolsObjectWithNet item1 = new ToolsObjectWithNet();
						JustForResultCodeJSX resultCodeJSX = item1.getObjectFromNetGson(getMyActivity(), url,JustForResultCodeJSX.class);
						EMessage.obtain(parentHandler, 1);
						// A null result means no usable reply. Message 2 is then sent with no
						// text.
						if (resultCodeJSX == null){
							EMessage.obtain(parentHandler, 2);
							return;
						}
						
						// Only code 200 counts as success; any other code shows the server's
						// message.
						if (resultCodeJSX.getResultCode(ForgetPassword.this) == 200)
							EMessage.obtain(parentHandler, 5);
						else
							EMessage.obtain(parentHandler, 2, resultCodeJSX.getMessage());


						
					}
				});
			}
		});
		
	}

}
