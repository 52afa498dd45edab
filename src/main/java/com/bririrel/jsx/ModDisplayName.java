/*
 * Lets the user change the display name. The current name is shown from the cached profile.
 * Pressing confirm checks the trimmed input on a new thread and sends ChangeDisplayName with the
 * user token; on ResultCode 200 it updates the cached profile and broadcasts the change. The
 * worker then posts to MyHandler, which updates the screen, saves the user info and finishes,
 * while other results go to parentHandler as messages or to Tools.passwordErrorNeedReLogin.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByGet;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.receiver.DisPlayNameChangeReceiver;
import com.bririrel.jsx.tools.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ModDisplayName extends BaseActivity {
	private Button btn_sure_modinfo;
	private TextView tv_nickname_modeinfo;
	private EditText et_nickname_modinfo;
	/**
	 * Created in initView on the thread that calls it; the worker uses it to get back to that
	 * thread.
	 */
	private MyHandler mHandler;

	@Override
	public void childResume() {

	}

	@Override
	public void findID() {

		tv_nickname_modeinfo = (TextView) findViewById(R.id.tv_nickname_modeinfo);

		TextView tv_aftermod = (TextView) findViewById(R.id.tv_aftermod);
		TextView tv_mod = (TextView) findViewById(R.id.tv_mod);
		et_nickname_modinfo = (EditText) findViewById(R.id.et_nickname_modinfo);
		btn_sure_modinfo = (Button) findViewById(R.id.btn_sure_modinfo);

		tv_aftermod.setText("修改后的昵称");
		tv_mod.setText("当前昵称");
	}

	/**
	 * The what value of the successful-change message that MyHandler acts on.
	 */
	private static final int MODNICKNAMESUEECSS = 5;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modinfo);
		mHandler = new MyHandler(this);
	}

	@Override
	public void setOnclick() {
		CheckUser2 checkUser2 = MyApplication.checkUser2();
		// Without a usable user the button gets no listener, so presses do nothing.
		if (!checkUser2.isCanUse())
			return;
		User2 user = checkUser2.getUser2();
		tv_nickname_modeinfo.setText(user.getProfile().getDisplayName());
		btn_sure_modinfo.setOnClickListener(v ->
		{
			new Thread() {
				public void run() {
					// Trimmed before the checks, so "  ab " is sent as "ab" and input made only of
					// spaces counts as empty.
					String newDisplayName = et_nickname_modinfo.getText().toString().trim();
					if (TextUtils.isEmpty(newDisplayName)) {
						EMessage.obtain(parentHandler, 2,
								"昵称不允许为空.");
						return;
					}
					// The limit counts Java chars: 20 passes, and 21 is rejected before any
					// request.
					if (newDisplayName.length() > 20) {
						EMessage.obtain(parentHandler, 2,
								"昵称的长度应该保持在20个字符以内");
						return;
					}
					// Sent only after the checks pass; the finally below sends code 1 for every
					// path through the try block.
					EMessage.obtain(parentHandler, 0);
					String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "ChangeDisplayName"},
							new String[]{"ValidationToken", "NewDisplayName"},
							new String[]{MyApplication.getUserToken(),
									et_nickname_modinfo.getText().toString().trim()});
					GetNetHttpByGet get = new GetNetHttpByGet();
					String json = get.getNet(ModDisplayName.this, url);
					// A null body reports code 2 and returns before the try, so the finally does
					// not run on this path.
					if (json == null) {
						EMessage.obtain(parentHandler, 2);
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(json);
						// getInt throws JSONException if ResultCode is absent, and that lands in
						// the catch.
						int resultCode = jsonObject.getInt("ResultCode");
						if (resultCode == 200) {
							CheckUser2 checkUser2 = MyApplication.checkUser2();
							if (!checkUser2.isCanUse())
								return;
							User2 user = checkUser2.getUser2();
							user.getProfile().setDisplayName(et_nickname_modinfo.getText().toString().trim());
							Intent intent = new Intent(DisPlayNameChangeReceiver.class.getCanonicalName());
							Tools.sendMyBroadCastReceiver(ModDisplayName.this, intent);
							// The cache and the broadcast are updated on the worker; screen
							// changes wait for MyHandler.
							mHandler.sendEmptyMessage(MODNICKNAMESUEECSS);
						} else if (resultCode == 10000) {
							Tools.passwordErrorNeedReLogin(ModDisplayName.this);
						} else {
							// Any other code shows the server's Message text.
							Message message = Message.obtain(parentHandler,
									2,
									jsonObject.getString("Message"));
							message.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						EMessage.obtain(parentHandler, 1);
					}
				}

			}.start();
		});
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	private static class MyHandler extends Handler {
		/**
		 * Held weakly so a queued message does not keep a finished activity reachable; once the
		 * reference is cleared, the message is dropped.
		 */
		private WeakReference<ModDisplayName> weakReference;

		MyHandler(ModDisplayName myService) {
			weakReference = new WeakReference<>(myService);
		}

		@Override
		public void handleMessage(Message msg) {
			ModDisplayName modDisplayName = weakReference.get();
			if (modDisplayName == null)
				return;
			if (msg.what == MODNICKNAMESUEECSS) {
				// Copies the field into the label before clearing it; in the other order the label
				// would be blank.
				modDisplayName.tv_nickname_modeinfo.setText(modDisplayName.et_nickname_modinfo.getText().toString().trim());
				modDisplayName.et_nickname_modinfo.setText("");
				Tools.saveUserInfo(modDisplayName);
				modDisplayName.finish();
			}
		}
	}
}
