package com.bririrel.jsx;

import static com.bririrel.jsx.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.SimpleUser_LogIn;
import com.bririrel.jsx.tools.Tools;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import platform.AccountApi;
import platform.PlatformServer;

/**
 * Logging in against the platform stand-in, staying logged in, the history accounts, resetting the password,
 * WeChat without the WeChat app, and the result codes that send the user back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs before each test, so every test starts from the accounts in users.json.
     */
    @Before
    public void platform() throws Exception {
        Host.platform("/platform/users.json");
    }

    /**
     * The id must name an EditText in that activity's layout, or the cast throws
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Auto-login is ticked before the click, so the saved isAutoLogin flag can be checked as true
     * afterwards.
     */
    @Test
    public void logInSavesTheUserAndOpensTheMainScreen() throws Exception {
        Activity login = Host.open(new Intent(Host.app(), LoginActivity.class)).get();
        ((CheckBox) login.findViewById(R.id.cb_autologin_loginactivity)).setChecked(true);
        type(login, R.id.et_username_loginactivity, "13800000001");
        type(login, R.id.et_pwd_loginactivity, "jsx2026ok");
        login.findViewById(R.id.btn_login_loginactivity).performClick();

        // The next intent the app starts must target MainActivity2; waitForStarted waits until the
        // app starts one.
        assertEquals(MainActivity2.class.getName(), Host.waitForStarted().getComponent().getClassName());
        // The login history is read back from the serialised historyLogin file in the files
        // directory, and its first entry must be the account just used.
        @SuppressWarnings("unchecked")
        List<SimpleUser_LogIn> history = (List<SimpleUser_LogIn>) Tools.getObject(login.getFilesDir().getAbsolutePath() + "/historyLogin");
        assertEquals("13800000001", history.get(0).getUserName());
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences saved = login.getSharedPreferences("loginNamePassword", 0);
        assertTrue(saved.getBoolean("isAutoLogin", false));
        assertNotNull(saved.getString("userName", null));
        assertNotNull(MyApplication.getUserToken());
        assertEquals("王老师", Tools.loginByLocation(login).getProfile().getDisplayName());
    }

    /**
     * The toast shows the platform's own error text, and no new screen is started.
     */
    @Test
    public void wrongPasswordShowsThePlatformsMessage() throws Exception {
        Host.typeLogin("13800000001", "wrong-password");
        toast("用户名或密码错误");
        assertNull(Host.nextStarted());
    }

    @Test
    public void emptyPasswordIsRefusedWithoutARequest() throws Exception {
        int before = PlatformServer.requests();
        Host.typeLogin("13800000001", "");
        toast("用户名或者密码不允许为空.");
        assertEquals(before, PlatformServer.requests());
        assertNull(Host.nextStarted());
    }

    /**
     * The first launch goes through the agreement screen and a login; the second launch must go
     * straight to MainActivity2 on what that login saved.
     */
    @Test
    public void theNextStartGoesStraightToTheMainScreen() throws Exception {
        Host.launch();
        Screen.click("同意并进入APP");
        Host.open(Host.nextStarted());
        assertEquals(LoginActivity.class.getName(), Host.waitForStarted().getComponent().getClassName());
        Host.logIn("13800000001", "jsx2026ok");

        // Clearing the in-memory user means the second launch can rely only on the saved login.
        MyApplication.setUser(null);
        Host.launch();
        Host.open(Host.nextStarted());
        assertEquals(MainActivity2.class.getName(), Host.waitForStarted().getComponent().getClassName());
    }

    @Test
    public void tooSimplePasswordIsChangedBeforeGoingOn() throws Exception {
        Activity modPwd = Host.logIn("13800000002", "123456").get();
        assertEquals(ModPwd.class, modPwd.getClass());
        type(modPwd, R.id.et_modpwd_firstpwd, "newpass88");
        type(modPwd, R.id.et_modpwd_secondpwd, "newpass88");
        modPwd.findViewById(R.id.btn_sure_modpwd).performClick();
        assertEquals(MainActivity2.class.getName(), Host.waitForStarted().getComponent().getClassName());
        assertEquals("newpass88", PlatformServer.platform().account("13800000002").get("ValidationPassword").getAsString());
    }

    @Test
    public void missingHeadPhotoIsUploadedBeforeGoingOn() throws Exception {
        Activity modHead = Host.logIn("13800000003", "jsx2026ok").get();
        assertEquals(Login_ModHead.class, modHead.getClass());
        modHead.findViewById(R.id.btn_set_head_modhead).performClick();
        Intent pick = Host.waitForStarted();

        File photo = new File(modHead.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick intent that the screen started with RESULT_OK and the photo's file Uri,
        // as the system picker would.
        shadowOf(modHead).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Host.waitFor(() -> PlatformServer.platform().account("13800000003").getAsJsonObject("User")
                .getAsJsonObject("Profile").has("HeadURL"));
        Host.waitFor(() -> modHead.findViewById(R.id.btn_next_modhead).getVisibility() == View.VISIBLE);
        modHead.findViewById(R.id.btn_next_modhead).performClick();
        assertEquals(MainActivity2.class.getName(), Host.waitForStarted().getComponent().getClassName());
    }

    /**
     * The first login puts the account into the history, so the history list can offer it by name
     * and number.
     */
    @Test
    public void historyAccountFillsTheFieldsAndLogsIn() throws Exception {
        Host.logIn("13800000001", "jsx2026ok");
        Activity login = Host.open(new Intent(Host.app(), LoginActivity.class)).get();
        login.findViewById(R.id.iv_history_loginactivity).performClick();
        Screen.click("王老师(13800000001)");
        // Picking the entry fills the username field and logs in without another click.
        Host.waitFor(() -> "13800000001".equals(((EditText) login.findViewById(R.id.et_username_loginactivity)).getText().toString()));
        assertEquals(MainActivity2.class.getName(), Host.waitForStarted().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetByMobile() throws Exception {
        Activity login = Host.open(new Intent(Host.app(), LoginActivity.class)).get();
        Screen.click("忘记密码");
        Activity reset = Host.open(Host.nextStarted()).get();
        type(reset, R.id.et_phonenum_register, "13800000001");
        reset.findViewById(R.id.vb_code_register).performClick();
        String code = Host.waitFor(() -> AccountApi.validationCodeSentTo("13800000001"));
        type(reset, R.id.et_verifacationcode_register, code);
        type(reset, R.id.et_pwd_register, "reset2026");
        type(reset, R.id.et_pwdconfig_register, "reset2026");
        reset.findViewById(R.id.btn_sure_register).performClick();
        toast("密码已重置");
        // waitFor returns the value of isFinishing once it becomes true.
        assertTrue(Host.waitFor(reset::isFinishing));

        Host.logIn("13800000001", "reset2026");
    }

    /**
     * The WeChat icon is not shown; calling LoginByWeiXin directly must still show the
     * not-installed toast and leave no user token.
     */
    @Test
    public void weChatLoginNeedsTheWeChatApp() throws Exception {
        Activity login = Host.open(new Intent(Host.app(), LoginActivity.class)).get();
        assertTrue(!login.findViewById(R.id.iv_1_login_weixin).isShown());
        new com.bririrel.jsx.server.Share((cn.com.zalrifen.utils.activity.BaseActivity) login).LoginByWeiXin();
        toast("没有安装微信客户端，请安装后再试.");
        assertNull(MyApplication.getUserToken());
    }

    /**
     * Each reply is fed to getResultCode on the main screen: 10000 returns to LoginActivity and
     * clears the stored login, 20001 also returns to LoginActivity, and 301 opens
     * RegisterByPhoneNum.
     */
    @Test
    public void resultCodesSendTheUserBack() throws Exception {
        Activity main = Host.logIn("13800000001", "jsx2026ok").get();
        reply(10000).getResultCode(main);
        Intent back = Host.waitForStarted();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // After code 10000, loginByLocation finds no stored login.
        assertNull(Tools.loginByLocation(main));

        main = Host.logIn("13800000001", "jsx2026ok").get();
        reply(20001).getResultCode(main);
        assertEquals(LoginActivity.class.getName(), Host.waitForStarted().getComponent().getClassName());

        reply(301).getResultCode(main);
        assertEquals(RegisterByPhoneNum.class.getName(), Host.waitForStarted().getComponent().getClassName());
    }

    /**
     * Builds a JustForResultCodeJSX from JSON text with Gson; only ResultCode differs between
     * calls, and the message is always the same.
     */
    private static JustForResultCodeJSX reply(int code) {
        return new Gson().fromJson("{\"ResultCode\":" + code + ",\"Message\":\"登录信息已失效\"}", JustForResultCodeJSX.class);
    }
}
