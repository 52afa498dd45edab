/*
 * Links a WeChat login to an account given by username and password. When the screen's values are
 * set it starts a WeChat login through Share. The registered OpenWeiXinBackSuccessReceiver then
 * reports back through OnWeiXinLogin, which stores the returned code or closes the screen if there
 * is none. Pressing bind checks both fields and, once a code is held, sends the credentials and
 * code to the Bind API on a pool thread. On success the typed credentials go back to the caller
 * with result code 101.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.receiver.OpenWeiXinBackSuccessReceiver;
import com.bririrel.jsx.server.Share;

public class BindWeiXiActivity extends BaseActivity implements OpenWeiXinBackSuccessReceiver.OnOpenWeiXinBackSuccessListener {

    private EditText et_username_bind;
    private EditText et_passwrod_bind;
    private Button btn_bind;
    /**
     * Login code from OnWeiXinLogin; it stays null until that callback runs, and while it is empty
     * the bind button restarts the WeChat login.
     */
    private String code;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bindweixi);
        // Registering the receiver makes this activity the listener for the WeChat callbacks
        // OnWeiXinLogin and OnShare2OtherSuccess.
        activityRegisterReceriver(new OpenWeiXinBackSuccessReceiver(this));
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        new Share(this).LoginByWeiXin();
    }

    @Override
    public boolean isCanStartThisActivity() {
        // The activity may only be started when Share reports that sharing can be used from the
        // current activity.
        return Share.isCanUseShare(getMyActivity());
    }

    @Override
    public void findID() {
        et_username_bind = (EditText) findViewById(R.id.et_username_bind);
        et_passwrod_bind = (EditText) findViewById(R.id.et_passwrod_bind);
        btn_bind = (Button) findViewById(R.id.btn_bind);
    }

    @Override
    public void setOnclick() {
        btn_bind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String username = et_username_bind.getText().toString().trim();
                String password = et_passwrod_bind.getText().toString().trim();
                // 要求用户将用户名/密码输入完整
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(username)) {
                    EMessage.obtain(parentHandler, 2, "用户名或者密码不允许为空");
                    return;
                }
                // With no code, no request is sent: the login starts again, and the user must
                // press bind once more after the code arrives.
                if (TextUtils.isEmpty(code)) {
                    new Share(BindWeiXiActivity.this).LoginByWeiXin();
                } else {
                    bindWeiXin(false, null, username, password, code);
                }
            }
        });
    }

    /**
     * isValuable picks which credentials are sent: true sends the token, false sends username and
     * password, and both add TypeID and Code. The request and all handling of its result run on
     * the pool thread.
     */
    private void bindWeiXin(final boolean isValuable, final String token,
            final String username, final String password, final String code) {
        UtilsTheadPool.runThead(() -> {
            String[] moduls = new String[]{"API","Bind"};
            String[] keys, valuses;
            if (isValuable) {
                keys = new String[]{"ValidationToken", "TypeID", "Code"};
                valuses = new String[]{token, "1", code};
            } else {
                keys = new String[]{"ValidationUsername", "ValidationPassword", "TypeID", "Code"};
                valuses = new String[]{username, password, "1", code};
            }
            String url = UtilsCompleteNetUrl.completeUrl(
                    ConstHost.HOST_IP_WS, moduls, keys, valuses);
            // Code 0 is posted before the blocking network call and code 1 after it, whatever the
            // outcome.
            EMessage.obtain(parentHandler, 0);
            JustForResultCodeJSX object = new ToolsObjectWithNet().getObjectFromNetGson(
                    getMyActivity(), url, JustForResultCodeJSX.class);
            EMessage.obtain(parentHandler, 1);
            // 联网失败
            if (object == null) {
                EMessage.obtain(parentHandler, 2);
                return;
            }
            // 登陆过期
            if (object.getResultCode(getMyActivity()) == 401) {
                EMessage.obtain(parentHandler, 2, object.getMessage());
                finish();
                return;
            }
            // 绑定失败
            if (object.getResultCode(getMyActivity()) != 200) {
                EMessage.obtain(parentHandler, 2, object.getMessage());
                return;
            }
            // 绑定成功
            EMessage.obtain(parentHandler, 2, "微信绑定成功");
            Intent intent = new Intent();
            // The result extras are read from the fields again, trimmed the same way as at click
            // time.
            intent.putExtra("username", et_username_bind.getText().toString().trim());
            intent.putExtra("password", et_passwrod_bind.getText().toString().trim());
            setResult(101, intent);
            finish();
        });
    }

    @Override
    public void OnShare2OtherSuccess() {

    }

    @Override
    public void OnWeiXinLogin(String code) {
        // A null code closes the screen, so a cancelled or failed login leaves nothing to bind.
        if (code == null) {
            finish();
            return;
        }
        this.code = code;
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void childResume() {

    }
}
