/*
 * Parses the handshake reply of a live stream and sends the request that opens it. sendRequest
 * writes a frame of magic header, length, command, device id, code length and camera code.
 * parserStreamConfigure reads a 23-byte reply header whose result must be 200, and the fps and
 * audio type it carries set the frame interval before the listener is told the stream is ready. It
 * follows the same fps fallback and interval rules as the replay parser but carries no total time
 * or start time.
 */
package cn.com.zalrifen.vedio;

import cn.com.zalrifen.utils.UtilsChat;
import cn.com.zalrifen.vedio.domian.CamProperty;

import com.common.view.MyRelativeLayout;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AliveStreamParser extends AliveParser {
    private byte mAudioType;


    public AliveStreamParser(CamProperty camProperty, IEliumStreamListener listener,
                             MyRelativeLayout layout) {
        super(camProperty, listener, layout);
        initReceiveDataQueue();
    }

    @Override
    protected boolean parserStreamConfigure() {

        // The fields read are an int magic value, two skipped ints, an int result, a flag byte, an
        // fps byte, two skipped shorts and an audio-type byte: 4*4 + 1 + 1 + 2*2 + 1 = 23 bytes,
        // matching getReceiveHeadLenght.
        ByteBuffer lbb = ByteBuffer.wrap(mRecvBuf, 0, 25);
        lbb.position(0);
        lbb.order(ByteOrder.nativeOrder());
        int head = lbb.getInt();
        // A wrong magic value fails with no message posted to the handler.
        if (head != -2023406815) return false;

        lbb.getInt();
        lbb.getInt();
        int ok = lbb.getInt();
        if (200 != ok) {
            EMessage.obtain(layout.mHandler, 0, ok);
            return false;
        }
        if (lbb.get() != 0x01) {
            EMessage.obtain(layout.mHandler, 0, ok);

        }
        fps = lbb.get();

        // 0 becomes 25, and 1 to 9 are logged and forced to 25; the interval then follows, e.g.
        // 1000 / 25 = 40.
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
        mAudioType = lbb.get();


        defaultInterval = 1000 / fps;
        currentInterval = defaultInterval;


        if (!listener.onReady()) return false;
        listener.onVideoStart(fps);
        return true;
    }


    @Override
    protected int getHeartCmd() {
        return 0x00;
    }


    @Override
    protected int getReceiveHeadLenght() {
        return 23;
    }

    @Override
    protected int getAudioType() {
        if (mAudioType == 0x02)// alive h264+aac
            return 2;
        else return 1;
    }

    @Override
    public boolean sendRequest() {
        byte[] head_msg2Local = UtilsChat.int2Byte(0x87654321);
        byte[] cmd_msg2Local = UtilsChat.int2Byte(0x43000001);
        byte[] camID_msg2Local = UtilsChat.int2Byte(mCamProperty.getDeviceID());
        byte[] camCode_msg2Local = mCamProperty.vififiACode().getBytes();
        byte[] camCodeLen_msg2Local = UtilsChat.int2Byte(mCamProperty.vififiACode().length());
        // The 4 takes the place of the length field's own size in the total.
        byte[]
                cmdLen_msg2Local =
                UtilsChat.int2Byte(head_msg2Local.length +
                        cmd_msg2Local.length + camID_msg2Local.length + camCode_msg2Local.length +
                        camCodeLen_msg2Local.length + 4);

        try {
            mCamOutput.write(UtilsChat.completeAllbyte(head_msg2Local,
                    cmdLen_msg2Local, cmd_msg2Local, camID_msg2Local,
                    camCodeLen_msg2Local, camCode_msg2Local));
            mCamOutput.flush();
            // Returns false only when the write or flush throws.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


}
