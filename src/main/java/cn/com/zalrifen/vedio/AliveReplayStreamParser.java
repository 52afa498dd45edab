/*
 * Parses the handshake reply of a replay stream and builds the commands that start, pause, resume
 * and seek it. parserStreamConfigure reads a fixed 39-byte header from mRecvBuf and checks its
 * magic value and result code. It then records totalTime, startT, fps and the audio type, derives
 * the frame interval, and tells the listener the stream is ready. sendRequest picks, by the camera
 * property's request type, between resuming from the frame type and PTS stored in MyApplication
 * and seeking to a second offset. Pause, continue and seek frames are written through
 * UtilsTheadPool.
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

public class AliveReplayStreamParser extends AliveParser {
    private byte audioType;

    public AliveReplayStreamParser(CamProperty camProperty, IEliumStreamListener listener,
                                   MyRelativeLayout layout) {
        super(camProperty, listener, layout);
        // The receive queue is set up only after the base constructor has run with the camera
        // property, listener and layout.
        initReceiveDataQueue();

    }

    @Override
    protected boolean parserStreamConfigure() {

        // The header is read in the device's byte order as an int magic value, two skipped ints,
        // an int result, a skipped int, an int totalTime, a long startT, a flag byte, an fps byte,
        // two skipped shorts and an audio-type byte. That gives 6*4 + 8 + 1 + 1 + 2*2 + 1 = 39
        // bytes, the same length getReceiveHeadLenght reports.
        ByteBuffer lbb = ByteBuffer.wrap(mRecvBuf, 0, 39);
        lbb.position(0);
        lbb.order(ByteOrder.nativeOrder());
        int head = lbb.getInt();
        // A wrong magic value posts code 1010 to the layout handler and aborts configuration.
        if (head != -2023406815) {
            EMessage.obtain(layout.mHandler, 0, 1010);
            return false;
        }

        lbb.getInt();
        lbb.getInt();
        int ok = lbb.getInt();
        ELog.i("parserStreamConfigure", "result....:" + ok);
        // Any result other than 200 is posted to the layout handler as the code itself, and
        // configuration stops.
        if (200 != ok) {
            EMessage.obtain(layout.mHandler, 0, ok);
            return false;
        }
        lbb.getInt();
        totalTime = lbb.getInt();
        startT = lbb.getLong();
        ELog.i("parserStreamConfigure", "totalTime....:" + totalTime + ",startT=" + startT);


        if (lbb.get() != 1) {
            EMessage.obtain(layout.mHandler, 0, ok);

        }
        fps = lbb.get();
        ELog.i("parserStreamConfigure", "fps....:" + fps);

        // An fps of 0 falls back to 25, and values 1 to 9 are logged with a stack trace and also
        // replaced by 25; 10 and above are kept.
        if (fps == 0) {
            fps = 25;
        } else if (fps < 10 && fps > 0) {

            try {
                throw new IllegalAccessException("fps=" + fps);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
                fps = 25;
            }
        }

        lbb.getShort();
        lbb.getShort();
        audioType = lbb.get();




        // Frame interval from fps by integer division, e.g. fps 25 gives 1000 / 25 = 40, and fps
        // 30 gives 33.
        defaultInterval = 1000 / fps;
        currentInterval = defaultInterval;


        // onVideoStart is reached only after the listener accepts onReady; a refusal returns false
        // with nothing started.
        if (!listener.onReady()) return false;
        listener.onVideoStart(fps);
        return true;
    }

    @Override
    protected int getAudioType() {

        // Only audio type 0x02 maps to 2; every other value, including 0, maps to 1.
        if (audioType == 0x02) return 2;
        else return 1;
    }


    @Override
    protected boolean isNeedHeart() {

        // Replay sessions ask for heartbeats, and getHeartCmd below supplies their command value.
        return true;
    }

    @Override
    protected int getHeartCmd() {
        return 0x86000005;
    }


    @Override
    protected int getReceiveHeadLenght() {
        return 39;
    }

    @Override
    public boolean sendRequest() {
        // Request types 0 and 1 resume from MyApplication.lastFramType and lastFramPTS, type 2
        // seeks to getSeekSec, and any other type sends nothing and returns false.
        int _sendRequsetType = mCamProperty.getSendRequsetType();
        if (_sendRequsetType != 0 && _sendRequsetType != 1)
            if (_sendRequsetType == 2) return sendRequest(mCamProperty.getSeekSec());
            else return false;
        else
            return sendRequest(MyApplication.lastFramType, MyApplication.lastFramPTS);
    }

    /**
     * Seek request made of the header, length, command, device id, seek value, code length and
     * code bytes; it is written only while the socket is connected and the output exists.
     */
    private boolean sendRequest(int type) {
        if (mCamSock != null && mCamSock.isConnected() && mCamOutput != null) {
            byte[] cmd_alive_replay = UtilsChat.int2Byte(0x8600000A);

            byte[] camID_alive_replay = UtilsChat.int2Byte(mCamProperty.getDeviceID());
            byte[] camCodeLen_alive_replay = UtilsChat.int2Byte(mCamProperty.vififiACode().length
                    ());
            byte[] camCode_alive_replay = mCamProperty.vififiACode().getBytes();
            byte[] seek_sec_alive_replay = UtilsChat.int2Byte(type);


            // The literal 4 stands in for the length field's own size, since that field is not yet
            // built when the sum is taken.
            byte[]
                    cmdLen_alive_replay =
                    UtilsChat.int2Byte(head_alive_replay.length +
                            cmd_alive_replay.length + camID_alive_replay.length + camCodeLen_alive_replay
                            .length + camCode_alive_replay.length + 4 + seek_sec_alive_replay.length);

            try {
                mCamOutput.write(UtilsChat.completeAllbyte(head_alive_replay,
                        cmdLen_alive_replay, cmd_alive_replay, camID_alive_replay,
                        seek_sec_alive_replay, camCodeLen_alive_replay, camCode_alive_replay));
                mCamOutput.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Resume request carrying a single frame-type byte followed by the PTS bytes.
     */
    private boolean sendRequest(byte frameType, long pts) {

        byte[] cmd_alive_replay = UtilsChat.int2Byte(0x86000001);

        byte[] camID_alive_replay = UtilsChat.int2Byte(mCamProperty.getDeviceID());
        byte[] camCodeLen_alive_replay = UtilsChat.int2Byte(mCamProperty.vififiACode().length
                ());
        byte[] camCode_alive_replay = mCamProperty.vififiACode().getBytes();

        byte[] seek_sec_alive_replay = {frameType};
        byte[] seek_pts_alive_replay = UtilsChat.long2Byte(pts);


        // Same length rule as the seek request, with the frame-type byte and the PTS bytes counted
        // instead of the seek value.
        byte[]
                cmdLen_alive_replay =
                UtilsChat.int2Byte(head_alive_replay.length +
                        cmd_alive_replay.length + camID_alive_replay.length + camCodeLen_alive_replay
                        .length + camCode_alive_replay.length + 4 + seek_sec_alive_replay.length + seek_pts_alive_replay.length);

        try {
            mCamOutput.write(UtilsChat.completeAllbyte(head_alive_replay,
                    cmdLen_alive_replay, cmd_alive_replay, camID_alive_replay,
                    seek_sec_alive_replay, seek_pts_alive_replay, camCodeLen_alive_replay,
                    camCode_alive_replay));
            mCamOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 发送req暂停
     */
    public boolean sendRequest_pause(boolean isPause) {
        // A true argument sends nothing and returns false. Otherwise the connection is checked on
        // the worker thread, so true is returned even when nothing can be sent, and the PAUSE
        // state is set only after a successful flush.
        if (isPause)
            return false;

        byte[] cmd_alive_replay = UtilsChat.int2Byte(0x86000002);
        // Fixed length 12 for a frame of header, length and command only.
        byte[]
                cmdLen_alive_replay =
                UtilsChat.int2Byte(12);

        UtilsTheadPool.runThead(new Runnable() {
            @Override
            public void run() {
                if (mCamSock != null && mCamSock.isConnected() && mCamOutput != null) {
                    try {
                        mCamOutput.write(UtilsChat.completeAllbyte(head_alive_replay,
                                cmdLen_alive_replay, cmd_alive_replay));
                        mCamOutput.flush();
                        changeState(PLAY_STATE.PAUSE, layout);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return true;
    }


    /**
     * 发送req继续
     */
    public boolean sendRequest_continue() {

        byte[] cmd_alive_replay = UtilsChat.int2Byte(0x86000003);
        byte[]
                cmdLen_alive_replay =
                UtilsChat.int2Byte(12);

        // The connection is checked before queueing, so a closed socket gives false at once;
        // RECVINGDATAING is set only after the write and flush succeed.
        if (mCamSock != null && mCamSock.isConnected() && mCamOutput != null) {
            UtilsTheadPool.runThead(new Runnable() {
                @Override
                public void run() {
                    try {
                        mCamOutput.write(UtilsChat.completeAllbyte(head_alive_replay,
                                cmdLen_alive_replay, cmd_alive_replay));
                        mCamOutput.flush();
                        changeState(PLAY_STATE.RECVINGDATAING, layout);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else return false;


        return true;
    }


    public boolean sendRequest_seek(int seekSec) {
        byte[] cmd_alive_replay = UtilsChat.int2Byte(0x86000004);
        // Length 16 is the pause and continue length of 12 plus four for the seek value.
        byte[]
                cmdLen_alive_replay =
                UtilsChat.int2Byte(16);

        // Converted before queueing and kept final so the pooled Runnable can capture it.
        final byte[] byte_seek_sec = UtilsChat.int2Byte(seekSec);

        if (mCamSock != null && mCamSock.isConnected() && mCamOutput != null) {


            UtilsTheadPool.runThead(new Runnable() {
                @Override
                public void run() {
                    try {
                        mCamOutput.write(UtilsChat.completeAllbyte(head_alive_replay,
                                cmdLen_alive_replay, cmd_alive_replay, byte_seek_sec));
                        mCamOutput.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else return false;

        return true;
    }
}
