/*
 * Mixes dubbing tracks into a local video's audio one buffer at a time. It also plays a PCM file
 * for preview and asks the media scanner to index a saved file. mixAudio picks the track covering
 * the current video time and keeps its file open. It reads on from a running byte position, so
 * consecutive buffers join without gaps, and re-seeks only when the requested time drifts too far.
 * resetMix closes the file, so the next mix call reopens and repositions. The instance methods
 * lock on the instance, while the preview methods lock on the class and hold at most one player
 * thread.
 */
package com.common.view;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaScannerConnection;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.MixEditMusicDomain;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * 本地视频的配音混音、PCM 试听和相册更新
 * 配音 PCM 文件格式: 44100Hz 单声道 16 位小端
 */
public class Tools {
    private static final String TAG = "Tools";
    private static final int SAMPLE_RATE = 44100;
    /**
     * 连续读取时允许的时间误差,超过则重新定位
     */
    private static final long MAX_DIFF_BYTES = SAMPLE_RATE * 2 / 10;

    private static volatile PcmPlayThread pcmPlayThread;

    private final AliveLocaVideoDomain locaVideoDomain;
    private MixEditMusicDomain curMusic;
    private RandomAccessFile curMusicFile;
    /**
     * -1 means no read position yet; the next mix takes the position computed from the time.
     */
    private long nextPos = -1;
    /**
     * Grown on demand and reused to avoid an allocation per buffer.
     */
    private byte[] readBuf = new byte[0];

    public Tools(AliveLocaVideoDomain locaVideoDomain) {
        this.locaVideoDomain = locaVideoDomain;
    }

    /**
     * 把 curSec 时刻的配音与视频原声混合
     *
     * @param input       视频原声 PCM
     * @param inputLength 原声的采样数
     * @param output      混音结果
     * @param curSec      当前视频时间(秒)
     * @return 混音后的采样数,当前时刻没有配音或混音失败时返回 0
     */
    public synchronized int mixAudio(short[] input, int inputLength, short[] output, float curSec) {
        // Never processes more samples than either array holds.
        int length = Math.min(inputLength, Math.min(input.length, output.length));
        if (length <= 0) {
            return 0;
        }
        MixEditMusicDomain music = getCurMusic(curSec);
        if (music == null) {
            return 0;
        }
        try {
            // Switching to a different track closes the old file and opens the new one.
            if (music != curMusic || curMusicFile == null) {
                resetMix();
                curMusicFile = new RandomAccessFile(music.getLocaPathPCM(), "r");
                curMusic = music;
            }
            // Seconds since the track started in the video, plus its start offset in the source,
            // times 44100 samples times 2 bytes. For example, curSec 12.5, start 10 and offset 3
            // give 5.5 s, which is 242550 samples or 485100 bytes. The multiplication by 2 after
            // the cast keeps the position even.
            long pos = (long) ((curSec - music.getStartSecVideo() + music.getStartSec()) * SAMPLE_RATE) * 2;
            if (pos < 0) {
                pos = 0;
            }
            // Drift within 0.1 s keeps the continuous position; a larger jump, such as after a
            // seek, resyncs to the computed one.
            if (nextPos < 0 || Math.abs(pos - nextPos) > MAX_DIFF_BYTES) {
                nextPos = pos;
            }
            curMusicFile.seek(nextPos);
            int byteLen = length * 2;
            if (readBuf.length < byteLen) {
                readBuf = new byte[byteLen];
            }
            int read = 0;
            // A single read may return fewer bytes, so it loops until the buffer is full or the
            // end of the file is reached.
            while (read < byteLen) {
                int r = curMusicFile.read(readBuf, read, byteLen - read);
                if (r == -1) {
                    break;
                }
                read += r;
            }
            // Advances by whole samples only; for example, 1001 bytes read moves the position by
            // 1000.
            nextPos += read - read % 2;
            // The mix percentages 0..100 become gains of 0..1.
            float musicP = music.getCurMixMusicP() / 100f;
            float videoP = music.getCurMixVideoP() / 100f;
            for (int i = 0; i < length; i++) {
                int musicSample = 0;
                if (2 * i + 1 < read) {
                    // Little-endian: the low byte is masked to 0..255 and the high byte is shifted
                    // with its sign. Samples past the bytes read stay 0, so the music is silent
                    // there.
                    musicSample = (short) ((readBuf[2 * i] & 0xff) | (readBuf[2 * i + 1] << 8));
                }
                int mix = (int) (input[i] * videoP + musicSample * musicP);
                // For example, 30000 × 1.0 + 10000 × 0.5 = 35000 is clamped to 32767 instead of
                // wrapping negative.
                if (mix > Short.MAX_VALUE) {
                    mix = Short.MAX_VALUE;
                } else if (mix < Short.MIN_VALUE) {
                    mix = Short.MIN_VALUE;
                }
                output[i] = (short) mix;
            }
            return length;
        } catch (IOException e) {
            ELog.e(TAG, "mixAudio:" + e.getMessage());
            // Closing here makes the next call reopen and re-seek instead of reusing a failed
            // file.
            resetMix();
            return 0;
        }
    }

