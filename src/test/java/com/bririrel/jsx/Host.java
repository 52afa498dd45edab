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

    /** What one of the app's threads threw last, uncaught, while the test ran. */
    private static volatile Throwable crash;

    // The phone's runtime has a handler for what a thread leaves uncaught, and it ends the app: Bugly, which the app
    // starts, hands a crash on to it. Here it shows the crash and fails the test that runs (without it, Bugly ends the
    // whole test process).
    static {
        // Covers every thread that has no handler of its own. It only records the crash; waitFor
        // rethrows it on the test thread, where JUnit sees it.
        Thread.setDefaultUncaughtExceptionHandler((thread, thrown) -> {
            System.err.println("The app crashed in thread " + thread.getName() + ":");
            thrown.printStackTrace();
            // Only the last crash is kept; platform() clears it so that one test's crash does not
            // fail the next.
            crash = thrown;
        });
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Install-time (normal and signature) permissions of the manifest: Android grants them on install. */
    public static void install() {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.VIBRATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.DISABLE_KEYGUARD,
                "com.bririrel.jsx.receiver", "getui.permission.GetuiService.com.jsx.jsx");
        // the folder of the app's native libraries, which Android gives every app it installs (Fresco's SoLoader reads it)
        android.content.pm.ApplicationInfo info = app().getApplicationInfo();
        // Filled in only when unset. install() runs before every launch and open, so this must
        // stay repeatable.
        if (info.nativeLibraryDir == null) info.nativeLibraryDir = new java.io.File(info.dataDir, "lib").getPath();
    }

    /** Launches the manifest's launcher activity as the home screen does, with its window focused. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        install();
        // The launch intent names the launcher activity's component, which activityClass needs.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(activityClass(intent), intent).setup().windowFocusChanged(true);
    }

    /** Opens the screen of an intent the app started. */
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        install();
        // setup() runs create, start, post-create, resume and visible. Finishing is checked only
        // after it, since finish() may be called during any of them.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(activityClass(intent), intent).setup();
        // a screen that closed itself while it was made gets no focus
        return screen.get().isFinishing() ? screen : screen.windowFocusChanged(true);
    }

    /** The next screen the app asked to open, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the platform stand-in with the records of a test resource (e.g. "/platform/users.json"). */
    public static platform.Platform platform(String resource) throws Exception {
        // These statics outlive a test in the same JVM, so they are reset before the platform
        // starts, as a fresh process would have them.
        MyApplication.setUser(null); // a new process: no user in memory
        crash = null;
        MyApplication.isPassWordError = false;
        // The resource must be on the test classpath; getResourceAsStream gives null otherwise.
        return platform.PlatformServer.start(new java.io.InputStreamReader(Host.class.getResourceAsStream(resource),
                java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Types name and password on the login screen and taps 登录; returns the login screen. */
    public static Activity typeLogin(String name, String password) throws ClassNotFoundException {
        Activity login = open(new Intent(app(), LoginActivity.class)).get();
        ((android.widget.EditText) login.findViewById(R.id.et_username_loginactivity)).setText(name);
        ((android.widget.EditText) login.findViewById(R.id.et_pwd_loginactivity)).setText(password);
        login.findViewById(R.id.btn_login_loginactivity).performClick();
        return login;
    }

    /** Logs in from the login screen and opens the screen the app goes on to (the main screen for most users). */
    public static ActivityController<? extends Activity> logIn(String name, String password) throws Exception {
        typeLogin(name, password);
        // The login screen is left as it is; the intent it started opens as a new screen.
        return open(waitForStarted());
    }

    /** Logs in to the main screen and waits until it has put in its tabs and set up image loading. */
    public static Activity logInToMain(String name, String password) throws Exception {
        return mainReady(logIn(name, password).get());
    }

    /** Waits until the main screen has put in its tabs and set up image loading (both come after its requests). */
    public static Activity mainReady(Activity main) throws InterruptedException {
        waitFor(() -> ((android.view.ViewGroup) main.findViewById(R.id.fl_main2)).getChildCount() > 0
                && com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized());
        return main;
    }

    /** Waits for {@code text} to show and taps it. */
    public static void click(String text) throws Exception {
        waitFor(() -> Screen.withText(text));
        Screen.click(text);
    }

    /** Checks that the app asked to open {@code type}, and returns its intent. */
    public static Intent started(Class<?> type) throws Exception {
        Intent next = waitFor(() -> {
            Intent started = nextStarted();
            // Intents without a component are taken off the queue and skipped, so one asked for
            // first is lost to later calls.
            return started != null && started.getComponent() != null ? started : null; // not a system screen asked for
        });
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the newest toast to read {@code text}. */
    public static void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the app's threads and main looper run until {@code check} gives a value (10 s at most). */
    public static <T> T waitFor(java.util.function.Supplier<T> check) throws InterruptedException {
        // Each round runs what is due on the main looper, surfaces a crash, then checks; the 20 ms
        // sleeps give the app's worker threads time. A crash is checked before the condition, so a
        // test fails with the app's exception rather than with a timeout.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            if (crash != null) throw new AssertionError("the app crashed", crash);
            T value = check.get();
            // Null and Boolean.FALSE mean not yet; any other value is returned, so a
            // Supplier<Boolean> only ever yields TRUE.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
        }
        throw new AssertionError("timed out; screen:\n" + Screen.dump());
    }

    /** Waits for the next screen the app opens. */
    public static Intent waitForStarted() throws InterruptedException {
        return waitFor(Host::nextStarted);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. The cast is unchecked, so a class that is not an
        // Activity fails later, in buildActivity.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Waits for the next screen the app opens, checks that it is {@code type}, and opens it. */
    public static Activity openNext(Class<?> type) throws Exception {
        return open(started(type)).get();
    }

    /**
     * The pages the web views on screen were pointed at load, as the phone's browser does: each page (an http address
     * its view has not loaded yet) is fetched, and its loading is reported finished to the app. Returns their HTML.
     */
    public static String loadPages() throws java.io.IOException {
        StringBuilder pages = new StringBuilder();
        for (java.util.Deque<android.view.View> views = new java.util.ArrayDeque<>(Screen.windows()); !views.isEmpty(); ) {
            android.view.View v = views.pop();
            // Children are pushed last-first so that they pop in layout order; a plain view starts
            // at -1 and pushes none.
            for (int i = v instanceof android.view.ViewGroup ? ((android.view.ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
                views.push(((android.view.ViewGroup) v).getChildAt(i));
            }
            String url = v instanceof android.webkit.WebView ? shadowOf((android.webkit.WebView) v).getLastLoadedUrl() : null;
            // Only http and https addresses are fetched. The view's tag keeps the address last
            // fetched, so a page is read once until its view loads another; any tag the view had
            // is overwritten.
            if (url == null || !url.startsWith("http") || url.equals(v.getTag())) continue;
            v.setTag(url);
            // A failed fetch throws out of the walk, and the pages read before it are not
            // returned.
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                pages.append(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            }
            android.webkit.WebViewClient client = shadowOf((android.webkit.WebView) v).getWebViewClient();
            // Reported only after the page was read, as a real load finishes after its content.
            if (client != null) client.onPageFinished((android.webkit.WebView) v, url);
        }
        return pages.toString();
    }

    /** The intent as Android hands it to the screen it opens: a copy through a Parcel, whose extras are not the sender's objects. */
    public static Intent delivered(Intent intent) {
        if (intent == null) return null; // a screen that closes without a result
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds so that reading starts where writing began; without it createFromParcel
            // would start at the end.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled even when reading fails.
            parcel.recycle();
        }
    }

    /** The user allows what the system's permission dialog of {@code screen} asks. */
    public static void allow(Activity screen) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // The screen must have asked for permissions. A new int[] is all zeros and 0 is
        // PackageManager.PERMISSION_GRANTED, so every permission asked is answered granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** Lets the app work (and its screen's clock go on) for {@code millis}, as the user waits. */
    public static void passes(long millis) throws Exception {
        passes(millis, () -> { });
    }

    /** What is done again as time passes. */
    public interface Tick {
        void run() throws Exception;
    }

    /**
     * Lets the app work for {@code millis}, its screen's clock keeping pace with the real time that passes (however
     * busy the machine is), and does {@code tick} every 20 ms or so.
     */
    public static void passes(long millis, Tick tick) throws Exception {
        long start = System.currentTimeMillis();
        // A millis of 0 or less runs no round, so tick is never called.
        for (long given = 0; given < millis; ) {
            Thread.sleep(20);
            // The clock gets the real time elapsed, capped at millis, less what it already got.
            // With millis 100 and rounds ending at 21, 43, 64, 86 and 108 ms, the steps are 21,
            // 22, 21, 22 and 14: exactly 100 in all.
            long due = Math.min(millis, System.currentTimeMillis() - start);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(due - given, java.util.concurrent.TimeUnit.MILLISECONDS);
            given = due;
            tick.run();
        }
    }
}
