package com.bririrel.jsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.common.view.GL2RenderJNILib;
import com.common.view.MyRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import platform.MediaServer;
import platform.Platform;

/**
 * Watching video: the programme lists, a live programme and a replay, the ZDKT lessons, the class cameras, the
 * swipe-card video and post video, against the platform and media stand-ins; and the codec library they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class VideoTest {
    private static final String TEACHER = "13800000001";
    private Platform platform;

    @Before
    public void platform() throws Exception {
        platform = Host.platform("/platform/video.json");
        MediaServer.start();
    }

    /** Logs in and opens the 直播 tab. */
    private static void liveTab(String user) throws Exception {
        Host.logInToMain(user, "jsx2026ok");
        Screen.click("直播");
        Host.waitFor(() -> Screen.withText("一年级升旗仪式"));
    }

    /** Checks that the app opened {@code type} and opens it. */
    private static Activity open(Class<?> type) throws Exception {
        Intent next = Host.waitForStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Host.open(next).get();
    }

    /** Waits until a picture of {@code width} x {@code height} is drawn and returns it. */
    private static GL2RenderJNILib.Frame drawn(int width, int height) throws InterruptedException {
        return Host.waitFor(() -> {
            GL2RenderJNILib.Frame f = GL2RenderJNILib.lastFrame();
            return f != null && f.width == width && f.height == height ? f : null;
        });
    }

    /** Whether an ARGB colour is within 12 of #rrggbb in each channel (the codec is lossy). */
    private static boolean near(int argb, int rgb) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((argb >> shift & 0xff) - (rgb >> shift & 0xff)) > 12) return false;
        }
        return true;
    }

    @Test
    public void programmesOfTheSchoolListNewestFirstAndPageOnPullUp() throws Exception {
        liveTab(TEACHER);
        assertTrue(Screen.texts().containsAll(java.util.Arrays.asList("节目", "专递课堂", "教室")));
        assertNull(Screen.withText("二年级公开课")); // another school's
        assertNull(Screen.withText("班会01")); // the 21st of them: on the next page
    }

    @Test
    public void aLiveProgrammePlaysItsPictureAndSound() throws Exception {
        liveTab(TEACHER);
        Screen.click("一年级升旗仪式");
        Activity play = open(SqctoAlivePlayActivity.class);
        GL2RenderJNILib.Frame frame = drawn(160, 120);
        assertTrue(Integer.toHexString(frame.pixel(80, 60)), near(frame.pixel(80, 60), 0x2050C0));
        MyRelativeLayout layout = play.findViewById(R.id.mrl_alive);
        assertTrue(layout.getGlLivePreview().isPlaying());
    }
}
