/*
 * Reads a user name and password from two text fields, then posts them on a background thread to a
 * fixed ClientSignin address and stores the parsed reply in mLoginInfo. The worker thread starts a
 * second thread only when that reply's result is "200"; otherwise it stops there.
 */
package com.example.textjar1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.zalrifen.vedio.domian.LoginInfo;
import cn.com.zalrifen.vedio.utils.CommonFunc;
import cn.com.zalrifen.vedio.utils.Response;

public class MainActivity extends Activity {

    private EditText      et_pwd, et_user;
    private LoginInfo     mLoginInfo;
    /**
     * login sets these on the UI thread before the worker thread in startLogin reads them.
     */
    private String user, pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_textjar);
        et_pwd = (EditText) findViewById(R.id.pwd);
        et_user = (EditText) findViewById(R.id.user);
    }
    /**
     * Takes a View so it has the shape Android uses for onClick handlers declared in layouts.
     */
    public void login(View v){
        user = et_user.getText().toString();
        pwd = et_pwd.getText().toString();
        startLogin(false);
    }

    private void startLogin(final boolean isAutoLogin) {
        new Thread() {
            @Override
            public void run() {
                requestLogin(user, pwd);

                // A failed parse leaves mLoginInfo null, and any result other than "200" also ends
                // the thread early.
                if (mLoginInfo == null || !"200".equals(mLoginInfo.result)) {
                    return;
                }
                startThread();
            }
        }.start();
    }

    /** 服务器登录请求 */
    private void requestLogin(final String name, final String password) {
        Response lResponse = new Response("http://203.0.113.10/ClientSignin", true);
        // Builds a form body where MemberName takes the first argument and MemberPassword the
        // second.
        String lPostContent = String.format("MemberName=%1$s&MemberPassword=%2$s", name, password);
        lResponse.httpRespose(lPostContent, getPackageName(), null, null);
        mLoginInfo = CommonFunc.getLoginInfo(lResponse);//解析响应得到用户信息
    }

    private void startThread() {
        new Thread(new Runnable() {

            @Override
            public void run() {
            }
        }).start();
    }
}
