package com.bririrel.jsx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the phone does for the app: grants the install-time permissions its manifest asks for,
 * launches the launcher activity from the home screen, and opens the activities the app starts.
 */
public final class Host {
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Install-time (normal and signature) permissions of the manifest: Android grants them on install. */
    public static void install() {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.VIBRATE,
                "com.bririrel.jsx.receiver", "getui.permission.GetuiService.com.jsx.jsx");
    }

    /** Launches the manifest's launcher activity as the home screen does, with its window focused. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        install();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(activityClass(intent), intent).setup().windowFocusChanged(true);
    }

    /** Opens the screen of an intent the app started. */
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        install();
        return Robolectric.buildActivity(activityClass(intent), intent).setup().windowFocusChanged(true);
    }

    /** The next screen the app asked to open, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
