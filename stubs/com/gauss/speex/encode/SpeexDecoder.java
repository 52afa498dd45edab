// Stand-in for the speex library's SpeexDecoder (not served by any registry; a device part): it has no
// codec and no audio output. It reads a voice file through to its end (or until paused) and tells its
// listener when the voice starts and stops.
package com.gauss.speex.encode;

import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 语音文件解码播放
 */
public class SpeexDecoder {
    /** 每次读取的字节数 */
    private static final int FRAME_BYTES = 1024;

    /**
     * 语音播放开始/结束监听
     */
    public interface OnVoiceChangeListener {
        void startVoice(View v);

        void stopVoice(View v, boolean isMy);
    }

    private volatile OnVoiceChangeListener onVoiceChangeListener;
    private volatile boolean paused = false;

    public void setOnVoiceChangeListener(OnVoiceChangeListener listener) {
        this.onVoiceChangeListener = listener;
    }

    /**
     * 暂停（停止）当前播放
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 播放语音文件，播放完或被暂停后返回
     *
     * @param srcFile   语音文件
     * @param touchView 点击的语音图标
     * @param isMy      回传给 stopVoice 的标记
     */
    public void decode(File srcFile, View touchView, boolean isMy) throws IOException {
        OnVoiceChangeListener listener = onVoiceChangeListener;
        if (listener != null && touchView != null) listener.startVoice(touchView);
        try (InputStream in = new BufferedInputStream(new FileInputStream(srcFile))) {
            byte[] frame = new byte[FRAME_BYTES];
            while (!paused && in.read(frame) != -1) {
                // 没有音频输出设备：逐帧读完即为播放完成
            }
        } finally {
            listener = onVoiceChangeListener;
            if (listener != null && touchView != null) listener.stopVoice(touchView, isMy);
        }
    }
}
