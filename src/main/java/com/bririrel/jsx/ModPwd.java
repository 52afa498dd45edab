/*
 * Lets the signed-in user set a new password, either as an ordinary change or as a forced change
 * when the isTooSimaple extra is set. initView reads that flag, findID shapes the layout from it,
 * and setOnclick fills in the account name and wires the confirm button. The button checks the two
 * entries on the UI thread. A pool thread then calls the ChangePassword API and hands the JSON
 * reply to paseDate, which updates the cached and stored password and posts MODPWD_SUEECSS to
 * MyHandler. In forced mode, finish sends the user to LoginActivity unless the change succeeded.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByGet;
import cn.com.zalrifen.utils.UtilsByteToHex;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.tools.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ModPwd extends BaseActivity {

    private EditText et_modpwd_firstpwd;
    private EditText et_modpwd_secondpwd;
    private String firstPwd;
    private Button sureButton;

    private TextView tv_name_modpwd;
    private MyHandler mHandler;
    /**
     * Message code that MyHandler reacts to: it shows the success toast, saves user info and
     * closes the screen.
     */
    private static final int MODPWD_SUEECSS = 12;

    /**
     * Set only after a successful change in forced mode, so that finish does not send the user
     * back to the login screen.
     */
    private boolean isTooSimaple2GitSuccess = false;
    /**
     * True when the screen was opened to replace a password judged too simple; it survives
     * recreation through onMySaveInstanceState and initView.
     */
    private boolean isTooSimaple = false;

    @Override
    public void setOnclick() {
        CheckUser2 checkUser = MyApplication.checkUser2();
        // Without a usable user the method returns here, so neither the name label nor the confirm
        // button listener is set.
        if (!checkUser.isCanUse()) {
            return;
        }

        UserBaseInfo profile = checkUser.getUser2().getProfile();

        // The mobile number is shown when present, otherwise the validation username.
        if (!TextUtils.isEmpty(profile.getMobile())) {
            tv_name_modpwd.setText(profile.getMobile());
        } else {
            tv_name_modpwd.setText(profile.getValidationUsername());
        }


        sureButton.setOnClickListener(view -> {
            //判断二次输入的密码是否一致
            firstPwd =
                    et_modpwd_firstpwd.getText().toString().trim();
            String secondPwd =
                    et_modpwd_secondpwd.getText().toString().trim();
            // Both inputs are trimmed first, so a field holding only spaces counts as empty; each
            // failed check posts its text with what 2 to parentHandler and stops.
            if (TextUtils.isEmpty(firstPwd) || TextUtils.isEmpty(secondPwd)) {
                Message.obtain(parentHandler, 2, "新密码不允许为空.")
                        .sendToTarget();
                return;
            }
            if (!firstPwd.equals(secondPwd)) {
                Message.obtain(parentHandler, 2, "两次输入的新密码不一致.").sendToTarget();
                return;
            }

            //新密码长度限制在6--20个字符之间
            if (firstPwd.length() > 20 || firstPwd.length() < 6) {
                Message.obtain(parentHandler,
                        2,
                        "请将新密码的长度保持在6--20个字符之间.").sendToTarget();
                return;
            }

            //新密码过于简单
            if (firstPwd.equals("123456")) {
                EMessage.obtain(parentHandler, 2, "新密码太简单了,请重新设置");
                return;
            }

            // The request runs on a pool thread because getNet returns the reply text directly,
            // blocking until it arrives, or returns null.
            UtilsTheadPool.runThead(() -> {
                // Both entries are sent as NewPassword and NewPasswordConfirm along with the
                // current token; by this point they are equal.
                String url = UtilsCompleteNetUrl.completeUrl(
                        ConstHost.HOST_IP_WS,
                        new String[]{"API", "ChangePassword"},
                        new String[]{"ValidationToken", "NewPassword",
                                "NewPasswordConfirm"},
                        new String[]{MyApplication.getUserToken(),
                                firstPwd, secondPwd});

                // Messages 0 and 1 bracket the blocking request; a null reply posts 2 with no text
                // and skips parsing.
                EMessage
                        .obtain(parentHandler, 0);

                String resulet = new GetNetHttpByGet()
                        .getNet(this, url);
                EMessage.obtain(parentHandler, 1);
                if (resulet == null) {
                    EMessage.obtain(parentHandler, 2);
                    return;
                }

                paseDate(resulet);
            });
        });

    }

    /**
     * Parses the ChangePassword reply on the same pool thread. ResultCode 200 updates the profile
     * password, writes an encoded empty value over the stored plain password, saves the new
     * password locally and signals success. 10000 goes to Tools.passwordErrorNeedReLogin, and any
     * other code shows the server's Message text. A reply that is not valid JSON or lacks
     * ResultCode only prints the stack trace.
     */
    private void paseDate(String resulet) {

        try {
            JSONObject jsonObject = new JSONObject(resulet);
            int resultCode = jsonObject.getInt("ResultCode");
            if (resultCode == 200) {//修改密码成功

                //将密码更新到缓存中
                String newPassword =
                        et_modpwd_firstpwd.getText().toString().trim();

                CheckUser2 checkUser = MyApplication.checkUser2();
                if (!checkUser.isCanUse()) {
                    // With no usable user the cache updates are skipped, but success is still
                    // reported.
                    mHandler.sendEmptyMessage(MODPWD_SUEECSS);
                    return;
                }

                UserBaseInfo profile = checkUser.getUser2().getProfile();

                profile.setValidationPassword(newPassword);
                //将明文密码设置为空
                UtilsSPWriteRead.wirteInfoToSP(this, "loginNamePassword",
                        "password",
                        UtilsByteToHex.bytesToHexString("".getBytes()),
                        UtilsSPWriteRead.TYPE_SP_WRITE.STRING);

                //保存到本地缓存
                Tools.modeLocaPwd(this,
                        profile.getValidationUsername(), newPassword);

                // In forced mode the flag is set before finish, so the override does not open
                // LoginActivity; MainActivity2 is started instead.
                if (isTooSimaple) {
                    isTooSimaple2GitSuccess = true;
                    startActivity(new Intent(this, MainActivity2.class));
                    finish();
                }
                mHandler.sendEmptyMessage(MODPWD_SUEECSS);
            } else if (resultCode == 10000) {
                Tools.passwordErrorNeedReLogin(this);
            } else {
                Message.obtain(parentHandler, 2, jsonObject.getString("Message")).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * After closing, a forced-mode screen left without a successful change opens LoginActivity
     * with isLogout true.
     */
    @Override
    public void finish() {
        super.finish();

        if (isTooSimaple) {
            if (!isTooSimaple2GitSuccess) {
                Intent intent = new Intent(getMyActivity(), LoginActivity.class);
                intent.putExtra("isLogout", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Restores isTooSimaple from the saved state after recreation, otherwise from the launching
     * intent, with false as the default; findID reads the flag set here.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modpassword);
        mHandler = new MyHandler(this);

        if (savedInstanceState != null) {
            isTooSimaple =
                    savedInstanceState.getBoolean("isTooSimaple", false);
        } else {
            isTooSimaple =
                    getIntent().getBooleanExtra("isTooSimaple", false);
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putBoolean("isTooSimaple", isTooSimaple);
    }

    /**
     * In forced mode the name and old-password rows are hidden and the old-password field is
     * filled from the cached profile; otherwise both rows are shown. isTooSimaple must already be
     * set by initView for this choice to be right.
     */
    @Override
    public void findID() {
        RelativeLayout rl_oldPwd_modpwd = findViewById(R.id
                .rl_oldpwd_modpwd);
        RelativeLayout rl_name_modpwd = findViewById(R.id.rl_name_modpwd);
        EditText et_modpwd_oldpwd = findViewById(R.id.et_modpwd_oldpwd);
        et_modpwd_firstpwd = findViewById(R.id.et_modpwd_firstpwd);
        et_modpwd_secondpwd = findViewById(R.id.et_modpwd_secondpwd);
        tv_name_modpwd = findViewById(R.id.tv_name_modpwd);
        sureButton = findViewById(R.id.btn_sure_modpwd);

        if (isTooSimaple) {
            rl_name_modpwd.setVisibility(View.GONE);
            rl_oldPwd_modpwd.setVisibility(View.GONE);
            CheckUser2 checkUser = MyApplication.checkUser2();
            if (!checkUser.isCanUse()) {
                return;
            }

            UserBaseInfo profile = checkUser.getUser2().getProfile();

            if (!TextUtils.isEmpty(profile.getMobile())) {
                tv_name_modpwd.setText(profile.getMobile());
            } else {
                tv_name_modpwd.setText(profile.getValidationUsername());
            }

            et_modpwd_oldpwd.setText(profile.getValidationPassword());
        } else {
            rl_name_modpwd.setVisibility(View.VISIBLE);
            rl_oldPwd_modpwd.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Holds the activity only through a WeakReference, so pending messages do not keep a closed
     * screen alive; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ModPwd> weakReference;

        MyHandler(ModPwd activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ModPwd homePageActivity = weakReference.get();
            if (homePageActivity == null) {
                return;
            }

            if (msg.what == MODPWD_SUEECSS) {
                Toast.makeText(homePageActivity, "修改密码成功.", Toast.LENGTH_SHORT).show();
                Tools.saveUserInfo(homePageActivity);
                homePageActivity.finish();
            }

        }
    }

    @Override
    public void childResume() {

    }
}
