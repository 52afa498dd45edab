/*
 * Pulls a camera stream off a socket and splits it into audio and video packets for playback.
 * receiveData first parses a 25-byte configuration header through parserStreamConfigure, which
 * starts the decode and render threads. It then loops over packets, each a small header (a type
 * byte and an int length) followed by a payload, and queues the payloads in mAudioQueue or
 * mFrameQueue. queueDecode drains mFrameQueue at a pace set by adjustThreshold and plays one audio
 * packet after each video frame. sendRequest writes the request for the current playback type, and
 * run tears everything down once the inherited inkover returns, waiting on the getmSynObj latch
 * that the decode thread counts down.
 */
package cn.com.zalrifen.vedio;

import android.os.Process;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsChat;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.interfaces.UpdateSeekBarListener;

import com.common.view.MyRelativeLayout;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class EliuStreamParser extends AliveParser {
    /* 最大缓存Frame帧数 */
    private static final int MAX_BUFFERED_FRAMECNT = 500;

    /* 最小缓存Frame帧数 */
    private static final int MIN_BUFFERED_FRAMECNT = 125;

    /**
     * Drop states for receiveData: NONE keeps every packet, MISSALL drops every packet until the
     * frame queue drains below MIN_BUFFERED_FRAMECNT, and SEEKI then drops packets until one of
     * type 10 arrives.
     */
    private static final int SKIPSTEP_NONE = 0;
    private static final int SKIPSTEP_SEEKI = 1;
    private static final int SKIPSTEP_MISSALL = 2;
    private UpdateSeekBarListener updateSeekBarListener;
    /**
     * Counts queued video packets. Every 25th one calls updateSeekBarListener.updateOneSecond(0),
     * and the count then restarts at zero.
     */
    private int zheng = 0;
    /**
     * Sent as-is only for REPLAY_LOCATION_OLDPROCOTOL. It must be set through setReplayString
     * before sendRequest, or that branch throws NullPointerException.
     */
    private String mReplayString = null;

    public EliuStreamParser(CamProperty camProperty, IEliumStreamListener listener, MyRelativeLayout rl) {
        super(camProperty, listener, rl);
        // The queue is unbounded. Its size is held down only by the MAX_BUFFERED_FRAMECNT drop
        // logic in receiveData.
        mFrameQueue = new LinkedBlockingQueue<>();
    }

    @Override
    public void receiveData() {

        // readDateByCloud is the per-packet header length: 23 bytes for cloud replay and 5
        // otherwise. Only the first 5 bytes (type byte plus int length) are parsed, so the other
        // 18 cloud bytes are read and skipped. If mCamProperty is null the inherited value stays.
        int readlen;
        if (mCamProperty != null) {
            if (mCamProperty.getType() == CamProperty.TYPE_PLAY.REPLAY_COLUD) {
                readDateByCloud = 23;
            } else {
                readDateByCloud = 5;
            }
        }
        try {
            if (mCamSock != null) mCamInput = mCamSock.getInputStream();
            // parserStreamConfigure parses this header out of mRecvBuf. A -1 result ends playback
            // with ERROR and posts code 1010 to the layout handler.
            if (receiveData(getReceiveHeadLenght()) == -1) {
                changeState(PLAY_STATE.ERROR, layout);
                EMessage.obtain(layout.mHandler, 0, 1010);
                return;
            }
            if (!parserStreamConfigure()) {
                changeState(PLAY_STATE.ERROR, layout);
                return;
            }
            // buf is a view over the start of mRecvBuf. Each packet header and then each payload
            // are read into that same region, so buf is rewound on each pass and the payload must
            // be copied out before the next read.
            ByteBuffer buf = ByteBuffer.wrap(mRecvBuf, 0, readDateByCloud);
            byte mediaType;
            int packetSize;
            int skipstep = SKIPSTEP_NONE;//丢帧
            boolean streamBegined = true; //开始取流
            int cnt = 0;
            do {
                readlen = receiveData(readDateByCloud);

                if (readlen == -1) {
                    changeState(PLAY_STATE.ERROR, layout);
                    break;
                }
                buf.position(0);
                // Native byte order means the length depends on the device. On a little-endian
                // device the bytes 00 10 00 00 give packetSize 4096.
                buf.order(ByteOrder.nativeOrder());
                mediaType = buf.get();
                packetSize = buf.getInt();
                buf.clear();
                // A negative length, or one larger than mRecvBuf (1,024,000 bytes when run
                // allocated it), could not fit in the buffer, so the stream ends with ERROR.
                if (packetSize < 0 || packetSize > mRecvBuf.length) {
                    changeState(PLAY_STATE.ERROR, layout);
                    break;
                }
                // A short read also ends the stream, because a partial payload would throw off the
                // framing of every packet after it.
                readlen = receiveData(packetSize);
                if (readlen != packetSize) {
                    changeState(PLAY_STATE.ERROR, layout);
                    break;
                }
                // With more than 500 frames queued, this packet is dropped and dropping mode
                // starts. The continue still evaluates the loop condition, so a stop request is
                // noticed.
                if (mFrameQueue.size() > MAX_BUFFERED_FRAMECNT) {
                    skipstep = SKIPSTEP_MISSALL;
                    continue;
                }
                // Example: the queue reaches 501 and packets are dropped. Once the decoder drains
                // it to 124, the state moves to SEEKI, and type 8 and type 9 packets are still
                // skipped. The first type 10 packet returns the state to NONE and is queued.
                if (skipstep == SKIPSTEP_MISSALL) {
                    if (mFrameQueue.size() < MIN_BUFFERED_FRAMECNT) {
                        skipstep = SKIPSTEP_SEEKI;
                    } else {
                        continue;
                    }
                }
                if (skipstep == SKIPSTEP_SEEKI) {
                    if (mediaType == 10) {
                        skipstep = SKIPSTEP_NONE;
                    } else {
                        continue;
                    }
                }
                // mRecvBuf is overwritten by the next header read, so each queued payload needs
                // its own array.
                byte[] content = new byte[packetSize];
                System.arraycopy(mRecvBuf, 0, content, 0, packetSize);
                // isConnecting is cleared once, on the first packet that survives the drop logic.
                if (streamBegined) {
                    isConnecting = false;
                    streamBegined = false;
                }
                switch (mediaType) {
                    case 8: // 音频
                        if (mHasAudio)
                            mAudioQueue.add(content);
                        break;
                    case 10: // 视频帧
                    case 9:

                        mFrameQueue.add(content);
                        // The queue size is logged on every 100th video packet.
                        if (cnt % 100 == 0) {
                            ELog.i("sizeCount", "" + mFrameQueue.size());
                        }
                        cnt++;
                        if (updateSeekBarListener != null) {
                            zheng++;
                            if (zheng % 25 == 0) {
                                updateSeekBarListener.updateOneSecond(0);
                                zheng = 0;
                            }
                        }
                        break;
                    default:
                        // An unknown type sets ERROR, and the while condition then ends the loop.
                        listener.onGetUnknowData(mediaType);
                        changeState(PLAY_STATE.ERROR, layout);
                        break;
                }
            } while (mState == PLAY_STATE.RECVINGDATAING && !stoped.get());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any exit reaches this point, including the loop ending on ERROR or an IOException. The
        // state becomes CONNECTING_FAIL, and code 1010 is posted only when stoped is not set.
        changeState(PLAY_STATE.CONNECTING_FAIL, layout);
        if (!stoped.get()) {
            EMessage.obtain(layout.mHandler, 0, 1010);
        }
    }

    @Override
    protected boolean parserStreamConfigure() {
        // Header layout: four ints (flag, heart flag, remaining length, code), two shorts and two
        // bytes. That is 22 of the 25 bytes.
        ByteBuffer configureBuffer = ByteBuffer.wrap(mRecvBuf, 0, getReceiveHeadLenght());
        configureBuffer.position(0);
        configureBuffer.order(ByteOrder.nativeOrder());
        int flags = configureBuffer.getInt();
        // The stream must open with the same int that sendRequest writes at the start of its
        // binary requests.
        if (flags != 0x87654321) {
            return false;
        }
        int heartFlag = configureBuffer.getInt();
        int remainlength = configureBuffer.getInt();
        int eluimCode = configureBuffer.getInt();
        // Any code other than 200 is passed to the layout handler, and the stream is refused.
        if (200 != eluimCode) {
            EMessage.obtain(layout.mHandler, 0, eluimCode);
            return false;
        }
        configureBuffer.getShort();//Port
        configureBuffer.getShort();//keeppic frame
        int videoassemflag = configureBuffer.get();
        int videoFramesT = configureBuffer.get();
        // A rate of 0 or 1 to 9 becomes 25, and any other byte value is kept. Example: 0 becomes
        // 25 and gives a 40 ms interval, while 15 gives 1000/15 = 66 ms.
        int videoFrames = videoFramesT == 0 ? 25 : (videoFramesT > 0 && videoFramesT < 10 ? 25 : videoFramesT);
        try {
            // For rates 1 to 9 the exception is thrown and caught at once, only to print a stack
            // trace carrying the received fps. Playback continues at 25.
            if (videoFramesT > 0 && videoFramesT < 10) {
                throw new IllegalAccessException("fps=" + videoFramesT);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        defaultInterval = 1000 / videoFrames;
        currentInterval = defaultInterval;
        // The listener can veto playback before onVideoStart receives the chosen frame rate.
        if (!listener.onReady()) {
            return false;
        }
        listener.onVideoStart(videoFrames);
        // A stop that arrives during the handshake is caught here, before any thread is started.
        if (stoped.get()) {
            return false;
        }

        // Both latches are created only if absent. queueDecode counts down each of them once when
        // it exits, and run waits on getmSynObj.
        if (mSynObj == null)
            mSynObj = new CountDownLatch(3);

        new Thread(queueDecode).start();
        new Thread(queueRender).start();
        if (getmSynObj == null) {
            getmSynObj = new CountDownLatch(2);
        }
        return true;
    }


    /**
     * Decode loop, which runs while the state is RECVINGDATAING. While paused, it polls
     * adjustReachMaxFrame every 10 ms before resuming and notifying. Otherwise it takes frames
     * only when adjustThreshold allows and offers each frame to the listener every 2 ms until
     * accepted or the state changes. At most one audio packet follows each accepted frame, so
     * audio drains at the video pace.
     */
    private Runnable queueDecode = new Runnable() {
        @Override
        public void run() {
            AudioPlayer aplayer = null;
            if (mHasAudio) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                aplayer = new AudioPlayer(mCamProperty.getType(), getAudioType());
            }
            while (mState == PLAY_STATE.RECVINGDATAING) {
                if (mPausing) {
                    if (!adjustReachMaxFrame()) {
                        try {
                            Thread.sleep(1000 / 100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    mPausing = false;
                    mStateChangeListener.nofityPlay();
                }
                // A false result means the queue is empty or the interval has not elapsed, and the
                // loop retries at once without sleeping.
                if (!adjustThreshold()) continue;
                byte[] h264frame = mFrameQueue.poll();
                if (h264frame == null) continue;
                while (!listener.onDecodeVideoFrameEliu(h264frame)) {
                    if (mState != PLAY_STATE.RECVINGDATAING) break;
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (mAudioQueue == null || !mHasAudio) {
                    continue;
                }
                byte[] audioData = mAudioQueue.poll();
                // Audio is polled even when isAudioPlay is false, so muted packets are discarded
                // rather than kept.
                if (audioData != null)
                    if (isAudioPlay)
                        if (aplayer != null)
                            aplayer.writeG711Buf(audioData, audioData.length);
            }
            // On exit the audio track is closed and both latches are counted down, which releases
            // run's await on getmSynObj.
            if (aplayer != null)
                aplayer.closeAudioTrack();
            if (mSynObj != null)
                mSynObj.countDown();
            if (getmSynObj != null) {
                getmSynObj.countDown();
            }
            ELog.i("countDown", "decode countDown");
        }

    };
    /**
     * Pacing state for adjustThreshold: the time of the last frame released and the amount by
     * which that release passed the interval.
     */
    private long mLastOutputTimeFix = 0;
    private long timeLast = 0;
    private boolean mFirstFrame = true;

    /**
     * Thresholds measured in seconds of video at the default rate. More than 4 seconds queued
     * speeds output up, and less than half a second slows it down.
     */
    private final double MAX_QUEUE_SIZE = 4;
    private final double MIN_QUEUE_SIZE = 0.5;

    /**
     * Example at 25 fps (defaultInterval 40): more than 100 queued frames gives a 30 ms interval,
     * fewer than 12.5 gives 50 ms, and otherwise 40 ms. If 45 ms have passed against 40, the frame
     * is released and mLastOutputTimeFix becomes 5. The next release then needs tcost - 5 >= 40,
     * which is 45 ms elapsed. The first frame is always released at once and resets the timing.
     */
    private boolean adjustThreshold() {
        if (mFrameQueue.size() == 0) return false;
        boolean bRet = false;
        if (mFirstFrame) {
            mFirstFrame = false;
            timeLast = System.currentTimeMillis();
            mLastOutputTimeFix = 0;
            bRet = true;
        } else {
            int qsize = mFrameQueue.size();
            long tnow = System.currentTimeMillis();
            long tcost = tnow - timeLast;
            long tfixed = tcost - mLastOutputTimeFix;
            if (qsize > MAX_QUEUE_SIZE * (1000.0f / defaultInterval)) {
                currentInterval = defaultInterval * 0.75f;
            } else if (qsize < MIN_QUEUE_SIZE * (1000.0f / defaultInterval)) {
                currentInterval = defaultInterval * 1.25f;
            } else {
                currentInterval = defaultInterval;
            }
            if (tfixed >= currentInterval) {
                bRet = true;
                mLastOutputTimeFix = tfixed - (long) currentInterval;
                timeLast = System.currentTimeMillis();
            }
        }
        return bRet;
    }

    public void
    setReplayString(String mReplayString) {
        this.mReplayString = mReplayString;
    }

    @Override
    protected int getHeartCmd() {
        return 0;
    }

    @Override
    protected int getReceiveHeadLenght() {
        // Must match the 25-byte layout parsed by parserStreamConfigure.
        return 25;
    }

    @Override
    public boolean sendRequest() {
        // tslimit is 0 when the layout has no open time and 1 otherwise.
        String head = "GET /PlayE/%d/%d/0/%d/%s/%s?tslimit="
                + (layout.isWithOutOpenTime() ? "0" : "1") + " HTTP/1.1\r\n\r\n";
        String httpCamReq;
        switch (mCamProperty.getType()) {

            case REAL_TIME:
                httpCamReq = String.format(head, mCamProperty.getDeviceID(),
                        mCamProperty.getChannelID(),
                        mCamProperty.requestAudio() ? 1 : 0,
                        mCamProperty.virifiCode(), mCamProperty.vififiACode());
                // This branch writes only when an output stream exists, and it does not flush.
                if (mCamOutput != null) {
                    try {
                        ELog.i("sendRequest", "sendRequest  camReqStr=" + httpCamReq);
                        mCamOutput.write(httpCamReq.getBytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REPLAY_COLUD:
                byte[] hhh = UtilsChat.int2Byte(0x87654321);
                byte[] tt2 = UtilsChat.int2Byte(0x30000008);

                byte[] did2 = UtilsChat.int2Byte(mCamProperty.getDeviceID());
                byte[] mChannel2 = {(byte) 0x00};
                byte[] pwd2 = mCamProperty.virifiCode().getBytes();
                byte[] pwdA2 = mCamProperty.vififiACode().getBytes();
                byte[] pwdA22 = UtilsChat.int2Byte(pwdA2.length);

                byte[] frameData = new byte[]{25};
                byte[] starTime2 = mCamProperty.getBeginTime().getBytes();
                byte[] endTime2 = mCamProperty.getEndTime().getBytes();
                byte[] forward = UtilsChat.int2Byte(0);
                byte[] playrate = new byte[]{-51};
                byte[] img0 = new byte[]{0};
                int packetSize2 = hhh.length + tt2.length + did2.length +
                        pwd2.length + pwdA22.length + pwdA2.length
                        + starTime2.length + endTime2.length + forward.length + playrate.length + img0.length;
                byte[] packetSize22 = UtilsChat.int2Byte(packetSize2);
                // Packed order: header int, size, command, device id, channel byte 0, verification
                // code, frame byte 25, begin and end times, second code length, second code.
                byte[] b2 = UtilsChat.completeAllbyte(hhh, packetSize22, tt2,
                        did2, mChannel2, pwd2, frameData, starTime2,
                        endTime2, pwdA22, pwdA2);
                try {
                    mCamOutput.write(b2);
                    mCamOutput.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case REPLYA_RING:
            case REPLAY_LOCATION_NEWPROCOTOL:
                byte[] headBufNew = UtilsChat.int2Byte(0x87654321);

                byte[] devidBufNew = UtilsChat.int2Byte(mCamProperty.getDeviceID());
                byte[] channelBufNew = new byte[]{(byte) mCamProperty.getChannelID()};
                byte[] startTimeNew = mCamProperty.getBeginTime().getBytes();
                byte[] stopTimeBufNew = mCamProperty.getEndTime().getBytes();
                byte[] pwdBufNew = mCamProperty.virifiCode().getBytes();
                byte[] length1New = new byte[2];
                length1New = UtilsChat.putShort(length1New, (short) pwdBufNew.length);
                byte[] zhenLvNew = new byte[2];
                zhenLvNew = UtilsChat.putShort(zhenLvNew, mCamProperty.getZhenLv());
                byte[] cmdBufNew = UtilsChat.int2Byte(0x30000202);
                // The length adds 4 for the length field itself and 1 for the channel byte.
                // Example: 14-byte begin and end times with a 6-byte code give
                // 4+4+4+4+1+14+14+6+2+2 = 55.
                byte[] legthNew = UtilsChat.int2Byte(headBufNew.length + 4 + cmdBufNew.length + devidBufNew.length + 1
                        + startTimeNew.length + stopTimeBufNew.length + pwdBufNew.length + length1New.length + zhenLvNew.length);
                final byte[] b22New = UtilsChat.completeAllbyte(headBufNew, legthNew, cmdBufNew, devidBufNew, channelBufNew, startTimeNew, stopTimeBufNew,
                        zhenLvNew, length1New, pwdBufNew);
                try {
                    mCamOutput.write(b22New);
                    mCamOutput.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case REPLAY_SHARE:
                byte[] headBuf = UtilsChat.int2Byte(0x87654321);
                byte[] devidBuf = UtilsChat.int2Byte(mCamProperty.getDeviceID());
                byte[] channelBuf = new byte[]{(byte) mCamProperty.getChannelID()};
                byte[] startTime = mCamProperty.getBeginTime().getBytes();
                byte[] stopTimeBuf = mCamProperty.getEndTime().getBytes();

                byte[] pwdBufShare = mCamProperty.virifiCode().getBytes();
                byte[] length1 = new byte[2];
                byte[] zhenLv = new byte[2];
                byte[] cmdBuf;
                byte[] legth;
                // A zhenLv of 0 selects the command without a rate field. Otherwise the rate short
                // goes before the code length, and the length grows by 2.
                if (mCamProperty.getZhenLv() == 0) {
                    length1 = UtilsChat.putShort(length1, (short) pwdBufShare.length);
                    cmdBuf = UtilsChat.int2Byte(0x30000200);
                    legth = UtilsChat.int2Byte(headBuf.length + 4 + cmdBuf.length + devidBuf.length + 1
                            + startTime.length + stopTimeBuf.length + pwdBufShare.length + length1.length);
                    byte[] b22 = UtilsChat.completeAllbyte(headBuf, legth, cmdBuf, devidBuf, channelBuf, startTime, stopTimeBuf,
                            length1, pwdBufShare);
                    try {
                        mCamOutput.write(b22);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    zhenLv = UtilsChat.putShort(zhenLv, mCamProperty.getZhenLv());
                    length1 = UtilsChat.putShort(length1, (short) pwdBufShare.length);
                    cmdBuf = UtilsChat.int2Byte(0x30000201);
                    legth = UtilsChat.int2Byte(headBuf.length + 4 + cmdBuf.length + devidBuf.length + 1
                            + startTime.length + stopTimeBuf.length + pwdBufShare.length + length1.length + zhenLv.length);
                    final byte[] b22 = UtilsChat.completeAllbyte(headBuf, legth, cmdBuf, devidBuf, channelBuf, startTime, stopTimeBuf,
                            zhenLv, length1, pwdBufShare);
                    try {
                        mCamOutput.write(b22);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    mCamOutput.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                UtilsChat.setByteToNull(cmdBuf, headBuf, devidBuf, channelBuf, startTime, stopTimeBuf, pwdBufShare, length1,
                        legth, zhenLv);
                break;
            case REPLAY_LOCATION_OLDPROCOTOL:
                if (mCamOutput != null) {
                    // The NullPointerException escapes sendRequest only when an output stream
                    // exists.
                    if (mReplayString == null) {
                        throw new NullPointerException("mReplayString is not allow null");
                    }
                    try {
                        mCamOutput.write(mReplayString.getBytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
        // Each request with audio installs a fresh empty audio queue. Nothing here sets mHasAudio
        // back to false.
        if (mCamProperty.requestAudio()) {
            setmHasAudio(true);
            mAudioQueue = new LinkedBlockingQueue<>();
        }
        return true;
    }


    @Override
    public void run() {
        if (mRecvBuf == null) {
            //默认取流buf长度(字节)
            final int RECV_BUF_LENGTH = 1024000;
            mRecvBuf = new byte[RECV_BUF_LENGTH];
        }
        inkover();
        // Setting STOP ends the queueDecode loop, so the thread counts down getmSynObj and the
        // await below can return.
        changeState(PLAY_STATE.STOP, layout);
        try {
            close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Frames are cleared before the wait, so decode has nothing more to take.
        if (mFrameQueue.size() != 0) mFrameQueue.clear();
        isConnecting = false;
        stoped.set(true);
        if (getmSynObj != null) {
            try {
                getmSynObj.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                getmSynObj = null;
            }
        }
        if (mAudioQueue != null) {
            mAudioQueue.clear();
        }
        listener.onClear();
        // The buffer is released here, and the next run allocates it again.
        mRecvBuf = null;
        // mSynObj gets this countdown in addition to the one from queueDecode.
        if (mSynObj != null)
            mSynObj.countDown();

    }

    @Override
    public void setUpdateSeekBarListener(UpdateSeekBarListener updateSeekBarListener) {
        // A null listener is ignored, and the previous one stays.
        if (updateSeekBarListener != null) {
            this.updateSeekBarListener = updateSeekBarListener;
        }
    }
}
