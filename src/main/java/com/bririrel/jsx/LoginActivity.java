/*
 * Runs the login screen, loading the saved auto-login flag, encrypted credentials and a file of
 * past accounts, then signing in on a pool thread by either a two-step HTTPS flow (token request,
 * then user-data request) or a single older request. Worker threads report back through messages:
 * progress and error texts go to parentHandler, while success and username refill go to MyHandler.
 * MyHandler then routes to head or password change screens or opens the main screen. findID relies
 * on name and pwd set by initView, and setOnclick and initViewValuse rely on views found in
 * findID. userName, password and simpleUser_LogIns are written from both the UI thread and worker
 * threads.
 */
package com.bririrel.jsx;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalrifen.d3DES.UtilsD3DES;
import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.UtilsByteToHex;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.enums.ServerType;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.LoginToken;
import com.bririrel.jsx.domain.SimpleUser_LogIn;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.receiver.OpenWeiXinBackSuccessReceiver;
import com.bririrel.jsx.server.Share;
import com.bririrel.jsx.tools.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements OpenWeiXinBackSuccessReceiver.OnOpenWeiXinBackSuccessListener {
    @Override
    public void childResume() {
        // Shows the error at most once: the flag is cleared after the text goes to parentHandler,
        // so later resumes stay quiet. When errorMsg is null or empty, a fixed expired-login text
        // is used instead.
        if (isNeedText2PassWordError) {
            EMessage.obtain(parentHandler, HISTORY_LOGIN_ERROR, TextUtils.isEmpty(errorMsg) ? "登录已经过期，请重新登录" : errorMsg);
            isNeedText2PassWordError = false;
        }
    }

    /**
     * Both come from intent extras in initView and are read only by childResume.
     */
    private boolean isNeedText2PassWordError = false;
    private String errorMsg = null;

    /**
     * LOGIN_SUCCESS (0) carries progress text when sent to parentHandler and a skip-save Boolean
     * when sent to mHandler. LOGIN_WEIXIN (1) is sent to parentHandler once a network attempt
     * ends.
     */
    public static final int LOGIN_SUCCESS = 0, LOGIN_WEIXIN = 1;
    /**
     * On parentHandler this carries an optional error text; on mHandler it carries a username to
     * put back in the field while the password is cleared.
     */
    private static final int HISTORY_LOGIN_ERROR = 2;

    /**
     * Read from shared preferences in initView and forced false when isPasswordError is set.
     */
    boolean isAuto;//是否是自动登陆
    String name;//用户名
    String pwd;//密码
    /**
     * When true, setOnclick skips auto-login even if credentials are stored.
     */
    boolean isLogout;
    boolean isPasswordError = false;

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putBoolean("isLogout", isLogout);
        outState.putBoolean("isPasswordError", isPasswordError);
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        // Hides the history button when no past account has a name; needs simpleUser_LogIns from
        // initView and the view from findID.
        iv_history_loginactivity.setVisibility(simpleUser_LogIns.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ELog.i("checkFragmentError", this.getClass().getSimpleName() + ".....initView....:" + savedInstanceState);
        setContentView(R.layout.activity_login);
        mHandler = new MyHandler(this);
        Intent intent = getIntent();

        activityRegisterReceriver(new OpenWeiXinBackSuccessReceiver(this));
        String namePwd, temp;
        // The update check in the else branch runs only on a fresh start, not when the activity is
        // recreated from saved state.
        if (savedInstanceState != null) {
            isLogout = savedInstanceState.getBoolean("isLogout", false);
            isPasswordError = savedInstanceState.getBoolean("isPasswordError", false);
        } else {
            isLogout = intent.getBooleanExtra("isLogout", false);
            isPasswordError = getIntent().getBooleanExtra("isPasswordError", false);
            boolean isNeedUpdata = getIntent().getBooleanExtra("isNeedUpdata", false);
            String msg = getIntent().getStringExtra("isNeedUpdataMsg");
            if (isNeedUpdata) {
                Tools.checkAppUpdate(this, true, msg, null);
            }
        }
        String storePwd = null;
        // readInfoFromSP returns Object; the instanceof test leaves isAuto at false when no
        // Boolean is stored.
        Object obj = UtilsSPWriteRead.readInfoFromSP(this, "loginNamePassword", "isAutoLogin", UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
        if (obj instanceof Boolean) {
            isAuto = (boolean) obj;
        }
        // Unlike the two flags above, these extras are read from the intent on every creation,
        // even when restoring from a bundle.
        isNeedText2PassWordError = getIntent().getBooleanExtra("isNeedText2PassWordError", false);
        errorMsg = getIntent().getStringExtra("errorMsg");
        ELog.i("checkFragmentError", this.getClass().getSimpleName() + ".....initView....isNeedText2PassWordError:" + isNeedText2PassWordError + ",errorMsg:" + errorMsg);
        //读取历史账号
        Object historyObj = Tools.getObject(getFilesDir().getAbsolutePath() + "/historyLogin");
        // Rebuilt from the historyLogin file; entries with an empty user name are dropped, and a
        // missing file or a non-ArrayList object leaves the list empty.
        simpleUser_LogIns = new ArrayList();
        if (historyObj instanceof ArrayList) {
            ArrayList<SimpleUser_LogIn> historyList = (ArrayList<SimpleUser_LogIn>) historyObj;
            for (SimpleUser_LogIn user : historyList) {
                if (TextUtils.isEmpty(user.getUserName()))
                    continue;
                simpleUser_LogIns.add(user);
            }
        }

        // A password error turns off auto-login, but the stored password is still loaded below so
        // the fields can be refilled.
        if (isPasswordError) {
            isAuto = false;
        }


        // The preference is read twice: once to test its type and once to cast it.
        if (UtilsSPWriteRead.readInfoFromSP(this, "loginNamePassword", "userName", UtilsSPWriteRead.TYPE_SP_WRITE.STRING) instanceof String) {
            temp = (String) UtilsSPWriteRead.readInfoFromSP(this, "loginNamePassword", "userName", UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
        } else {
            temp = null;
        }
        if (temp != null) {
            namePwd = temp;
            // Reverses saveUserNamePassword: the hex string becomes bytes, d3DES decrypts them,
            // and the result is decoded with the platform default charset.
            name = new String(UtilsD3DES.d3DESDecrypt(UtilsByteToHex.hexStringToBytes(namePwd)));
            // The password is loaded only for auto-login or a password error; otherwise pwd stays
            // null and findID fills only the username.
            if (isAuto || isPasswordError) {
                if (UtilsSPWriteRead.readInfoFromSP(this, "loginNamePassword", "password", UtilsSPWriteRead.TYPE_SP_WRITE.STRING) instanceof String) {
                    storePwd = (String) UtilsSPWriteRead.readInfoFromSP(this, "loginNamePassword", "password", UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
                }
                if (storePwd != null) {
                    pwd = new String(UtilsD3DES.d3DESDecrypt(UtilsByteToHex.hexStringToBytes(storePwd)));
                }
            }
        }
    }

    @Override
    public void findID() {
        iv_history_loginactivity = (ImageView) findViewById(R.id.iv_history_loginactivity);
        tv_net_login = (TextView) findViewById(R.id.tv_net_login);
        et_pwd_loginactivity = (EditText) findViewById(R.id.et_pwd_loginactivity);
        et_username_loginactivity = (AutoCompleteTextView) findViewById(R.id.et_username_loginactivity);
        cb_autologin_loginactivity = (CheckBox) findViewById(R.id.cb_autologin_loginactivity);
        tv_forgetpsw_login = (TextView) findViewById(R.id.tv_forgetpsw_login);
        btn_login_loginactivity = (Button) findViewById(R.id.btn_login_loginactivity);

        MyApplication.initFileServerHost();
        // The server-switch label is shown only in debug builds.
        if (DebugValuse.deBug) {
            tv_net_login.setVisibility(View.VISIBLE);
        } else {
            tv_net_login.setVisibility(View.GONE);
        }
        // A non-null pwd means stored credentials were decrypted. Both fields are filled, the auto
        // box is checked, and the values are copied into userName/password, which the auto-login
        // call in setOnclick sends.
        if (pwd != null) {
            et_username_loginactivity.setText(name);
            et_pwd_loginactivity.setText(pwd);
            cb_autologin_loginactivity.setChecked(true);
            userName = name;
            password = pwd;
        } else {
            if (name != null) {
                et_username_loginactivity.setText(name);
            }
        }
    }


    /**
     * Counts back presses inside the three-second window; reset to 0 by a timer.
     */
    private int keyBackClickCount = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Post-increment picks the case. First press (0) shows a toast and schedules a reset
            // after 3000 ms. A second press (1) inside that window finishes and exits after 500
            // ms. Example: presses at 0 s and 2 s exit the app; presses at 0 s and 4 s show the
            // toast twice. A third press before the reset (count 2) matches no case and is only
            // consumed.
            switch (keyBackClickCount++) {
                case 0:
                    Toast.makeText(LoginActivity.this, "再按一次退出", Toast.LENGTH_LONG).show();
                    Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            keyBackClickCount = 0;
                        }
                    };
                    timer.schedule(timerTask, 3 * 1000);
                    break;
                case 1:
                    finish();
                    overridePendingTransition(R.anim.enter_right2left, R.anim.out_left2right);
                    Timer timer2 = new Timer();
                    TimerTask timerTask2 = new TimerTask() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    };
                    timer2.schedule(timerTask2, 500);
                    break;
            }
            // Back key-down is always consumed here; every other event goes to the superclass.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void initEditText() {
        // One 40dp square serves as bounds for both icons; setCompoundDrawables draws nothing
        // unless bounds are set, unlike the WithIntrinsicBounds variant.
        Rect rect = new Rect(0, 0, UtilsPic.Dp2Px(this, 40), UtilsPic.Dp2Px(this, 40));
        Drawable drawable = getResources().getDrawable(R.drawable.bg_tv_name);
        drawable.setBounds(rect);
        et_username_loginactivity.setCompoundDrawables(drawable, null, null, null);

        drawable = getResources().getDrawable(R.drawable.bg_tv_passwoed);
        drawable.setBounds(rect);
        et_pwd_loginactivity.setCompoundDrawables(drawable, null, null, null);
    }


    @Override
    public void setOnclick() {
        String msg = null;
        ImageView iv = (ImageView) findViewById(R.id.iv_1_login_weixin);
         TextView tv_wx = (TextView) findViewById(R.id.tv_1_login_weixin);

        initEditText();
        // The label follows DebugValuse.serverType; for any other type msg stays null and the
        // label text is set to null.
        switch (DebugValuse.serverType) {
            case onlineServer:
                msg = "线上";
                break;
            case testServer:
                msg = "线上(测试服务器)";
                break;
            case testLoca:
                msg = "本地";
                break;
        }
        tv_net_login.setText(msg);
        tv_net_login.setOnClickListener(v -> {
            ShowPopMenu_ListView<String> showPopMenu_listView = new ShowPopMenu_ListView<>();
            // Positions map to the array passed to showPop below: 0 local, 1 test server, anything
            // else online. The two must stay in the same order.
            showPopMenu_listView.setOnPopMenuClickListener((value, position, id) -> {
                if (position == 0) {
                    ConstHost.changeTestServer(ServerType.testLoca);
                } else if (position == 1) {
                    ConstHost.changeTestServer(ServerType.testServer);
                } else {
                    ConstHost.changeTestServer(ServerType.onlineServer);
                }
                // The label change is posted to the UI thread.
                runOnUiThread(() -> tv_net_login.setText(value));
            });
            showPopMenu_listView.showPop(this, tv_net_login, new String[]{"本地", "线上(测试服务器)", "线上"}, null, false);
        });

        // The WeiXin icon and text are shown only when sharing is usable and WeiXin is installed.
        // Each view is null-checked because findViewById returns null when the id is absent.
        boolean isHasWeiXin = Share.isCanUseShare(getMyActivity());
        if (isHasWeiXin) {
            Share share = new Share(this);
            if (tv_wx != null) {
                tv_wx.setVisibility(share.isInstallWeixin() ? View.VISIBLE : View.GONE);
            }
            if (iv != null) {
                iv.setVisibility(share.isInstallWeixin() ? View.VISIBLE : View.GONE);
            }
        }else {
            if (tv_wx != null) {
                tv_wx.setVisibility( View.GONE);
            }
            if (iv != null) {
                iv.setVisibility(  View.GONE);
            }
        }
        // Opens RegisterByPhoneNum in reset mode (isRegister false) rather than registration.
        tv_forgetpsw_login.setOnClickListener((v) -> {
            Intent intent = new Intent(LoginActivity.this, RegisterByPhoneNum.class);
            intent.putExtra("title", "重置密码");
            intent.putExtra("isRegister", false);
            startActivity(intent);
        });
        if (iv_history_loginactivity != null) {
            iv_history_loginactivity.setOnClickListener(this::getHistoryAccounts);
        }
        if (iv != null) {
            iv.setOnClickListener((v) -> {
                new Share(this).LoginByWeiXin();
            });
        }
        // Auto-login needs the preference enabled, both stored values decrypted, and no logout
        // flag. It sends the userName/password copied in findID.
        if (isAuto && name != null && pwd != null && !isLogout) {
            startHttpsNormal(userName, password);
        }
        // The checkbox persists isAutoLogin at once; the credentials themselves are saved only
        // after a successful login.
        cb_autologin_loginactivity.setOnCheckedChangeListener((buttonView, isChecked) -> UtilsSPWriteRead.wirteInfoToSP(LoginActivity.this, "loginNamePassword", "isAutoLogin", isChecked, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN));

        btn_login_loginactivity.setOnClickListener(v -> {
            // Input is trimmed. If either field is empty, an error text goes to parentHandler and
            // no request starts.
            userName = et_username_loginactivity.getText().toString().trim();
            password = et_pwd_loginactivity.getText().toString().trim();
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                Message.obtain(parentHandler, HISTORY_LOGIN_ERROR, "用户名或者密码不允许为空.").sendToTarget();
                return;
            }
            // deBug_use_http_login switches to the older single-request flow.
            if (!DebugValuse.deBug_use_http_login) {
                startHttpsNormal(userName, password);
            } else {
                startLoginByOriginal(false, userName, password);
            }
        });
    }

    /**
     * Hides the keyboard and lists past accounts; choosing one logs in with its stored name and
     * password. The HTTPS path marks it as a history login, so on failure the username is refilled
     * and the password cleared.
     */
    protected void getHistoryAccounts(View view) {
        Tools.hiddenInput(view);
        ShowPopMenu_ListView<SimpleUser_LogIn> showPopMenu_listView = new ShowPopMenu_ListView<>();
        showPopMenu_listView.setOnPopMenuClickListener((user, position, id) -> {
            if (!DebugValuse.deBug_use_http_login) {
                startHttpsHistory(user.getUserName(), user.getPassword());
            } else {
                startLoginByOriginal(true, false, user.getUserName(), user.getPassword());
            }
        });
        showPopMenu_listView.showPop(this, view, simpleUser_LogIns, null, false);
    }

    /**
     * Called from MyHandler after a successful login. It uses the userName/password last set by a
     * login start, stores each as hex of d3DES-encrypted bytes, and skips empty values.
     * isAutoLogin is written whether or not the box is checked, but stored credentials are left as
     * they are when it is unchecked.
     */
    private void saveUserNamePassword() {
        if (cb_autologin_loginactivity.isChecked()) {
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                UtilsSPWriteRead.wirteInfoToSP(LoginActivity.this, "loginNamePassword", "userName",
                        UtilsByteToHex.bytesToHexString(UtilsD3DES.d3DESEncrypt(userName.getBytes())),
                        UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
                UtilsSPWriteRead.wirteInfoToSP(LoginActivity.this, "loginNamePassword", "password",
                        UtilsByteToHex.bytesToHexString(UtilsD3DES.d3DESEncrypt(password.getBytes())),
                        UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
            }
        }
        UtilsSPWriteRead.wirteInfoToSP(LoginActivity.this, "loginNamePassword", "isAutoLogin",
                cb_autologin_loginactivity.isChecked(), UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
        ELog.i("islogin", "保存密码");
    }

    /**
     * Last credentials attempted; set by the login button, findID and each login start, and read
     * by auto-login and saveUserNamePassword.
     */
    String password, userName;


    /**
     * Used when the token request returns 10001. It is wrapped in runOnUiThread because it is
     * called from a worker thread. Binding starts BindWeiXiActivity with request code 101, whose
     * result onActivityResult handles.
     */
    private void showDialog() {
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
                    .setMessage("是否绑定微信")
                    .setNegativeButton("取消", (dialog, which) -> {

                    }).setPositiveButton("绑定", (dialog, which) -> {
                Intent intent = new Intent(LoginActivity.this, BindWeiXiActivity.class);
                intent.putExtra("title", "绑定微信");
                startActivityForResult(intent, 101);
            }).setCancelable(false).create().show();
        });
    }

    /**
     * TypeID "0" sends username and password; "1" sends only a WeiXin code.
     */
    private void startHttpsNormal(String username, String pwd) {
        startByHttpsGetToken2Login(false, "0", username, pwd, null);
    }

    private void startHttpsWX(String code) {
        startByHttpsGetToken2Login(false, "1", null, null, code);
    }

    private void startHttpsHistory(String username, String pwd) {
        startByHttpsGetToken2Login(true, "0", username, pwd, null);
    }

    /**
     * 登陆
     */
    private void startByHttpsGetToken2Login(boolean isHistoryAccount, String TypeID, String username, String pwd, String code) {
        // The fields are set before the request so a later success saves these exact values. The
        // edit texts are updated on the UI thread, since callers include listeners and the
        // receiver callback.
        password = pwd;
        userName = username;
        runOnUiThread(() -> {
            et_username_loginactivity.setText(username);
            et_pwd_loginactivity.setText(pwd);
        });
        UtilsTheadPool.runThead(() -> {//https获取token，再用token获取用户信息

            // The query parameter set depends on TypeID: name, password and type for "0", code and
            // type otherwise.
            String httpsUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_HTTPS_LOGIN_WS,
                    new String[]{"API", "LoginSystem"},
                    TypeID.equals("0") ? new String[]{"ValidationUsername", "ValidationPassword", "TypeID"} : new String[]{"Code", "TypeID"},
                    TypeID.equals("0") ? new String[]{username, pwd, TypeID} : new String[]{code, TypeID});
            EMessage.obtain(parentHandler, LOGIN_SUCCESS, "正在登录...");
            LoginToken token = new Tools().getObjectFromNetGsonByHttps(httpsUrl, LoginToken.class);


            // A null token gives an error with no text and still sends LOGIN_WEIXIN before
            // returning.
            if (token == null) {
                EMessage.obtain(parentHandler, HISTORY_LOGIN_ERROR);
                EMessage.obtain(parentHandler, LOGIN_WEIXIN);
                return;
            }
            // Any code other than 200 fails. 10001 also offers WeiXin binding, 304 runs the update
            // check, and history logins also refill the username through mHandler.
            int code2 = token.getResultCode(this);
            if (code2 != 200) {//失败
                EMessage.obtain(parentHandler, HISTORY_LOGIN_ERROR, token.getMessage());
                if (code2 == 10001) {
                    showDialog();
                } else if (code2 == 304) {
                    Tools.checkAppUpdate(this, true, null, null);
                }
                if (isHistoryAccount) {//回填用户名并清空密码
                    EMessage.obtain(mHandler, HISTORY_LOGIN_ERROR, username);
                }
                EMessage.obtain(parentHandler, LOGIN_WEIXIN);
                return;
            }

            //登陆成功,获取用户信息
            String uuid = UtilsAboutSystem.getImei(this);
            String versionName = UtilsAboutSystem.getVersionName(this);
            // Semicolon-joined client description: a fixed prefix, package name, version name, the
            // getImei value, and two fixed trailing fields.
            String clientString = "An;" + getPackageName() + ";" + versionName + ";" + uuid + ";enoch;3";//ClientString=　An；＜包名＞；＜版本号＞；＜手机串号＞
            // Second step: the token from the first response is exchanged for the user record at
            // HOST_IP_WS.
            String getUserUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetUserData"},
                    new String[]{"ValidationToken", "Client", "UUID"},
                    new String[]{token.getToken(), clientString, uuid});
            User2 user = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), getUserUrl, User2.class);
            // Sent as soon as the user request returns, before its result is checked, so every
            // outcome from here on sends it exactly once.
            EMessage.obtain(parentHandler, LOGIN_WEIXIN);

            if (user == null) {
                EMessage.obtain(parentHandler, HISTORY_LOGIN_ERROR);
                return;
            } else if (user.getResultCode(this) == 200) {
                //登陆成功,姓名密码保存到historyLogin文件
                for (int i = 0; i < simpleUser_LogIns.size(); i++) {
                    if (username != null && username.equals(simpleUser_LogIns.get(i).getUserName())) {
                        simpleUser_LogIns.remove(i);
                        break;
                    }
                }

                //增加账号
                if (!TextUtils.isEmpty(username)) {
                    simpleUser_LogIns.add(new SimpleUser_LogIn(username, user.getProfile().getDisplayName(), pwd));
                }
                // The whole list is rewritten to the historyLogin file after each successful
                // login.
                Tools.saveObject(getFilesDir().getAbsolutePath(), "/historyLogin", simpleUser_LogIns);


                // The profile keeps the credentials, client string and id before it is installed
                // in MyApplication and saved by Tools.saveUserInfo.
                user.getProfile().setValidationUsername(username);
                user.getProfile().setValidationPassword(pwd);
                user.getProfile().setClientString(clientString);
                user.getProfile().setUUID(uuid);
                MyApplication.setUser(user);
                Tools.saveUserInfo(this);
                // false lets MyHandler save credentials when the box is checked; this flow sends
                // false for history logins too.
                EMessage.obtain(mHandler, LOGIN_SUCCESS, false);
            } else {
                EMessage.obtain(parentHandler, HISTORY_LOGIN_ERROR, user.getMessage());
            }
        });
    }


    /**
     * @param isHistoryAccount 是否是历史账号的登陆
     * @param username         账号
     * @param pwd              密码
     *                         <p>
     *                         选择历史账号登陆成功之后，不用保存登陆信息
     */
    @Deprecated
    private void startLoginByOriginal(boolean isHistoryAccount, String username, String pwd) {
        // This overload never skips saving; isHistoryAccount is passed through unchanged.
        startLoginByOriginal(false, isHistoryAccount, username, pwd);
    }

    /**
     * Older flow: a single LoginV5 request carries the credentials together with Client and UUID.
     */
    @Deprecated
    private void startLoginByOriginal(boolean isHistoryAccount, boolean isSkipSave, String username, String pwd) {
        this.userName = username;
        this.password = pwd;
        UtilsTheadPool.runThead(() -> {

            String uuid = UtilsAboutSystem.getImei(LoginActivity.this);
            String versionName = UtilsAboutSystem.getVersionName(LoginActivity.this);
            String clientString = "An;" + getPackageName() + ";" + versionName + ";" + uuid + ";enoch;3";//ClientString=　An；＜包名＞；＜版本号＞；＜手机串号＞
            Message.obtain(parentHandler, LOGIN_SUCCESS, "正在登录...").sendToTarget();
            String loginurl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "LoginV5"},
                    new String[]{"ValidationUsername", "ValidationPassword", "Client", "UUID"},
                    new String[]{username, pwd, clientString, uuid});
            User2 user2;
            // On an Exception, LOGIN_WEIXIN and an error go out and the method returns. On an
            // Error, the same messages go out and the Error is rethrown.
            try {
                user2 = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), loginurl, User2.class);
            } catch (Exception e) {
                e.printStackTrace();
                Message.obtain(parentHandler, LOGIN_WEIXIN).sendToTarget();
                EMessage.obtain(parentHandler, HISTORY_LOGIN_ERROR);
                return;
            } catch (Error e) {
                Message.obtain(parentHandler, LOGIN_WEIXIN).sendToTarget();
                EMessage.obtain(parentHandler, HISTORY_LOGIN_ERROR);
                throw e;
            }
            Message.obtain(parentHandler, LOGIN_WEIXIN).sendToTarget();

            if (user2 == null) {

                EMessage.obtain(parentHandler, HISTORY_LOGIN_ERROR);
                return;
            }

            // 304 runs the update check and then falls through to the shared failure path below;
            // other non-200 codes go straight to it.
            int code = user2.getResultCode(this);
            if (code == 200) {//成功
                //登陆成功,姓名密码保存到historyLogin文件
                for (int i = 0; i < simpleUser_LogIns.size(); i++) {
                    if (username != null && username.equals(simpleUser_LogIns.get(i).getUserName())) {
                        simpleUser_LogIns.remove(i);
                        break;
                    }
                }

                //增加账号
                simpleUser_LogIns.add(new SimpleUser_LogIn(username, user2.getProfile().getDisplayName(), pwd));
                Tools.saveObject(getFilesDir().getAbsolutePath(), "/historyLogin", simpleUser_LogIns);


                user2.getProfile().setValidationUsername(username);
                user2.getProfile().setValidationPassword(pwd);
                user2.getProfile().setClientString(clientString);
                user2.getProfile().setUUID(uuid);
                MyApplication.setUser(user2);
                // isSkipSave skips Tools.saveUserInfo and is passed as msg.obj, so MyHandler also
                // skips saveUserNamePassword.
                if (!isSkipSave) {
                    Tools.saveUserInfo(this);
                }
                EMessage.obtain(mHandler, LOGIN_SUCCESS, isSkipSave);
                return;//成功
            } else if (code == 304) {
                Tools.checkAppUpdate(this, true, null, null);
            }
            EMessage.obtain(parentHandler, HISTORY_LOGIN_ERROR, user2.getMessage());
            if (isHistoryAccount) {//回填用户名并清空密码
                EMessage.obtain(mHandler, HISTORY_LOGIN_ERROR, username);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code to Tools so the update dialog can continue after its
        // storage-permission request.
        Tools.onAppUpdatePermissionResult(requestCode);//升级对话框申请的存储权限
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ELog.i("OnWeiXinLogin","onActivityResult");
        // Accepts request code or result code 101, but only when both extras are present; it then
        // runs a normal HTTPS login with the returned credentials.
        if ((requestCode == 101 || resultCode == 101) && data != null && data.hasExtra("password") && data.hasExtra("username")) {
            startHttpsNormal(data.getStringExtra("username"), data.getStringExtra("password"));
        }
    }

    @Override
    public void OnWeiXinLogin(String code) {
        ELog.i("OnWeiXinLogin","OnWeiXinLogin");
        startHttpsWX(code);
    }

    @Override
    public void OnShare2OtherSuccess() {

    }

    @Override
    protected int getStatusBarColor() {
        return android.R.color.white;
    }


    private MyHandler mHandler;

    /**
     * Static, holding only a WeakReference, so queued messages do not keep the activity alive;
     * messages arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoginActivity> weakReference;

        MyHandler(LoginActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Clears MyApplication.isPassWordError and does nothing if the stored user is
                // unusable. A missing head URL (or the debug flag) opens Login_ModHead. A password
                // flagged by Tools.isNeedModPwd opens ModPwd. Otherwise credentials may be saved,
                // MainActivity2 opens and this activity finishes. It stays open in the first two
                // branches.
                case LOGIN_SUCCESS:
                    MyApplication.isPassWordError = false;
                    CheckUser2 checkUser2 = MyApplication.checkUser2();
                    if (!checkUser2.isCanUse()) {
                        return;
                    }
                    UserBaseInfo userBaseInfo = checkUser2.getUser2().getProfile();
                    if (DebugValuse.deBug_modHeadPwd || TextUtils.isEmpty(userBaseInfo.getHeadURL())) {
                        EMessage.obtain(activity.parentHandler, HISTORY_LOGIN_ERROR, "请修改头像");
                        Intent intent = new Intent(activity, Login_ModHead.class);
                        intent.putExtra("title", "修改头像");
                        activity.startActivity(intent);
                    } else if (DebugValuse.deBug_modHeadPwd || (userBaseInfo.getValidationPassword() != null && Tools.isNeedModPwd(userBaseInfo.getValidationPassword()))) {
                        EMessage.obtain(activity.parentHandler, HISTORY_LOGIN_ERROR, "密码长度不允许小于6位或者为初始密码,请修改");
                        Intent intent = new Intent(activity, ModPwd.class);
                        intent.putExtra("isTooSimaple", true);
                        intent.putExtra("title", "修改密码");
                        activity.startActivity(intent);
                    } else {
                        if (activity.cb_autologin_loginactivity.isChecked()) {//保存密码
                            // obj is the Boolean sent with LOGIN_SUCCESS; true means skip saving,
                            // and a missing obj also skips it.
                            if (msg.obj != null && !((boolean) msg.obj)) {//登陆历史账号成功之后，不用保存
                                activity.saveUserNamePassword();
                            }
                        }
                        activity.startActivity(new Intent(activity, MainActivity2.class));
                        activity.finish();
                    }
                    break;
                // obj is the username sent by a failed history login; the password field is always
                // cleared.
                case HISTORY_LOGIN_ERROR:
                    activity.et_username_loginactivity.setText((String) msg.obj);
                    activity.et_pwd_loginactivity.setText("");
                    break;
            }
        }
    }

    private Button btn_login_loginactivity;
    private CheckBox cb_autologin_loginactivity;
    private EditText et_pwd_loginactivity;
    private AutoCompleteTextView et_username_loginactivity;
    private ImageView iv_history_loginactivity;
    /**
     * Filled in initView, shown by the history popup, and changed on worker threads after each
     * successful login.
     */
    private ArrayList<SimpleUser_LogIn> simpleUser_LogIns;
    private TextView tv_forgetpsw_login, tv_net_login;
}
