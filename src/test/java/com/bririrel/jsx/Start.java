package com.bririrel.jsx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import platform.PlatformServer;

/**
 * The program's start (not a test: see README): Robolectric boots MyApplication from the manifest, this launches
 * the manifest's launcher activity as the home screen would, and prints what the screen shows. The user's
 * actions, if any, come in the system property start.actions ("tap TEXT", "type ID TEXT", "type ID" to empty a
 * field, "back" (the back key), "allow" to the system's permission dialog, separated by ";"; "tap ID" taps a picture, "hold TEXT"
 * presses long, "scroll" runs the top screen's lists to their end): after each one the screens the app opens are
 * opened, as the system would, the pages their web views were pointed at load, the newest toast is printed if one
 * came, the text of a page loaded, and the top screen is printed again. "tap TEXT" also taps a picture the screen
 * describes as TEXT (its content description); "type * TEXT" types into the field of the dialog on top; "pick PATH"
 * answers the system's file picker that the top screen opened with a file: PATH on the phone's storage or on this
 * machine, the newest file of it if it is a folder; "wait N" lets the app (and its screen's clock) work N seconds.
 * A screen opened for a result hands it (through a parcel, as the system does), as it closes, to the one that
 * asked; the services the app starts run. The phone's camera, microphone and storage are Devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = {Devices.MediaRetriever.class, Devices.OffscreenGl.class}, instrumentedPackages = "jp.co.cyberagent.android.gpuimage") // the tests' tall phone, so that each screen prints whole
public class Start {
    /** The screens opened, the top one last. */
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The screens opened for a result, with the intent that asked for it. */
    private static final java.util.Map<Activity, Intent> forResult = new java.util.HashMap<>();
    /** The services running, by class. */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    /** The system screen (a file picker) the app asked for last, which "pick" answers. */
    private static Intent systemAsked;

    @Test
    public void start() throws Exception {
        // the platform stand-in, with the users and records of its data file
        PlatformServer.start(new InputStreamReader(new FileInputStream("stubs/platform/data.json"), StandardCharsets.UTF_8));
        gps.GpsServer.start(PlatformServer.platform()); // the bus GPS stand-in, where the data file's GPSServer points
        chat.ChatServer.start(PlatformServer.platform()); // the chat server stand-in, at the data file's ChatServer
        platform.MediaServer.start(); // the media servers beside it
        music.MusicServer.start(new InputStreamReader(new FileInputStream("stubs/music/songs.json"), StandardCharsets.UTF_8)); // the online music stand-in
        Devices.mediaPlayer(); // the phone's media player
        System.setProperty("robolectric.bindRealServices", "true"); // bindService runs the service, as Android does
        Devices.phone(); // its camera, microphone and storage
        screens.push(Host.launch());
        System.out.println(Screen.dumpTop(top()));
        // With the property unset, the split gives one empty action, which matches no verb and is
        // skipped.
        for (String action : System.getProperty("start.actions", "").split(";")) {
            // At most three words, so the TEXT of "type ID TEXT" keeps its spaces.
            String[] words = action.trim().split(" ", 3);
            int toasts = ShadowToast.shownToastCount();
            // substring(4) drops "tap ". A content description is used only when no text view
            // shows the text.
            if (words[0].equals("tap") && Screen.withText(action.trim().substring(4)) == null && described(action.trim().substring(4)) != null) {
                described(action.trim().substring(4)).performClick();
            } else if (words[0].equals("tap") || words[0].equals("hold")) {
                // The text after the verb and one space: "hold " is five characters, "tap " four.
                tap(action.trim().substring(words[0].length() + 1), words[0].equals("hold"));
            } else if (words[0].equals("type") && words[1].equals("*")) { // the field of a dialog on top, which has no id
                java.util.ArrayList<android.view.View> fields = new java.util.ArrayList<>();
                // The top window's focusable views in downward order; the first EditText is
                // filled, and get() throws if there is none.
                Screen.windows().get(Screen.windows().size() - 1).addFocusables(fields, android.view.View.FOCUS_DOWN);
                fields.stream().filter(v -> v instanceof android.widget.EditText).findFirst().map(v -> (TextView) v).get().setText(words.length > 2 ? words[2] : "");
                // Typing neither settles nor prints; the screen is printed after the next action.
                continue;
            } else if (words[0].equals("type")) {
                // The id must be an id name of the app's resources; an unknown name gives 0.
                int id = Host.app().getResources().getIdentifier(words[1], "id", Host.app().getPackageName());
                ((TextView) top().findViewById(id)).setText(words.length > 2 ? words[2] : "");
                continue;
            } else if (words[0].equals("back")) {
                Screen.back();
                if (top().isFinishing()) { // Android's own back ends in the activity's finish(), which Robolectric skips
                    org.robolectric.Shadows.shadowOf(top()).resetIsFinishing();
                    top().finish();
                }
            } else if (words[0].equals("pick")) { // the system's file picker: the user picks a file
                // substring(5) drops "pick ". The path is tried on the phone's storage first, then
                // on this machine.
                java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), action.trim().substring(5));
                if (!file.exists()) file = new java.io.File(action.trim().substring(5));
                java.io.File[] files = file.listFiles();
                // listFiles is null for a plain file, which is then used as it is; an empty folder
                // is answered with the folder itself.
                if (files != null) file = java.util.Arrays.stream(files).max(java.util.Comparator.comparingLong(java.io.File::lastModified)).orElse(file);
                shadowOf(top()).receiveResult(systemAsked, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
            } else if (words[0].equals("scroll")) { // the finger runs the lists of the top screen down to their end
                for (Deque<View> views = new ArrayDeque<>(Collections.singletonList(top().getWindow().getDecorView())); !views.isEmpty(); ) {
                    View v = views.pop();
                    if (v.getVisibility() != View.VISIBLE) continue;
                    // At most 100 half-height scrolls, so a list that never reaches its end, or
                    // has no height and so never moves, cannot loop forever.
                    for (int i = 0; v instanceof android.widget.AbsListView && i < 100 && ((android.widget.AbsListView) v).getLastVisiblePosition() < ((android.widget.AbsListView) v).getCount() - 1; i++) {
                        ((android.widget.AbsListView) v).scrollListBy(v.getHeight() / 2);
                    }
                    // Children are pushed last first, so they are popped in layout order.
                    for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) views.push(((ViewGroup) v).getChildAt(i));
                }
            } else if (words[0].equals("wait")) {
                // Seconds to milliseconds: "wait 5" gives 5000.
                Host.passes(Long.parseLong(words[1]) * 1000, Start::runServices); // the screen's clock goes on too
            } else if (words[0].equals("allow")) { // the system's permission dialog: the user allows what the top screen asked
                Host.allow(top());
            } else {
                // An unknown verb is skipped without settling or printing.
                continue;
            }
            settle();
            String pages = Host.loadPages();
            System.out.println("> " + action.trim());
            // The count from before the action keeps an older toast from being printed again.
            if (ShadowToast.shownToastCount() > toasts) System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            // Tags become spaces and runs of whitespace one space: "<p>Hi</p>\n<b>you</b>" prints
            // as "Hi you".
            if (!pages.isEmpty()) System.out.println("page \"" + pages.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() + "\"");
            System.out.println(Screen.dumpTop(top()));
        }
    }

    /**
     * Taps (or, held, presses long on) what the screens show as {@code what}, the top one first, as a finger does: the
     * view with that text (its list's item, or the nearest view around it that takes the tap), else, for pictures
     * without a text, the visible view whose id name it is ("ID N": the Nth of them).
     */
    private static void tap(String what, boolean held) {
        List<View> windows = Screen.windows();
        // Reversed, so the top window is searched first.
        Collections.reverse(windows);
        String[] idAndNumber = what.split(" ");
        int id = Host.app().getResources().getIdentifier(idAndNumber[0], "id", Host.app().getPackageName());
        List<View> found = new ArrayList<>();
        // The first pass matches texts; id names are tried only when no text matched.
        for (int pass = 0; pass < 2 && found.isEmpty(); pass++) {
            for (Deque<View> views = new ArrayDeque<>(windows); !views.isEmpty(); ) {
                View v = views.removeFirst();
                if (v.getVisibility() != View.VISIBLE) continue;
                // An id of 0 means no such id name, so the second pass finds nothing.
                if (pass == 0 ? v instanceof TextView && what.contentEquals(((TextView) v).getText()) : id != 0 && v.getId() == id) found.add(v);
                for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) views.addFirst(((ViewGroup) v).getChildAt(i));
            }
        }
        if (found.isEmpty()) throw new AssertionError("no \"" + what + "\" on screen:\n" + Screen.dump());
        // N counts from 1 and is capped at the number found: "icon 5" with three found taps the
        // third. Without a numeric second word the first is tapped.
        Screen.touch(found.get(Math.min(idAndNumber.length == 2 && idAndNumber[1].matches("[0-9]+") ? Integer.parseInt(idAndNumber[1]) : 1, found.size()) - 1), held);
    }

    /** Runs the services the app has started since (a service that stopped itself is made anew). */
    @SuppressWarnings("unchecked")
    static void runServices() throws ClassNotFoundException {
        // The static map outlives a test's application; services built for an earlier one are
        // dropped.
        if (services.values().stream().anyMatch(s -> s.get().getApplication() != Host.app())) services.clear(); // another run's
        for (Intent start; (start = shadowOf(Host.app()).getNextStartedService()) != null; ) {
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> service = services.get(start.getComponent().getClassName());
            // A service that stopped itself is destroyed and built anew, as Android creates it
            // again on the next start.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) service.destroy();
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                service = org.robolectric.Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(start.getComponent().getClassName()), start).create();
                services.put(start.getComponent().getClassName(), service);
            }
            service.withIntent(Host.delivered(start)).startCommand(0, services.size());
        }
    }

    /** The visible view on screen whose content description is {@code text}, or null. */
    private static android.view.View described(String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        for (android.view.View root : Screen.windows()) root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // findViewsWithText also returns descriptions that only contain the text, ignoring case,
        // so whole equality is checked here; isShown leaves out views under a hidden parent.
        for (int i = found.size() - 1; i >= 0; i--) if (found.get(i).isShown() && text.contentEquals(found.get(i).getContentDescription())) return found.get(i);
        return null;
    }

    private static Activity top() {
        // The last pushed screen is the top.
        return screens.peek().get();
    }

    /** Lets the app work until it has opened or closed no screen for three seconds. */
    private static void settle() throws Exception {
        // Wall-clock time with short sleeps lets the app's background threads finish. Each opened
        // or closed screen restarts the three seconds.
        for (long quiet = System.currentTimeMillis() + 3000; System.currentTimeMillis() < quiet; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            runServices();
            Intent next = Host.nextStarted();
            ShadowActivity.IntentForResult asked = next == null ? null : shadowOf(top()).getNextStartedActivityForResult();
            // An intent naming a component opens one of the app's screens; one without a component
            // is for another app.
            if (next != null && next.getComponent() != null) {
                screens.push(Host.open(Host.delivered(next))); // the screen gets its own copy of the intent, as from the system
                // startActivity uses request code -1; only a request code of 0 or more expects a
                // result.
                if (asked.requestCode >= 0) forResult.put(top(), asked.intent); // started for a result: it gets one when it closes
                quiet = System.currentTimeMillis() + 3000;
            } else if (next != null) {
                systemAsked = next; // another app's screen (the system's file picker): the user answers it with pick
            }
            // a screen that finished goes, and the one below it comes back (with the result, if it was asked for one)
            if (screens.size() > 1 && top().isFinishing()) {
                // Closed in the system's order: pause, stop, destroy.
                Activity closed = screens.pop().pause().stop().destroy().get();
                Intent asking = forResult.remove(closed);
                if (asking != null) shadowOf(top()).receiveResult(asking, shadowOf(closed).getResultCode(), Host.delivered(shadowOf(closed).getResultIntent()));
                // The screen below gets window focus back, so code waiting for focus runs.
                screens.peek().resume().windowFocusChanged(true);
                quiet = System.currentTimeMillis() + 3000;
            }
        }
    }
}
