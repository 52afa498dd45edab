package com.bririrel.jsx;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the phone does that Robolectric's must be told: its media player plays each sound it is given (for a
 * second). The start and the tests that play sound set it up.
 */
public final class Phone {
    private Phone() {
    }

    public static void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
