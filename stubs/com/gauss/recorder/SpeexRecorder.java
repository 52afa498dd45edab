// Stand-in for the speex library's SpeexRecorder (not served by any registry; a device part): run on its
// own thread, it waits for recording to be switched on, records the microphone (android.media.AudioRecord,
// 8 kHz 16-bit mono, one 20 ms frame after another) into the voice file while recording is on, and reports stop
// once it is switched off. The frames are written as recorded (no speex coding).
package com.gauss.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 语音录制
 */
public class SpeexRecorder implements Runnable {
    private final String fileName;
    private final Object lock = new Object();
    private boolean recording = false;
    private boolean stopRequested = false;
    private volatile boolean stop = false;

    /**
     * @param fileName 录音保存的文件
     */
    public SpeexRecorder(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void run() {
        synchronized (lock) {
            try {
                while (!recording && !stopRequested) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] frame = new byte[320]; // 160 samples: 20 ms
        AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, frame.length * 10);
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            mic.startRecording();
            for (long next = System.currentTimeMillis(); isRecording(); next += 20) {
                int n = mic.read(frame, 0, frame.length);
                if (n > 0) out.write(frame, 0, n);
                Thread.sleep(Math.max(0, next + 20 - System.currentTimeMillis())); // the microphone gives a frame each 20 ms
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            mic.stop();
            mic.release();
        }
        stop = true;
    }

    private boolean isRecording() {
        synchronized (lock) {
            return recording;
        }
    }

    /**
     * 开始/结束录音
     */
    public void setRecording(boolean recording) {
        synchronized (lock) {
            this.recording = recording;
            if (!recording) stopRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * 录音是否已结束
     */
    public boolean isStop() {
        return stop;
    }
}
