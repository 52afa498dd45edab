// Stand-in for the speex library's SpeexPlayer (not served by any registry; a device part): one shared
// player that plays a voice file on its own thread through SpeexDecoder (no audio output) and reports
// start and completion to the decoder's listener.
package com.gauss.recorder;

import android.view.View;

import com.gauss.speex.encode.SpeexDecoder;

import java.io.File;
import java.io.IOException;

/**
 * 语音播放
 */
public class SpeexPlayer {
    private static SpeexPlayer instance;

    private final SpeexDecoder speexdec = new SpeexDecoder();
    private volatile String fileName;
    private volatile View touchView;
    private volatile boolean isMy;
    private volatile boolean playing = false;

    private SpeexPlayer() {
    }

    public static synchronized SpeexPlayer getInstance() {
        if (instance == null) {
            instance = new SpeexPlayer();
        }
        return instance;
    }

    public SpeexDecoder getSpeexdec() {
        return speexdec;
    }

    /**
     * 设置播放时显示动画的语音图标
     */
    public void setOnTouchView(View view, boolean isMy) {
        this.touchView = view;
        this.isMy = isMy;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isPlayingVoice() {
        return playing;
    }

    /**
     * 暂停为true时停止当前播放
     */
    public void setPaused(boolean paused) {
        speexdec.setPaused(paused);
    }

    public boolean isPaused() {
        return speexdec.isPaused();
    }

    /**
     * 在新线程中播放当前文件
     */
    public synchronized void startPlay() {
        if (playing || fileName == null) return;
        final File file = new File(fileName);
        final View view = touchView;
        final boolean my = isMy;
        playing = true;
        new Thread(() -> {
            try {
                speexdec.decode(file, view, my);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                playing = false;
            }
        }, "SpeexPlayer").start();
    }
}
