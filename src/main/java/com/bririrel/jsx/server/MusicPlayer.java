/*
 * Plays one audio URL at a time through a single static MediaPlayer on the shared thread pool.
 * start and stop each queue a task that locks on the class, so queued calls touch the player one
 * at a time. A start for the URL that is already playing acts as a toggle and stops it. Any other
 * start releases the old player before building a new one. Results reach the caller's listener on
 * the pool thread.
 */
package com.bririrel.jsx.server;

import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsTheadPool;

import java.io.IOException;

public class MusicPlayer {

    /**
     * When false, start reports failure without touching any player that is already running.
     */
    public static boolean isMusicOn = true;
    public static int musicVolume = 1;

    /**
     * URL of the last player created; start compares against it only while that player is still
     * playing.
     */
    static String curMusicUrl;
    private static MediaPlayer mediaPlayer;

    /**
     * 播放音乐；正在播放同一url时则停止
     */
    public static void start(final String url, final boolean isLoop, final OnPlayMusicStatusListener onPlayMusicStatusListener) {
        UtilsTheadPool.runThead(() -> {
            synchronized (MusicPlayer.class) {
                ELog.i("startMusic", "url=" + url);
                if (!isMusicOn) {
                    onPlayMusicStatusListener.isPlaySuccess(false);
                    return;
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying() && curMusicUrl != null && curMusicUrl.equals(url)) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    onPlayMusicStatusListener.isPlaySuccess(false);
                    return;
                }
                // A player that is paused, finished or failed is released here too, so the old
                // instance is let go before the field is overwritten.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                curMusicUrl = url;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(isLoop);
                try {
                    ELog.i("mediaPlayermediaPlayer", "url=" + url);
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            onPlayMusicStatusListener.isPlaySuccess(false);
                            return false;
                        }
                    });
                    // prepare is synchronous and blocks this pool thread until the source is
                    // ready; an IOException or IllegalStateException from setup is reported as
                    // failure.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    onPlayMusicStatusListener.isPlaySuccess(true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    onPlayMusicStatusListener.isPlaySuccess(false);
                } catch (IOException e) {
                    e.printStackTrace();
                    onPlayMusicStatusListener.isPlaySuccess(false);
                }
            }
        });
    }


    public static void stop() {
        UtilsTheadPool.runThead(() -> {
            synchronized (MusicPlayer.class) {
                // Only a playing player is released; one that has stopped on its own stays in the
                // field until the next start replaces it.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
    }

    public interface OnPlayMusicStatusListener {
        void isPlaySuccess(boolean isPlaySuccess);
    }

}
