/*
 * Drains a frame queue into an MP4 muxer on its own thread. The muxer handle lives in a shared
 * AtomicLong: run stops as soon as it reads 0, and after the loop it destroys the muxer, sets the
 * handle to 0 and notifies the completion listener. close clears isPackaging, which ends the loop
 * at its next check unless setEnding(true) was called. In that case the loop runs until the queue
 * comes up empty.
 */
package com.bririrel.jsx.server;

import cn.com.zalrifen.vedio.domian.FrameData;

import com.welnorel.LSAVCAACMP4Muxer;
import com.bririrel.jsx.domain.AllFrameQueue_PackagMp4;

import java.util.concurrent.atomic.AtomicLong;

public class PackageMp4Runnable implements Runnable {

    private AllFrameQueue_PackagMp4 allFrameQueue_PackagMp4;

    private boolean isPackaging = false;// 构造时置为true，close后为false

    private AtomicLong initMp4Context;

    private OnPackagMp4CompleteListener onPackagMp4CompleteListener;

    //是否结束
    private boolean isEnding = false;

    public PackageMp4Runnable(AllFrameQueue_PackagMp4 allFrameQueue_PackagMp4, AtomicLong initMp4Context) {
        this.allFrameQueue_PackagMp4 = allFrameQueue_PackagMp4;
        this.initMp4Context = initMp4Context;
        isPackaging = true;
    }

    public boolean isEnding() {
        return isEnding;
    }

    public void setEnding(boolean ending) {
        isEnding = ending;
    }

    public void setOnPackagMp4CompleteListener(OnPackagMp4CompleteListener onPackagMp4CompleteListener) {
        this.onPackagMp4CompleteListener = onPackagMp4CompleteListener;
    }

    public void run() {
        // With isEnding set, the loop keeps polling after close so queued frames are written
        // before the muxer is destroyed; without it, frames still in the queue are not written.
        while (isPackaging || (isEnding)) {
            if (initMp4Context.get() == 0) {
                break;
            }
            FrameData frameData = allFrameQueue_PackagMp4.pollFrame();
            // An empty queue ends the loop only in ending mode; otherwise the thread sleeps 10 ms
            // and polls again.
            if (frameData == null) {
                if (isEnding) {
                    break;
                }
                /**队列为空，稍等片刻*/
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // Type 8 goes to the audio call; types 9 and 10 both go to the video call, with flag 0
            // and 1 respectively; any other type is dropped.
            switch (frameData.getType()) {
                case 8:
                    /**音频帧*/
                    LSAVCAACMP4Muxer.PackageOneAudioFrame(initMp4Context.get(), frameData.getDataBytes(), 0, frameData.getDataBytes().length, frameData.getTime());
                    break;
                case 9:
                    /**视频帧，标志位0*/
                    LSAVCAACMP4Muxer.PackageOneVideoFrame(initMp4Context.get(), frameData.getDataBytes(), 0, frameData.getDataBytes().length, 0, frameData.getTime());
                    break;
                case 10:
                    /**视频帧，标志位1*/
                    LSAVCAACMP4Muxer.PackageOneVideoFrame(initMp4Context.get(), frameData.getDataBytes(), 0, frameData.getDataBytes().length, 1, frameData.getTime());
                    break;
                default:
                    break;
            }
        }
        /**销毁*/
        LSAVCAACMP4Muxer.Destory(initMp4Context.get());
        /**完成赋值*/
        initMp4Context.set(0);
        if (onPackagMp4CompleteListener != null) {
            onPackagMp4CompleteListener.packageMp4Over();
        }
    }

    public void close() {
        isPackaging = false;
    }

    public interface OnPackagMp4CompleteListener {
        public void packageMp4Over();

    }
}
