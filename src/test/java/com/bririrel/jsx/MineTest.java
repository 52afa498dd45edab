/*
 * Robolectric tests of the Mine tab against a fake platform loaded from mine.json. Each test logs
 * in as the teacher or the parent through mine, which lands on the Mine tab. The test then taps
 * entries and checks either the activity the tap started or what the platform's account holds
 * afterwards. opened and accountInfo wrap the pattern of tapping something and checking the next
 * start. profile reads the saved profile back out of the platform so a test can see what the app
 * wrote. The expected texts, permissions and ids all come from that fixture.
 */
package com.bririrel.jsx;

import static com.bririrel.jsx.Host.click;
import static com.bririrel.jsx.Host.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bririrel.jsx.jsxrfloca.RFLastLocaActivity;
import com.bririrel.jsx.tools.Tools;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import platform.Platform;
import platform.PlatformServer;

/**
 * Mine (the main screen's last tab), its menus, the account info and the privacy menu, as a teacher and a parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a phone tall enough to show the whole of Mine without scrolling
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures, which Fresco decodes for the menu's icons
public class MineTest {
    /**
     * Login names of two fixture accounts with different permissions; both log in with the same
     * password below.
     */
    private static final String TEACHER = "13800000001";
    private static final String PARENT = "13800000002";
    /**
     * Set before every test; assertions read the accounts it holds to see what the app sent to the
     * platform.
     */
    private Platform platform;

    @Before
    public void platform() throws Exception {
        // Runs before every test, so the fixture is loaded anew for each one.
        platform = Host.platform("/platform/mine.json");
    }

    /** Logs in and opens the Mine tab. */
    private static Activity mine(String user) throws Exception {
        Activity main = Host.logInToMain(user, "jsx2026ok");
        Screen.click("我的");
        // Both users' menus show 隐私, so waiting for it keeps callers from looking at a menu that
        // isn't built yet.
        Host.waitFor(() -> Screen.withText("隐私"));
        return main;
    }

    private static void opened(String item, Class<?> type) throws Exception {
        click(item);
        // The started intent carries only a component name, so class names are compared rather
        // than classes.
        assertEquals(type.getName(), Host.nextStarted().getComponent().getClassName());
    }

    /** Taps the Mine header (showing the user's display name). */
    private static void accountInfo(String displayName) throws Exception {
        click(displayName);
        openNext(MyAccountInfoMod.class);
    }

    private JsonObject profile(String user) {
        // The profile nested under User in the stored account, where the platform keeps
        // DisplayName and IsBindedToWX.
        return platform.account(user).getAsJsonObject("User").getAsJsonObject("Profile");
    }

    @Test
    public void mineShowsTheItemsOfTheTeachersPermissionsAndOpensThem() throws Exception {
        // xlv_all is the Mine menu list; its children are the rows whose icons are checked below.
        ViewGroup items = mine(TEACHER).findViewById(R.id.xlv_all);
        // The user-name line is built from the login number, and each following entry needs a
        // permission the teacher has.
        assertTrue(Screen.texts().containsAll(Arrays.asList("王老师", "用户名:13800000001", "阳光小学", "教师红榜", "我的私信", "教室直播", "考勤接送", "家校信", "班级作品审核", "园区展示", "我的服务", "隐私")));
        // each item's icon, which the menu loads (through Fresco) from the app's own pictures
        List<SimpleDraweeView> icons = IntStream.range(0, items.getChildCount()).mapToObj(i -> (SimpleDraweeView) items.getChildAt(i).findViewById(R.id.iv_icon_allmenu))
                .filter(icon -> icon != null && icon.getVisibility() == View.VISIBLE).collect(Collectors.toList());
        // Needed because allMatch over an empty list is true, so without this check the wait below
        // would pass with no icon at all.
        assertFalse(icons.isEmpty());
        // An icon counts as loaded once its drawee hierarchy holds an image, which needs the
        // native graphics mode set on the class.
        Host.waitFor(() -> icons.stream().allMatch(icon -> icon.getHierarchy().hasImage()));
        opened("教师红榜", AllRedHeartActivity.class);
        opened("我的私信", PrivateMessageActivity.class);
        opened("我的服务", ShowServiceExpire.class);
        opened("班级作品审核", ClassProductAuditActivity.class);
        opened("教室直播", SqctoPlayActivity.class);
        click("园区展示");
        // 88 is the show group id from the fixture; a missing extra would read as 0 and fail.
        assertEquals(88, Host.nextStarted().getIntExtra("school_showgroup_id", 0));
        // The header shows the display name, and tapping it opens the account info screen.
        opened("王老师", MyAccountInfoMod.class);
    }

    @Test
    public void aParentSeesOnlyWhatHisPermissionsGive() throws Exception {
        mine(PARENT);
        // The parent's permissions leave out these three entries that the teacher sees.
        assertNull(Screen.withText("教师红榜"));
        assertNull(Screen.withText("考勤接送"));
        assertNull(Screen.withText("家校信"));
        accountInfo("李家长");
        // Waiting for 改昵称 first makes sure the account screen is filled, so the null below means
        // absent rather than not drawn yet.
        Host.waitFor(() -> Screen.withText("改昵称"));
        assertNull(Screen.withText("个人信息")); // for the school's teachers only
    }

    @Test
    public void jsxAndAttendanceMenusShowThePermittedItems() throws Exception {
        mine(TEACHER);
        click("家校信");
        // 家校信 opens the generic MenuActivity filled with that section's permitted items.
        openNext(MenuActivity.class);
        click("我的作品");
        Intent works = Host.nextStarted();
        assertEquals(ByTimeMixPostTypeActivity.class.getName(), works.getComponent().getClassName());
        assertEquals(4, works.getIntExtra("BY_TIME_TYPE", 0));
        // 班级作品 is permitted to this teacher; 我的收藏 and 校园一卡通 are not.
        assertTrue(Screen.texts().contains("班级作品"));
        assertNull(Screen.withText("我的收藏"));
        assertNull(Screen.withText("校园一卡通"));

        click("考勤接送");
        openNext(MenuActivity.class);
        // Tapping the first item starts the next activity while the menu itself stays on screen
        // for the steps below.
        opened("接收班级成员刷卡消息", SelectClassForGetAttenMsgActivity.class);
        assertNull(Screen.withText("学生资料"));
        // The label sits two levels below its row, and the row holds the tb_allmenu switch.
        View voice = (View) Screen.withText("语音播报系统推送的消息").getParent().getParent();
        voice.findViewById(R.id.tb_allmenu).performClick();
        // The switch's state is stored in the open_speak preferences, so the test waits on that
        // stored flag rather than on the button.
        Host.waitFor(() -> Host.app().getSharedPreferences("open_speak", 0).getBoolean("open_speak_key_1001", false));

        click("位置查询"); // the students with a location card (API/GetRFIDRosters): one, so straight to its menu
        openNext(RFLocaMenuActivity.class);
        click("最近位置");
        Intent last = Host.nextStarted();
        assertEquals(RFLastLocaActivity.class.getName(), last.getComponent().getClassName());
        // The single roster's card id is handed to the last-location screen.
        assertEquals("RF0001", last.getStringExtra("RF_ID"));
        assertTrue(Screen.texts().contains("历史轨迹"));
    }

    @Test
    public void privacyMenuOpensTheAgreementAndPrivacyPages() throws Exception {
        mine(TEACHER);
        click("隐私");
        openNext(MenuActivity.class);
        click("用户协议");
        Intent agreement = Host.nextStarted();
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(agreement.getBooleanExtra("isPrivate", true));
        click("隐私政策");
        Intent privacy = Host.nextStarted();
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // The default is false here, so this passes only if the extra is present and true.
        assertTrue(privacy.getBooleanExtra("isPrivate", false));
        opened("系统权限详情", SystemPrivateDetailsActivity.class);
        opened("第三方信息共享详情", OtherPrivateDetailsActivity.class);
    }

    @Test
    public void changedDisplayNameShowsAtOnceOnMine() throws Exception {
        mine(TEACHER);
        accountInfo("王老师");
        click("改昵称");
        Activity mod = openNext(ModDisplayName.class);
        // The nickname screen shows the current name before any edit.
        assertEquals("王老师", ((TextView) mod.findViewById(R.id.tv_nickname_modeinfo)).getText().toString());
        EditText name = mod.findViewById(R.id.et_nickname_modinfo);
        // Twenty-one characters, one over the limit that the toast names.
        name.setText("一二三四五六七八九十一二三四五六七八九十一");
        // The count of platform requests is taken before the tap, so an equal count afterwards
        // proves the app refused the name without asking the platform.
        int requests = PlatformServer.requests();
        mod.findViewById(R.id.btn_sure_modinfo).performClick();
        Host.toast("昵称的长度应该保持在20个字符以内");
        assertEquals(requests, PlatformServer.requests());

        name.setText("王芳老师");
        mod.findViewById(R.id.btn_sure_modinfo).performClick();
        // The screen finishes once the save has come back.
        Host.waitFor(mod::isFinishing);
        // The new name must appear in three places: on the platform, in the Mine header and in the
        // login saved on the device.
        assertEquals("王芳老师", profile(TEACHER).get("DisplayName").getAsString());
        assertTrue(Screen.texts().contains("王芳老师")); // the Mine header
        assertEquals("王芳老师", Tools.loginByLocation(mod).getProfile().getDisplayName());
    }

    @Test
    public void changePasswordFromAccountInfo() throws Exception {
        mine(TEACHER);
        accountInfo("王老师");
        click("改密码");
        Activity mod = openNext(ModPwd.class);
        ((EditText) mod.findViewById(R.id.et_modpwd_firstpwd)).setText("newpass88");
        ((EditText) mod.findViewById(R.id.et_modpwd_secondpwd)).setText("newpass88");
        mod.findViewById(R.id.btn_sure_modpwd).performClick();
        Host.waitFor(mod::isFinishing);
        // The platform keeps the password under ValidationPassword, so this proves the new one was
        // sent.
        assertEquals("newpass88", platform.account(TEACHER).get("ValidationPassword").getAsString());
    }

    @Test
    public void unbindWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo(); // the WeChat app on the phone, signed as WeChat is
        weChat.packageName = "com.tencent.mm";
        // The signature is read by reflection from the SDK's WX_APP_SIGNATURE field, so it matches
        // whatever that class holds.
        weChat.signatures = new Signature[]{new Signature(ReflectionHelpers.<String>getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        // Installed before logging in, ahead of anything the app asks the package manager.
        shadowOf(Host.app().getPackageManager()).installPackage(weChat);
        mine(TEACHER);
        accountInfo("王老师");
        click("解除与微信的绑定");
        // Once unbound, the account screen offers binding instead.
        Host.waitFor(() -> Screen.withText("马上绑定微信"));
        assertFalse(profile(TEACHER).get("IsBindedToWX").getAsBoolean());
        // The open id is removed from the account altogether, not blanked.
        assertNull(platform.account(TEACHER).get("WeiXinOpenID"));
    }

    @Test
    public void teacherChangesHisPersonalInfo() throws Exception {
        mine(TEACHER);
        accountInfo("王老师");
        click("个人信息");
        Activity info = openNext(MyPersonalInfoActivity.class);
        // The birthday is filled in after a teacher is picked, so the test waits for the exact
        // value.
        click("王芳"); // the school's teachers the user is
        TextView birthday = info.findViewById(R.id.tv_brithday_baby);
        Host.waitFor(() -> "1990-03-08".equals(birthday.getText().toString()));
        // The fixture's teacher is stored with the g radio checked.
        assertTrue(((RadioButton) info.findViewById(R.id.rb_sex_g_personal)).isChecked());
        assertTrue(Screen.texts().contains("姓名 ：王芳"));

        info.findViewById(R.id.rb_sex_b_personal).performClick();
        click("确定");
        Host.waitFor(info::isFinishing);
        // Roster 711 is the picked teacher; 1 is the GenderID its record holds once the b radio is
        // saved.
        assertEquals(1, platform.record("RosterID", "711").get("GenderID").getAsInt());
    }

    @Test
    public void logOutClearsTheSavedUserSoTheNextStartGoesToLogin() throws Exception {
        // A fresh install first shows the agreement; accepting it leads to a start that opens the
        // login screen.
        Host.launch();
        Screen.click("同意并进入APP");
        Host.open(Host.nextStarted()); // the first start after install asks for a login
        openNext(LoginActivity.class);
        mine(TEACHER);
        accountInfo("王老师");
        // A login is saved on the device before logging out, so the null after logout shows the
        // logout cleared it.
        assertTrue(Tools.loginByLocation(Host.app()) != null);
        click("退出登录");
        // The default is false, so this requires the login screen to be opened with isLogout set.
        assertTrue(openNext(LoginActivity.class).getIntent().getBooleanExtra("isLogout", false));
        assertNull(Tools.loginByLocation(Host.app()));

        MyApplication.setUser(null); // the next start of the app
        Host.launch();
        // With no user kept in the application and none saved, the next start opens the login
        // screen again.
        Host.open(Host.nextStarted());
        openNext(LoginActivity.class);
    }
}
