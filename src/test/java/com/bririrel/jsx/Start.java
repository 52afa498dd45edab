package com.bririrel.jsx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (not a test: see README): Robolectric boots MyApplication from the manifest,
 * this launches the manifest's launcher activity as the home screen would, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.launch();
        System.out.println(Screen.dump());
    }
}