    /**
     * 当前时刻需要播放的配音
     */
    private MixEditMusicDomain getCurMusic(float curSec) {
        if (locaVideoDomain == null) {
            return null;
        }
        ArrayList<MixEditMusicDomain> musics = locaVideoDomain.getEditMusicDomains();
        for (int i = 0; i < musics.size(); i++) {
            MixEditMusicDomain music = musics.get(i);
            float start = music.getStartSecVideo();
            // The window is half-open, [start, start + total); the first matching track in list
            // order wins.
            if (start <= curSec && curSec < start + music.getCurTotalSec()) {
                return music;
            }
        }
        return null;
    }

    /**
     * 重置混音状态(拖动、重新播放时),下次混音重新定位配音文件
     */
    public synchronized void resetMix() {
        if (curMusicFile != null) {
            try {
                // A failed close is only logged; the state is cleared regardless.
                curMusicFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        curMusicFile = null;
        curMusic = null;
        nextPos = -1;
    }

    /**
     * 播放本地 PCM 文件(试听),会先停止正在播放的
     */
    public static synchronized void playPcm(String path) {
        // Stops any running preview first, so only one plays at a time.
        closePlayPcm();
        if (path == null) {
            return;
        }
        pcmPlayThread = new PcmPlayThread(path);
        pcmPlayThread.start();
    }

    /**
     * 停止播放 PCM
     */
    public static synchronized void closePlayPcm() {
        if (pcmPlayThread != null) {
            pcmPlayThread.stopPlay();
            pcmPlayThread = null;
        }
    }

    /**
     * 通知系统相册扫描新文件
     *
     * @param isImage 图片为 true,视频为 false
     */
    public static void updataGallery(Context context, String path, boolean isImage) {
        if (context == null || path == null) {
            return;
        }
        // Only these two MIME types are passed, chosen by the flag.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path},
                new String[]{isImage ? "image/jpeg" : "video/mp4"}, null);
    }

    private static class PcmPlayThread extends Thread {
        private final String path;
        /**
         * volatile so the stop request made on another thread is seen by the playing loop.
         */
        private volatile boolean isPlay = true;

        PcmPlayThread(String path) {
            this.path = path;
        }

        void stopPlay() {
            isPlay = false;
            interrupt();
        }

        @Override
        public void run() {
            int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // Uses at least 4096 bytes even when the reported minimum is smaller; a negative error
            // code from getMinBufferSize also ends up as 4096.
            int bufferSize = Math.max(minSize, 4096);
            AudioTrack track = null;
            FileInputStream in = null;
            try {
                track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                track.play();
                in = new FileInputStream(path);
                byte[] buf = new byte[bufferSize];
                int len;
                // The flag is checked before each read, so playback ends after the current chunk
                // once stopped.
                while (isPlay && (len = in.read(buf)) > 0) {
                    // Only an even byte count is written, so a half sample is never passed to the
                    // track.
                    track.write(buf, 0, len - len % 2);
                }
            } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                ELog.e(TAG, "playPcm:" + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (track != null) {
                    try {
                        // stop throws if the track never reached a playable state; release still
                        // runs afterwards.
                        track.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    track.release();
                }
            }
        }
    }
}
