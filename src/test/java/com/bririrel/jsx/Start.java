package com.bririrel.jsx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import platform.PlatformServer;

/**
 * The program's start (not a test: see README): Robolectric boots MyApplication from the manifest,
 * this launches the manifest's launcher activity as the home screen would, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // the platform stand-in, with the users and records of its data file
        PlatformServer.start(new InputStreamReader(new FileInputStream("stubs/platform/data.json"), StandardCharsets.UTF_8));
        Host.launch();
        System.out.println(Screen.dump());
    }
}
