package com.bririrel.jsx;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import platform.PlatformServer;

/**
 * The program's start (not a test: see README): Robolectric boots MyApplication from the manifest, this launches
 * the manifest's launcher activity as the home screen would, and prints what the screen shows. The user's
 * actions, if any, come in the system property start.actions ("tap TEXT" or "type ID TEXT", separated by ";"):
 * after each one the screens the app opens are opened, as the system would, and the screen is printed again.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static android.app.Activity top;

    @Test
    public void start() throws Exception {
        // the platform stand-in, with the users and records of its data file
        PlatformServer.start(new InputStreamReader(new FileInputStream("stubs/platform/data.json"), StandardCharsets.UTF_8));
        top = Host.launch().get();
        System.out.println(Screen.dumpTop(top));
        for (String action : System.getProperty("start.actions", "").split(";")) {
            String[] words = action.trim().split(" ", 3);
            if (words[0].equals("tap")) {
                Screen.click(action.trim().substring(4));
            } else if (words[0].equals("type")) {
                int id = Host.app().getResources().getIdentifier(words[1], "id", Host.app().getPackageName());
                ((TextView) top.findViewById(id)).setText(words[2]);
                continue;
            } else {
                continue;
            }
            settle();
            System.out.println("> " + action.trim() + "\n" + Screen.dumpTop(top));
        }
    }

    /** Lets the app work until it has opened no new screen for three seconds. */
    private static void settle() throws Exception {
        for (long quiet = System.currentTimeMillis() + 3000; System.currentTimeMillis() < quiet; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            Intent next = Host.nextStarted();
            if (next != null && next.getComponent() != null) {
                top = Host.open(next).get();
                quiet = System.currentTimeMillis() + 3000;
            }
        }
    }
}
