/*
 * Robolectric tests drive the app's first start through the Host and Screen helpers. Launching the
 * app shows the consent screen: the agree button stores a flag in the "sp_normal" preferences and
 * starts ShowGuidActivity, while the refuse button finishes the screen without storing it. The
 * page test follows each click's started intent to UserAgreementActivity and its detail screens,
 * and checks which URL the embedded WebView loaded. The splash test opens ShowGuidActivity
 * directly and polls until it starts LoginActivity. Every check reads the next started intent only
 * after the click that causes it.
 */
package com.bririrel.jsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The start: privacy consent, the agreement and privacy pages, and the splash routing without a saved login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * One application instance per test, used both to read preferences and to build intents.
     */
    private final Application app = Host.app();

    private ActivityController<? extends Activity> launch() throws Exception {
        return Host.launch();
    }

    private Intent nextStarted() {
        return Host.nextStarted();
    }

    /**
     * Checks that the intent names the expected class before opening it, so a wrong screen fails
     * on the class name and a null intent fails with "no screen opened" rather than a
     * NullPointerException.
     */
    private <T extends Activity> T open(Intent intent, Class<T> type) throws Exception {
        assertNotNull("no screen opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(Host.open(intent).get());
    }

    /**
     * A missing key reads as false, so a fresh install counts as not having consented.
     */
    private boolean consentStored() {
        return app.getSharedPreferences("sp_normal", 0).getBoolean("SP_NORMAL_KEY_is_no_show_useragreement_2", false);
    }

    @Test
    public void consentAgreeOpensTheAppAndIsRemembered() throws Exception {
        launch();
        assertTrue(Screen.texts().containsAll(Arrays.asList("用户协议", "隐私政策", "同意并进入APP", "不同意并退出APP")));

        Screen.click("同意并进入APP");
        assertTrue(consentStored());
        // A single click both stores the flag and starts ShowGuidActivity.
        assertEquals(ShowGuidActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the next start passes straight on
        Activity second = launch().get();
        // With the flag stored, the second launch starts ShowGuidActivity without any click and
        // finishes itself (checked on the next line).
        assertEquals(ShowGuidActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void consentRefusedClosesTheScreen() throws Exception {
        Activity consent = launch().get();
        Screen.click("不同意并退出APP");
        assertTrue(consent.isFinishing());
        // Refusing leaves the flag at its default, false.
        assertTrue(!consentStored());
    }

    @Test
    public void agreementAndPrivacyPages() throws Exception {
        launch();
        Screen.click("用户协议");
        Activity agreement = open(nextStarted(), UserAgreementActivity.class);
        assertEquals("用户协议", ((android.widget.TextView) agreement.findViewById(R.id.tv_title_allactivity)).getText().toString());
        // The view found by id is searched depth-first for a WebView, and the Robolectric shadow
        // reports the URL it last loaded.
        WebView page = webViewIn(agreement.findViewById(R.id.vw_useragreenment));
        assertEquals("http://app.example/UA.htm", shadowOf(page).getLastLoadedUrl());

        Screen.click("系统权限收集详情");
        open(nextStarted(), SystemPrivateDetailsActivity.class);
        assertTrue(Screen.texts().contains("麦克风"));

        // The privacy page is opened directly with "isPrivate" set to true, and it loads PA.htm
        // instead of the agreement's UA.htm.
        agreement = open(new Intent(app, UserAgreementActivity.class).putExtra("title", "隐私政策").putExtra("isPrivate", true), UserAgreementActivity.class);
        assertEquals("http://app.example/PA.htm", shadowOf(webViewIn(agreement.findViewById(R.id.vw_useragreenment))).getLastLoadedUrl());
        Screen.click("第三方信息共享清单");
        open(nextStarted(), OtherPrivateDetailsActivity.class);
        assertTrue(Screen.texts().contains("支付宝"));
    }

    @Test
    public void splashWithoutSavedLoginOpensLogin() throws Exception {
        Host.open(new Intent(app, ShowGuidActivity.class));
        Intent next = null;
        // Polls for up to 10 seconds of wall-clock time, idling the main looper every 50 ms,
        // because the splash screen starts its next screen later rather than during creation; if
        // nothing starts in time, next stays null and open fails with "no screen opened".
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            next = nextStarted();
        }
        Activity login = open(next, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.et_username_loginactivity));
        assertNotNull(login.findViewById(R.id.et_pwd_loginactivity));
        assertTrue(login.findViewById(R.id.et_username_loginactivity).isShown());
        assertTrue(login.findViewById(R.id.et_pwd_loginactivity).isShown());
    }

    /** The system WebView inside the X5 WebView. */
    private static WebView webViewIn(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webViewIn(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        // Reached only when no branch of the tree holds a WebView.
        throw new AssertionError("no WebView in " + view);
    }
}
