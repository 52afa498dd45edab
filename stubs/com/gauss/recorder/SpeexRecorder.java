// Stand-in for the speex library's SpeexRecorder (not served by any registry; a device part): run on its
// own thread, it waits for recording to be switched on and off again and then reports stop. It records
// nothing: the voice file is left as the caller created it.
package com.gauss.recorder;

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
                while (recording) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        stop = true;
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
