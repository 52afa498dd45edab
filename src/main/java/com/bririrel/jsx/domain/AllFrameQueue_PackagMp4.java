/*
 * Collects audio and video frames, re-stamps each track with evenly spaced times in windows of
 * about two seconds of video, merges both tracks by time and feeds them into a shared send queue.
 * addAudio and addVideo append to per-track queues and record the latest time. Once the video span
 * passes MAX_BUFFER_TIME, averagePts re-stamps both queues, pushes the frames through a
 * time-ordered priority queue and hands all but the 40 latest-timed ones to addFrame. lastAverage
 * flushes whatever is left. pollFrame takes frames back out, while dataLen and FRAME_I_NUM track
 * the queued bytes and the queued type-10 frames.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.vedio.domian.FrameData;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class AllFrameQueue_PackagMp4 {
    private LinkedBlockingQueue<FrameData> audioFrameDatas = new LinkedBlockingQueue<FrameData>();
    private LinkedBlockingQueue<FrameData> videoFrameDatas = new LinkedBlockingQueue<FrameData>();
    /**
     * 2,000,000 microseconds, that is two seconds of video per averaging window.
     */
    private final int MAX_BUFFER_TIME = 2 * 1000*1000;//微妙
    private final int A_V_TIME = 100 * 1000;//微妙
    /**
     * Averaging drains tmpQueue only down to this many frames, so up to 40 re-stamped frames wait
     * and can still be ordered against the next batch.
     */
    private final int BUFFER_PRIORITY_SIZE = 40;//缓存队列大小
    private long startAudioPts = 0;
    private long endAudioPts = 0;
    private long startVideoPts = 0;
    private long endtVideoPts = 0;
    private Comparator<FrameData> comparator = new Comparator<FrameData>() {
        @Override
        public int compare(FrameData lhs, FrameData rhs) {
            return  lhs.getTime()>rhs.getTime()?1:-1;
        }
    };
    PriorityQueue<FrameData> tmpQueue;
    private LinkedBlockingQueue<FrameData> sendMediaQueue;
    private AtomicInteger dataLen = new AtomicInteger(0);//待发送帧数据总字节数

    public LinkedBlockingQueue<FrameData> getAudioFrameDatas() {
        return audioFrameDatas;
    }

    public LinkedBlockingQueue<FrameData> getVideoFrameDatas() {
        return videoFrameDatas;
    }
    /**
     * Only the first call after construction or init takes effect, because a nonzero start is
     * kept; averagePts advances the start itself afterwards.
     */
    public void setStartAudioPts(long pts){
        if (startAudioPts == 0) startAudioPts = pts;
    }
    public void setStartVideoPts(long pts){
        if(startVideoPts == 0)startVideoPts = pts;
    }
    public void lastAverage(){
        averagePts();
        while(!tmpQueue.isEmpty()){
            addFrame(tmpQueue.poll());
        }
    }

    public void init(){
        startVideoPts = 0;
        endAudioPts = 0;
        endtVideoPts = 0;
        startAudioPts = 0;
    }

    public void addAudio(FrameData data){
        audioFrameDatas.add(data);
        endAudioPts = data.getTime();
    }

    private void averagePts(){
        long vidSize = videoFrameDatas.size();
        long audioSize = audioFrameDatas.size();
        if (audioSize+vidSize == 0) return;

        if (vidSize != 0) {
            FrameData data;
            // Spreads the frames evenly over the window. For example, start 0, end 2,100,000 and 3
            // frames give a step of 700,000, so the times become 0, 700,000 and 1,400,000.
            long videoDur = (endtVideoPts - startVideoPts) / vidSize;
            for (int i = 0; i < vidSize; i++) {
                data = videoFrameDatas.poll();
                if (data == null)break;
                data.setTime(startVideoPts + i * videoDur,true);
                tmpQueue.add(data);
            }
        }

        if (audioSize != 0) {
            FrameData data;
            long audioDur = (endAudioPts - startAudioPts) / audioSize;
            for (int i = 0; i < audioSize; i++) {
                data = audioFrameDatas.poll();
                if (data == null) break;
                data.setTime(((i * audioDur) + startAudioPts),true);
                tmpQueue.add(data);
            }
        }
        while(!tmpQueue.isEmpty() && tmpQueue.size()>BUFFER_PRIORITY_SIZE){
            addFrame(tmpQueue.poll());
        }
        // The next window starts where this one ended, so consecutive batches don't overlap.
        startVideoPts = endtVideoPts;
        startAudioPts = endAudioPts;
    }
    public void addVideo(FrameData data){
        videoFrameDatas.add(data);
        endtVideoPts =data.getTime();
        if(endtVideoPts - startVideoPts>MAX_BUFFER_TIME)averagePts();
    }

    public AtomicInteger getDataLen() {
        return dataLen;
    }

    /**
     * Must be called before averaging or addFrame runs, since tmpQueue and sendMediaQueue stay
     * null until then.
     */
    public void setmFrameQueue(LinkedBlockingQueue<FrameData> sendMediaQueue) {
        tmpQueue= new PriorityQueue<FrameData>(1,comparator);
        this.sendMediaQueue = sendMediaQueue;
    }

    private boolean isGiveUpVideoP = false;
    private int FRAME_I_NUM;

    public int getFRAME_I_NUM() {
        return FRAME_I_NUM;
    }

    public void addFrame(FrameData frameData){
        byte type = frameData.getType();
        dataLen.addAndGet(frameData.getDataBytes().length);
        sendMediaQueue.add(frameData);
        if(type == 10)FRAME_I_NUM++;
    }

    public FrameData pollFrame(){
        FrameData frameData=sendMediaQueue.poll();
        if(frameData == null)return null;
        byte type = frameData.getType();
        // Subtracts the same byte count that addFrame added, so dataLen covers only the frames
        // still queued.
        dataLen.getAndAdd(-frameData.getDataBytes().length);
        if(type == 10)FRAME_I_NUM--;
        return frameData;
    }

    public LinkedBlockingQueue<FrameData> getSendMediaQueue() {
        return sendMediaQueue;
    }

    public int getFrameQueueSize(){
        return sendMediaQueue.size();
    }

    public void clear(){
        sendMediaQueue.clear();
        FRAME_I_NUM = 0;
    }
}
