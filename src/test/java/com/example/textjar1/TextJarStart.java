package com.example.textjar1;

import android.widget.TextView;

import cn.com.zalrifen.vedio.domian.LoginInfo;

import com.bririrel.jsx.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import platform.MediaServer;
import platform.PlatformServer;

/**
 * The start of the video library's own test program (not a test: see README): its MyApplication and MainActivity
 * under Robolectric, with the camera server's stand-in running on the records of stubs/platform/data.json. The
 * user's actions come in textjar.actions ("type ID TEXT", "tap TEXT", separated by ";"); after each tap the screen
 * is printed, and the sign-in's answer (the screen shows none) once it has come.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w360dp-h1600dp")
public class TextJarStart {
    @Test
    public void start() throws Exception {
        PlatformServer.start(new InputStreamReader(new FileInputStream("stubs/platform/data.json"), StandardCharsets.UTF_8));
        MediaServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(Screen.dumpTop(main));
        // An unset property gives one empty action, which matches neither verb and does nothing.
        for (String action : System.getProperty("textjar.actions", "").split(";")) {
            // The limit of 3 keeps any spaces inside the typed text.
            String[] words = action.trim().split(" ", 3);
            if (words[0].equals("type")) {
                // words[1] must name an ID resource of the app's own package.
                int id = main.getResources().getIdentifier(words[1], "id", main.getPackageName());
                ((TextView) main.findViewById(id)).setText(words.length > 2 ? words[2] : "");
            } else if (words[0].equals("tap")) {
                // Cleared first so that the wait below ends only on the answer to this tap, not on
                // an earlier sign-in.
                ReflectionHelpers.setField(main, "mLoginInfo", null);
                // Drops "tap "; the rest, spaces included, is the text to tap.
                Screen.click(action.trim().substring(4));
                System.out.println("> " + action.trim());
                System.out.println(Screen.dumpTop(main));
                LoginInfo info = null;
                // Polls every 50 ms for up to 10 s; if no answer comes by then, nothing is
                // printed.
                for (long end = System.currentTimeMillis() + 10000; info == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                    info = ReflectionHelpers.getField(main, "mLoginInfo");
                }
                if (info != null) System.out.println("signed in: result " + info.result + ", " + info.devices.size() + " devices");
            }
        }
    }
}
