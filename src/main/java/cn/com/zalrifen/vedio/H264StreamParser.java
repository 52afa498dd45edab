/*
 * Turns frames pushed in through inserData into paced decode and render calls on an
 * IEliumStreamListener. run goes through the base class's connect and receiveData, which start two
 * threads when onReady succeeds. One thread, QueueDecode_alive, takes video and audio frames from
 * a shared AllFrameQueue, orders them by elapsed timestamp, and hands each video frame to
 * onDecodeVideoFrame once wall-clock time has caught up with it. The other, queueRender, keeps
 * calling onRenderVideoFrame. The loops run only while mState stays in their set of active states,
 * and each counts down the shared CountDownLatch on exit, so stop can wait for all of them before
 * clearing the queue.
 */
package cn.com.zalrifen.vedio;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.vedio.domian.AllFrameQueue;
import cn.com.zalrifen.vedio.domian.FrameData;
import cn.com.zalrifen.vedio.interfaces.OnPlayLocaVideoEnventListener;

import com.common.view.MyRelativeLayout;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class H264StreamParser extends StreamParser implements OnPlayLocaVideoEnventListener {
    private AllFrameQueue allFrameQueue;
    private MyRelativeLayout layout;
    /**
     * Render loop: while a pause is pending it waits for the buffer to refill, otherwise it
     * retries onRenderVideoFrame until the listener accepts a frame. fill is false only in PAUSE,
     * so the listener is still polled while paused.
     */
    private Runnable queueRender = new Runnable() {
        @Override
        public void run() {
            boolean result = false;
            while (mState == PLAY_STATE.RECVINGDATAING || mState == PLAY_STATE.PAUSE
                    || mState == PLAY_STATE.RECVINGDATA_COMPLETE) {

                // After setPauseCommand, rendering holds here, checking every 10 ms, until the
                // queue holds more frames than adjustReachMaxFrame requires; then the pause flag
                // is cleared and the state listener is told playback resumed.
                if (mPausing) {
                    boolean enough = adjustReachMaxFrame();

                    if (!enough) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    mPausing = false;
                    mStateChangeListener.nofityPlay();
                }
                // A false result means nothing was rendered; retry every 2 ms, but leave as soon
                // as the state falls outside the three active states so a stop is not held up.
                do {
                    result = listener.onRenderVideoFrame(mState != PLAY_STATE.PAUSE);
                    if (!result) {
                        if (mState != PLAY_STATE.RECVINGDATAING
                                && mState != PLAY_STATE.PAUSE
                                && mState != PLAY_STATE.RECVINGDATA_COMPLETE) {
                            break;
                        }
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } while (!result);

            }
            // Counts down the render thread's share of the latch that stop waits on.
            if (mSynObj != null) {
                mSynObj.countDown();
            }
        }
    };
    /**
     * Created by receiveData with one count per party that exits: run, plus the decode and render
     * threads when connected.
     */
    private CountDownLatch mSynObj;

    /**
     * Refuses once stopped; otherwise moves to RECVINGDATAING so the loops started later are
     * allowed to run.
     */
    @Override
    public boolean connect() {
        if (stoped.get()) {
            return false;
        }
        changeState(PLAY_STATE.RECVINGDATAING, layout);
        return true;
    }

    @Override
    public boolean sendRequest() {
        return false;
    }

    @Override
    public void startQueue() {
    }

    /**
     * layout must be non-null, because it is dereferenced to register this object and to report
     * the NORMAL state. Video and audio frames get separate unbounded queues inside AllFrameQueue.
     */
    public H264StreamParser(IEliumStreamListener listener, MyRelativeLayout layout) {
        super();
        this.layout = layout;
        this.setListener(listener);
        layout.setOnPlayLocaVideoEnventListener(this);
        changeState(PLAY_STATE.NORMAL, layout);
        allFrameQueue = new AllFrameQueue();
        LinkedBlockingQueue<FrameData> videoFrameQueue = new LinkedBlockingQueue<FrameData>();
        LinkedBlockingQueue<FrameData> audioFrameQueue = new LinkedBlockingQueue<FrameData>();

        allFrameQueue.setVideoFrameQueue(videoFrameQueue);
        allFrameQueue.setAudioFrameQueue(audioFrameQueue);
    }

    /**
     * Only frames of type 8, 9 or 10 are queued; any other type is dropped without notice.
     */
    public void inserData(FrameData data) {
        byte type = data.getType();
        switch (type) {
            case 8:
            case 10:
            case 9:
                allFrameQueue.addFrame(data);
                break;
        }
    }

    /**
     * Decode pacing thread. frameData is the frame waiting to be decoded, and videoFrame and
     * audioFrame are one-frame lookaheads taken from each queue. A frame is decoded when its
     * timestamp offset from beginVideoPts is no later than the wall-clock time elapsed since
     * beginSystemTime.
     */
    class QueueDecode_alive implements Runnable {
        FrameData frameData = null;
        FrameData videoFrame = null;
        FrameData audioFrame = null;
        byte[] mediaData = null;
        byte frametype = 0;
        long framePts = 0;
        int IframeCount = 0;
        long beginSystemTime = 0;
        long beginVideoPts = 0;
        long beginAudioPts = 0;
        long curSystemTime = 0;
        long tmpSystemDur = 0;
        long tmpPtsDur = 0;
        boolean bInit = false;

        @Override
        public void run() {
            while (mState == PLAY_STATE.RECVINGDATAING || mState == PLAY_STATE.RECVINGDATA_COMPLETE || mState == PLAY_STATE.PAUSE) {
                // While paused, no frame is taken or decoded.
                while (mState == PLAY_STATE.PAUSE)
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                // 记录本次循环通过一些手段得到的数据
                if (frameData == null) {
                    // Before polling video, jump ahead when getFRAME_I_NUM reports more than one
                    // and getFramePTSTime exceeds 10000000. The held audio frame is dropped and
                    // the timing base is reset, so pacing re-anchors on the new position.
                    if (videoFrame == null) {
                        if (allFrameQueue.getFRAME_I_NUM() > 1 && allFrameQueue.getFramePTSTime() > 10000000) {
                            videoFrame = allFrameQueue.skip2LastIFrame();
                            audioFrame = null;
                            resetTimeSeek();
                        }else {
                            videoFrame = allFrameQueue.pollVideoFrame();
                        }

                    }
                    if (audioFrame == null) {
                        audioFrame = allFrameQueue.pollAudioFrame();
                    }

                    // Picks which lookahead plays next. If only one is present, it wins. While
                    // beginVideoPts is 0 video goes first, then while beginAudioPts is 0 audio
                    // goes. Otherwise the frame whose time/1000 lies less far past its own base
                    // wins, and ties go to audio. For example, audio 300 past its base and video
                    // 260 past its base picks video.
                    if (videoFrame == null) {
                        frameData = audioFrame;
                        audioFrame = null;
                    } else if (audioFrame == null) {
                        frameData = videoFrame;
                        videoFrame = null;
                    } else if (beginVideoPts == 0) {
                        frameData = videoFrame;
                        videoFrame = null;
                    } else if (beginAudioPts == 0) {
                        frameData = audioFrame;
                        audioFrame = null;
                    } else if ((audioFrame.getTime() / 1000 - beginAudioPts) > (videoFrame.getTime() / 1000 - beginVideoPts)) {
                        frameData = videoFrame;
                        videoFrame = null;
                    } else {
                        frameData = audioFrame;
                        audioFrame = null;
                    }


                    // Both queues are empty. If all data has arrived, switching to STOP ends every
                    // loop; otherwise wait 10 ms for more.
                    if (frameData == null) {
                        if (mState == PLAY_STATE.RECVINGDATA_COMPLETE) {
                            changeState(PLAY_STATE.STOP, layout);
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // Time is divided by 1000 here and in the ordering above so that offsets can
                    // be compared with System.currentTimeMillis differences.
                    framePts = frameData.getTime() / 1000;
                    frametype = frameData.getType();
                    mediaData = frameData.getDataBytes();
                } else {
                    // A frame is still held because it was not yet due; wait 10 ms and check it
                    // against the clock again.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Until a clock base exists, every frame whose type is not 10 is discarded, so
                // pacing always starts from a type-10 frame.
                if (beginSystemTime == 0) {
                    if (frametype != 10) {
                        frameData = null;
                        continue;
                    } else {
                        beginSystemTime = System.currentTimeMillis();
                    }
                }

                curSystemTime = System.currentTimeMillis();
                tmpSystemDur = curSystemTime - beginSystemTime;

                switch (frametype) {
                    case 9:
                        // The first type-9 frame sets the video base and marks timing initialized.
                        // Example: base 5000, frame 5040 and 30 ms elapsed give 40 > 30, so
                        // frameData is kept and retried after 10 ms; at 40 ms elapsed it is
                        // decoded. A frame more than 1000 ahead is decoded at once and then all
                        // timing is reset.
                        if (beginVideoPts == 0) {
                            beginVideoPts = framePts;
                            beginSystemTime = curSystemTime;
                            bInit = true;
                            tmpSystemDur = 0;
                        }
                        tmpPtsDur = (framePts - beginVideoPts);
                        if (tmpPtsDur <= tmpSystemDur) {
                            decodeVideo();
                            frameData = null;
                        } else if (tmpPtsDur - tmpSystemDur > 1000) {
                            decodeVideo();
                            resetTimeSeek();
                        }
                        break;
                    case 10:

                        // With no video base, a type-10 frame sets one only if timing is already
                        // initialized or a type-10 frame was decoded before. The very first one
                        // gets tmpPtsDur 0 and is decoded immediately, after which IframeCount
                        // becomes 1.
                        if (beginVideoPts == 0) {
                            if (bInit) {
                                beginVideoPts = framePts;
                                beginSystemTime = curSystemTime;
                                tmpSystemDur = 0;
                            } else if (IframeCount >= 1) {
                                beginVideoPts = framePts;
                                beginSystemTime = curSystemTime;
                                tmpSystemDur = 0;
                                bInit = true;
                            }
                        }
                        if (bInit) {
                            tmpPtsDur = (framePts - beginVideoPts);
                        } else {
                            tmpPtsDur = 0;
                        }
                        // A timestamp earlier than the base re-anchors video timing and clears the
                        // audio base. The negative offset is still not greater than tmpSystemDur,
                        // so this frame is decoded right away.
                        if (tmpPtsDur < 0) {
                            beginVideoPts = framePts;
                            beginSystemTime = curSystemTime;
                            beginAudioPts = 0;
                        }
                        if (tmpPtsDur <= tmpSystemDur) {
                            decodeVideo();
                            frameData = null;
                            IframeCount++;
                        } else {
                            // Far ahead of the clock: re-anchor on this frame and decode it
                            // instead of waiting.
                            if (tmpPtsDur - tmpSystemDur > 1000) {
                                beginVideoPts = framePts;
                                beginSystemTime = curSystemTime;
                                beginAudioPts = 0;
                                decodeVideo();
                                frameData = null;
                                IframeCount++;
                            }
                        }
                        break;
                    // Type-8 frames and unknown types are dropped without reaching the listener.
                    case 8:
                        frameData = null;
                        break;
                    default:
                        frameData = null;
                        break;
                }
            }
            // Releases the decode thread's share of the latch.
            if (mSynObj != null)
                mSynObj.countDown();
        }

        /**
         * Returns the thread to its start-up condition with nothing held and no clock base, so
         * following frames are dropped until a type-10 frame arrives.
         */
        void resetTimeSeek() {
            frameData = null;
            videoFrame = null;
            audioFrame = null;
            mediaData = null;
            frametype = 0;
            framePts = 0;
            IframeCount = 0;
            beginSystemTime = 0;
            beginVideoPts = 0;
            beginAudioPts = 0;
            curSystemTime = 0;
            tmpSystemDur = 0;
            tmpPtsDur = 0;
            bInit = false;
        }

        /**
         * Hands the current frame's bytes to the listener. In RECVINGDATAING a refusal is retried
         * every 10 ms; in any other state the frame is given up after one attempt so the thread
         * can leave promptly.
         */
        private void decodeVideo() {
            while (!listener.onDecodeVideoFrame(mediaData)
                    && mState == PLAY_STATE.RECVINGDATAING) {

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * onReady decides whether the worker threads start, and onVideoStart(25) is sent even if the
     * parser was stopped meanwhile. The latch is created only if none exists: 3 counts when
     * connected (decode thread, render thread, run) and 1 otherwise (run alone).
     */
    @Override
    public void receiveData() {
        boolean connected = listener.onReady();
        listener.onVideoStart(25);

        if (stoped.get()) {
            return;
        }

        if (mSynObj == null) {
            mSynObj = new CountDownLatch(connected ? 3 : 1);
        }
        changeState(PLAY_STATE.RECVINGDATAING, layout);

        if (connected) {
            QueueDecode_alive recvAndDecode = new QueueDecode_alive();
            new Thread(recvAndDecode).start();
            new Thread(queueRender).start();
        }


    }


    /**
     * Only the first call has any effect. Setting STOP makes every loop exit. The caller then
     * blocks until all latch parties have counted down, and only afterwards resets the pause flag
     * and empties the queue, so no worker is still reading it. If interrupted while waiting, the
     * latch is dropped.
     */
    @Override
    public void stop(boolean isForce) {
        ELog.i("stopstop", "stop  stoped.get()=" + stoped.get());
        if (!stoped.get()) {
            stoped.set(true);
            changeState(PLAY_STATE.STOP, layout);
            if (null != mSynObj) {
                try {
                    mSynObj.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    mSynObj = null;
                }
            }
            mPausing = false;
            allFrameQueue.clear();
        }
    }


    /**
     * Thread body. inkover connects and starts the workers, then this thread polls every 1 ms
     * until it is stopped or the state leaves RECVINGDATAING and RECVINGDATA_COMPLETE. Teardown
     * then clears the queue, tells the listener to clear and that receiving stopped, sets STOP,
     * counts down the latch and sets stoped.
     */
    @Override
    public void run() {
        inkover();
        while (!stoped.get() && (mState == PLAY_STATE.RECVINGDATA_COMPLETE || mState == PLAY_STATE.RECVINGDATAING)) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        ELog.i("stopstop", "stop    1   stoped.get()=" + stoped.get());
        close();
        if (allFrameQueue.getFrameQueueSize() != 0) {
            allFrameQueue.clear();
        }
        ELog.i("stopstop", "stop    2   stoped.get()=" + stoped.get());
        listener.onClear();
        listener.onRecvStopNotify();
        changeState(PLAY_STATE.STOP, layout);
        ELog.i("stopstop", "stop    3   stoped.get()=" + stoped.get());
        if (mSynObj != null) {
            mSynObj.countDown();
        }
        stoped.set(true);
    }

    /**
     * True once the queue holds more than TIME_PAUSE * 25 frames. With the default TIME_PAUSE of 4
     * that is more than 100, so exactly 100 is not yet enough.
     */
    private boolean adjustReachMaxFrame() {
        int remaingFrame = (int) (TIME_PAUSE * 25);
        boolean reached = (allFrameQueue.getFrameQueueSize() > remaingFrame);
        return reached;
    }

    private void inkover() {
        super.inkover(layout);
    }

    private void close() {
    }

    @Override
    public void locaPlay() {

    }

    @Override
    public void locaPause() {

    }

    @Override
    public void locaSeek(int progress) {

    }
}
