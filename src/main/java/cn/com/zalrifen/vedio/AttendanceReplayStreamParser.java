/*
 * Builds and sends the binary requests for replaying a recorded stream, and parses the 39-byte
 * reply header that configures playback. sendRequest() picks an open request by the property's
 * request type. Each packet starts with head_alive_replay and is written to the inherited
 * mCamOutput. parserStreamConfigure reads the reply from mRecvBuf, reports failures as what-0
 * messages on layout.mHandler, and sets fps, frame interval and total time. Only then does it call
 * listener.onReady and onVideoStart. Pause, continue and seek are written on a pool thread, and
 * pause and continue then move the play state through changeState.
 */
package cn.com.zalrifen.vedio;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsChat;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.vedio.domian.CamProperty;

import com.common.view.MyRelativeLayout;
import com.example.textjar1.MyApplication;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AttendanceReplayStreamParser extends AliveParser {
    private final static int  HEART_TIME = 10000;

    /**
     * Audio type byte read from the reply header; getAudioType reports 2 only when this byte is 2
     * and 1 for any other value.
     */
    private byte mAudioType;
    public AttendanceReplayStreamParser(CamProperty camProperty, IEliumStreamListener listener, MyRelativeLayout layout) {
        super(camProperty, listener,layout);
        initReceiveDataQueue();
    }

    @Override
    protected int getHeartCmd() {
        // Heartbeat command code; it shares the 0x8B prefix with the replay commands below (open
        // 0x8B000001, pause 0x8B000002, continue 0x8B000003, seek 0x8B000004).
        return 0x8B000005;
    }

    @Override
    protected int getReceiveHeadLenght() {
        // Must equal the header parsed by parserStreamConfigure: six ints (24) + one long (8) +
        // auth byte + fps byte + two shorts (4) + audio byte = 39.
        return 39;
    }

    @Override
    protected boolean isNeedHeart() {
        return true;
    }



    @Override
    public int getTotalVideoTime()
    {
        // totalTime comes from the header in milliseconds, and integer division truncates: 125500
        // ms gives 125.
        return  totalTime/1000;//返回为秒
    }

    @Override
    protected boolean  parserStreamConfigure() {
        // Layout: magic, two skipped ints, result code, content size, total time (ms), start time
        // (long), auth byte, fps byte, width, height, audio type.
        ByteBuffer buffer = ByteBuffer.wrap(mRecvBuf, 0, 39);
        buffer.position(0);
        // Fields are read in the device's native byte order, so the sender must use the same order
        // or the magic check below fails.
        buffer.order(ByteOrder.nativeOrder());
        // A magic mismatch posts code 1010 and returns false without touching any playback fields.
        if (buffer.getInt() == 0x87654321) {
            buffer.getInt();
            buffer.getInt();
            int result = buffer.getInt();
            ELog.i("parserStreamConfigure","result....:"+result);
            // Any result other than 200 is posted as the message object and stops parsing before
            // fps or time are set.
            if (200 != result) {
                EMessage.obtain(layout.mHandler, 0, result);
                return false;
            }
            buffer.getInt();//contentsize
            totalTime=buffer.getInt();//录像总时间
            startT=buffer.getLong();//录像开始时间
            int ret = buffer.get();
            // An auth byte other than 1 posts the result code, which is 200 at this point, but
            // parsing continues.
            if (ret != 1) {
                //auth fail
                EMessage.obtain(layout.mHandler, 0, result);
            }
            fps = buffer.get();                //(byte)fps  0：默认值（25） 1：数字1~9：可变的、难控制的帧率
            // fps 0 becomes 25; 1..9 are logged and replaced by 25; 10 and above are kept as sent.
            if (fps == 0) {
                fps = 25;
            } else if (fps > 0 && fps < 10) {
                try {
                    // The exception is thrown and caught at once so a stack trace carrying the bad
                    // value is printed before the fallback.
                    throw new IllegalAccessException("fps=" + fps);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    fps = 25;
                }
            }
            buffer.getShort();  //videowidth
            buffer.getShort(); //videoheight


           mAudioType=buffer.get();
            // Milliseconds between frames, by integer division: 25 fps gives 40, 30 fps gives 33.
            defaultInterval = 1000 / fps;
            currentInterval = defaultInterval;
            // If the listener refuses, onVideoStart is never called and false is returned.
            if (false == listener.onReady()) {
                return false;
            }
            listener.onVideoStart(fps);
            return true;
        } else {
            EMessage.obtain(layout.mHandler, 0, 1010);
        }
        return false;
    }

    @Override
    protected int getAudioType() {
        if (mAudioType==2)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public boolean sendRequest() {
        int requestType=mCamProperty.getSendRequsetType();

        // Types 0 and 1 send the full open request, type 2 sends the shorter seek-style request,
        // and any other type sends nothing and returns false.
        switch (requestType) {
            case 0:
            case 1:
                ELog.i("sendRequest","mCamProperty.getBeginTime()="+mCamProperty.getBeginTime()+",mCamProperty.getEndTime()="+mCamProperty.getEndTime()
                        +",mCamProperty="+mCamProperty.getDeviceID()+",mCamProperty.getSeekSec()="+mCamProperty.getSeekSec());
                // Begin and end time fill the two string fields, the last frame type and PTS come
                // from application-wide state, the seek seconds go in posPercent, and the channel
                // is fixed at 4.
                return sendRequest(mCamProperty.getBeginTime(),mCamProperty.getEndTime(),MyApplication.lastFramType,MyApplication.lastFramPTS,mCamProperty.getSeekSec(),(short) 4);

            case 2:
                return sendRequest(mCamProperty.getSeekSec());
            default:
                return false;
        }
    }
    public boolean sendRequest(int seekSec) {
        // Written order is header, size, command, device id, seek, code length, code; the seek
        // value sits before the code here.
        byte[] cmdBuf = UtilsChat.int2Byte(0x8600000A);
        byte[] deviceIdBuf = UtilsChat.int2Byte(mCamProperty.getDeviceID());
        // The length prefix is the string's char count, which equals its byte count only while the
        // code uses single-byte characters.
        byte[] codeSize = UtilsChat.int2Byte(mCamProperty.vififiACode().length());
        byte[] code = mCamProperty.vififiACode().getBytes();
        byte[] seekBuf = UtilsChat.int2Byte(seekSec);
        byte[] all = head_alive_replay;
        // The extra 4 counts the size field itself; e.g. a 4-byte header with a 6-byte code gives
        // 4+4+4+4+6+4+4 = 30.
        byte[] cmdSize = UtilsChat.int2Byte(all.length + cmdBuf.length + deviceIdBuf.length + codeSize.length + code.length + 4 + seekBuf.length);
        try {
            mCamOutput.write(UtilsChat.completeAllbyte(all, cmdSize, cmdBuf, deviceIdBuf, seekBuf, codeSize, code));
            mCamOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public boolean sendRequest(String peerUrlHash, String fileName, byte requestType, long time, int posPercent, short ch) {
        // Written order is header, size, command, device id, both strings, code length, code,
        // trailing-length, channel, request type, time, position.
        byte[] cmdBuf = UtilsChat.int2Byte(0x8B000001);
        byte[]deviceIdBuf=UtilsChat.int2Byte(mCamProperty.getDeviceID());

        byte[] peerUrlHashBuf = peerUrlHash.getBytes();
        // The two strings are sent with no length prefix of their own.
        byte[] fileNameBuf = fileName.getBytes();

        byte[] codeSize = UtilsChat.int2Byte(mCamProperty.vififiACode().length());
        byte[] code = mCamProperty.vififiACode().getBytes();

        byte[] chbyte = UtilsChat.putShort(new byte[2], ch);

        byte[] rType = new byte[]{requestType};
        byte[] timeBuf = UtilsChat.long2Byte(time);
        byte[] posPercentBuf = UtilsChat.int2Byte(posPercent);
        // Length of the trailing fields: channel 2 + time 8 + type 1 + position 4 = 15.
        byte[] leftLen = UtilsChat.int2Byte(chbyte.length + timeBuf.length + rType.length + posPercentBuf.length);
        byte[] all = head_alive_replay;
        // Here the 4 counts the size field and the 1 counts the request-type byte.
        byte[] cmdSize = UtilsChat.int2Byte(all.length + 4 + cmdBuf.length + deviceIdBuf.length + peerUrlHashBuf.length + fileNameBuf.length + codeSize.length + code.length + leftLen.length + chbyte.length + 1 + timeBuf.length + posPercentBuf.length);
        try {
            byte[] sendBuf = UtilsChat.completeAllbyte(all, cmdSize, cmdBuf, deviceIdBuf, peerUrlHashBuf, fileNameBuf, codeSize, code, leftLen, chbyte, rType, timeBuf, posPercentBuf);
            mCamOutput.write(sendBuf);
            mCamOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean sendRequest_pause(boolean audio_only) {
            // Audio-only playback sends nothing and reports false.
            if (audio_only) {
                return false;
            }

            byte[] cmdBuf = UtilsChat.int2Byte(0x8B000002);
            // The size field is fixed at 12 for a packet of header, size and command; seek uses 16
            // because it adds a 4-byte value.
            byte[] timeBuf = UtilsChat.int2Byte(12);

            // The connection is checked on the pool thread, so true is returned even if nothing is
            // sent; the state changes to PAUSE only after a successful flush.
            UtilsTheadPool.runThead(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (mCamSock == null || !mCamSock.isConnected()) {
                            return;
                        }
                        if (mCamOutput == null) {
                            return;
                        }
                        mCamOutput.write(UtilsChat.completeAllbyte(head_alive_replay, timeBuf, cmdBuf));
                        mCamOutput.flush();
                        changeState(PLAY_STATE.PAUSE, layout);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
    }

    public boolean sendRequest_continue() {

            byte[] cmdBuf = UtilsChat.int2Byte(0x8B000003);
            byte[] timeBuf = UtilsChat.int2Byte(12);
            // Unlike pause, the connection is checked on the calling thread, so a closed socket
            // returns false at once.
            if (mCamSock == null || !mCamSock.isConnected()) {
        return false;
    }
            if (mCamOutput == null) {
        return false;
    }
            UtilsTheadPool.runThead(new Runnable() {
                @Override
                public void run() {
                    try {
                        mCamOutput.write(UtilsChat.completeAllbyte(head_alive_replay, timeBuf, cmdBuf));
                        mCamOutput.flush();
                        // The state moves to receiving only after the command has been flushed.
                        changeState(PLAY_STATE.RECVINGDATAING, layout);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            });
            return true;
    }

    public boolean sendRequest_seek(final int seek) {
        byte[] cmdBuf = UtilsChat.int2Byte(0x8B000004);
        // 12 for header, size and command, plus 4 for the seek value.
        final byte[] timeBuf = UtilsChat.int2Byte(16);
        final byte[] seekBuf = UtilsChat.int2Byte(seek);
        if (mCamSock == null || !mCamSock.isConnected()) {
            return false;
        }
        if (mCamOutput == null) {
            return false;
        }
        UtilsTheadPool.runThead(new Runnable() {
            @Override
            public void run() {
                try {
                    mCamOutput.write(UtilsChat.completeAllbyte(head_alive_replay, timeBuf, cmdBuf, seekBuf));
                    mCamOutput.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // True means the write was queued, not that it reached the device.
        return true;
    }

}
