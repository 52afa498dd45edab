/*
 * Robolectric tests that drive the app's push handling end to end. Each test hands a JSON payload
 * to PushManager.deliverTransmit and then reads the results back through Robolectric's shadows:
 * posted notifications, badge-count broadcasts to a fake launcher, red points beside the main
 * screen's tabs, and text given to TextToSpeech. Before each test, the setup loads the push
 * platform fixture and installs the launcher before logging in. It then waits for the push alias,
 * so the tests' pushes reach a logged-in main screen. The app works on its own threads, so
 * assertions poll with Host.waitFor instead of assuming when that work has finished.
 */
package com.bririrel.jsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;

import com.bririrel.jsx.receiver.GetNewJPshReceiver;
import com.bririrel.jsx.view.ToggleButton;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Push messages: Getui hands a message to the app's intent service, the main screen shows and passes it on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PushTest {
    /**
     * The action of the broadcasts that badge() reads; installLauncher registers the launcher's
     * badge receiver under the same string.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
    private ActivityController<? extends Activity> screen;
    private Activity main;

    @Before
    public void logIn() throws Exception {
        Host.platform("/platform/push.json");
        installLauncher();
        screen = Host.logIn("13800000002", "jsx2026ok");
        main = screen.get();
        // Waits until the app has set this user's push alias, so pushes sent by the tests arrive
        // only after login has finished.
        Host.waitFor(() -> "ID1002".equals(PushManager.getInstance().getAlias()));
    }

    @Test
    public void pushesNotifyBadgeTheLauncherAndMarkTheirTabs() throws Exception {
        push("{\"TypeID\":\"31\",\"Title\":\"请假通知\",\"Alert\":\"李小明的请假已批准\"}");
        Host.waitFor(() -> notified("请假通知"));
        push("{\"TypeID\":\"15\",\"Title\":\"王老师\",\"Alert\":\"明天带水彩笔\"}");
        Host.waitFor(() -> notified("王老师"));
        // badge() reads only the latest badge broadcast, so this passes once the second push has
        // been counted.
        Host.waitFor(() -> badge() == 2);
        assertTrue(Host.waitFor(() -> redPointBeside(main.findViewById(R.id.btn_1_main7))));
        assertTrue(Host.waitFor(() -> redPointBeside(main.findViewById(R.id.btn_4_main7))));

        screen.pause().resume(); // the user comes back to the app: the badge is cleared
        assertEquals(0, badge());
    }

    @Test
    public void attendancePushIsSpokenOnlyWithTheVoiceSwitchOn() throws Exception {
        TextToSpeech engine = engineReady();
        String arrived = "{\"TypeID\":\"21\",\"Title\":\"刷卡通知\",\"Alert\":\"李小明 07:40 到校\",\"SpeakWords\":\"李小明到校了\"}";
        push(arrived);
        Host.waitFor(() -> notified("刷卡通知"));
        // The voice switch starts off, so the first attendance push posts a notification but
        // nothing is spoken.
        assertTrue(shadowOf(engine).getSpokenTextList().isEmpty());

        Host.mainReady(screen.get());
        Screen.click("我的");
        Host.waitFor(() -> Screen.withText("考勤接送"));
        Screen.click("考勤接送");
        Host.open(Host.waitForStarted());
        findToggle(Host.waitFor(() -> Screen.withText("语音播报系统推送的消息")).getRootView()).performClick();
        // Turning the switch on makes the app create another TextToSpeech; the wait polls until
        // the last instance is no longer the first engine, then finishes that new engine's
        // start-up so it can speak.
        TextToSpeech voice = Host.waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != engine ? engineReady() : null);
        push(arrived);
        assertEquals("李小明到校了", Host.waitFor(() -> shadowOf(voice).getLastSpokenText()));
    }

    @Test
    public void brokenOrUnknownPushesPostNothing() throws Exception {
        push("{not json");
        push("{\"TypeID\":\"99\",\"Title\":\"未知\",\"Alert\":\"未知类型\"}");
        // The malformed push and the unknown type both still go out as receiver broadcasts; idling
        // the main looper then runs any work they queued before the check that no notification was
        // posted.
        Host.waitFor(() -> sent(GetNewJPshReceiver.class.getCanonicalName()).size() == 2);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    /** The phone's launcher: its home screen and the badge counter ShortcutBadger talks to. */
    private static void installLauncher() {
        ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
        // A home activity with MAIN, HOME and DEFAULT categories lets lookups of the phone's
        // launcher resolve to the "launcher" package.
        ComponentName home = new ComponentName("launcher", "launcher.Home");
        pm.addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, homeFilter);
        ComponentName badger = new ComponentName("launcher", "launcher.Badge");
        pm.addReceiverIfNotPresent(badger);
        pm.addIntentFilterForReceiver(badger, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    /** The speech engine of the phone finishes starting. */
    private static TextToSpeech engineReady() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric does not start the engine by itself; calling its stored init listener with
        // SUCCESS plays that start-up.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    private static void push(String json) {
        // deliverTransmit reports whether the payload was handed on; every push in these tests
        // must be accepted.
        assertTrue(PushManager.deliverTransmit(Host.app(), json.getBytes(StandardCharsets.UTF_8)));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Whether the notification shade shows a notification with this title. */
    private static boolean notified(String title) {
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return true;
        }
        return false;
    }

    private static List<Intent> sent(String action) {
        List<Intent> found = new ArrayList<>();
        try {
            for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) if (action.equals(i.getAction())) found.add(i);
        } catch (java.util.ConcurrentModificationException e) {
            // The app's service thread can add a broadcast while the list is being scanned; the
            // scan then starts again from scratch, recursing until one pass completes.
            return sent(action); // the app's service thread was sending one just then
        }
        return found;
    }

    /** The count the launcher was last asked to show on the app's icon. */
    private static int badge() {
        List<Intent> all = sent(BADGE);
        // Gives -1 when no badge broadcast exists or the latest one lacks badge_count, so a
        // missing badge never equals an expected count.
        return all.isEmpty() ? -1 : all.get(all.size() - 1).getIntExtra("badge_count", -1);
    }

    private static boolean redPointBeside(View target) {
        // A red point is any other visible child of the tab's parent: with the dot hidden the
        // result is false, and once it shows it is true.
        ViewGroup box = (ViewGroup) target.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            View v = box.getChildAt(i);
            if (v != target && v.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /** The first visible switch under {@code v}. */
    private static ToggleButton findToggle(View v) {
        // Hidden subtrees are skipped whole, so a hidden switch is never returned; the search is
        // depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ToggleButton) return (ToggleButton) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ToggleButton t = findToggle(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}
