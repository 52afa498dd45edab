/*
 * Streams captured audio and video frames to a media server over a TCP socket, on a background
 * thread that the constructor starts. That thread first looks up a scheduling server and then a
 * media server over HTTP. get_Ms needs the result of get_Ss. It then opens the socket and sends a
 * binary handshake, and isConn becomes true only when the reply is accepted. Frames are drained
 * from the shared queue until close() clears isConn. The socket is then closed and the latch
 * counted down, so a waiting caller learns the sender has stopped. Progress and errors reach the
 * listener through showLog.
 */
package com.bririrel.jsx.server;

import android.content.Context;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsChat;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.vedio.domian.FrameData;
import cn.com.zalrifen.vedio.domian.SSDomain;
import cn.com.zalrifen.vedio.domian.ServerDomain;

import com.bririrel.jsx.AliveRecorderActivity2;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.AllFrameQueue_Alive;
import com.bririrel.jsx.interfaces.OnConnStateListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;

/**
 * 给服务器传播数据
 *
 */
public class SendData2Server {
    private OnConnStateListener onLogStateListener;
    private Context context;
    /**
     * Counted down once by closeSocket in a finally block, so it is released whether connecting
     * succeeded or failed.
     */
    private CountDownLatch mSynClose;

    /**
     * Set true only after an accepted handshake, or at once in local-camera debug mode, and
     * cleared by close(); the send loop runs while it is true.
     */
    private boolean isConn = false;
    private OutputStream outputStream = null;
    private InputStream inputStream;
    private SSDomain ssDomain;
    private SSDomain msDomain;
    /**
     * Reply buffer of 10240 bytes filled by recvData; a request larger than this reads nothing.
     */
    private byte[] inBuffer = new byte[1024 * 10];
    /**
     * Running total of frame bytes written to the socket.
     */
    private long sendLenght;
    private Socket socketSend;
    private int liveID;

    /**
     * Counters that sendDataFrame uses to hold back audio until the first video frame has been
     * counted.
     */
    private int audioFrameCount = 0;
    private int videoFrameCount = 0;

    public SendData2Server(Context context, CountDownLatch mSynClose, final AllFrameQueue_Alive allFrameQueue, OnConnStateListener onLogStateListener, int liveID) {
        this.context = context;
        this.mSynClose = mSynClose;
        this.liveID = liveID;
        this.onLogStateListener = onLogStateListener;
        // The connection and the whole send loop run on this new thread, so the constructor
        // returns before any network work is done.
        new Thread(new SendDataThread(allFrameQueue)).start();
    }

    /**
     * Only clears the flag; the sender thread sees it on its next loop pass, within about 10 ms,
     * and then closes the socket itself.
     */
    public void close() {
        isConn = false;
        ELog.i("recorderStatusChange", "close  " + this.getClass().getSimpleName());
    }

    private boolean get_Ss() {
        // When the alive debug flag is set, a fixed host, port and live ID 101 replace the network
        // lookup.
        if (!DebugValuse.deBug_alive) {
            // Asks the scheduling service for a server, passing the user token, a device type and
            // this live ID as query parameters.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"LiveApi", "Device", "GetSS"}, new String[]{"ValidationToken", "DeviceType", "LiveID"}, new String[]{MyApplication.getUserToken(), "2", "" + liveID});
            showLog("正在获取调度服务器...", ConnType.conning);
            ssDomain = new ToolsObjectWithNet().getObjectFromNetGson(context, url, SSDomain.class);
            // A null result means the request or parsing failed, and a non-200 result code is
            // reported with the server's message; both tag the text with -2010, which sets them
            // apart from the media-server lookup's -2011.
            if (ssDomain == null) {
                showLog("网络连接失败[-2010]", ConnType.net_error);
                return false;
            }
            if (ssDomain.getResultCode() != 200) {
                showLog(ssDomain.getMessage() + "[-2010]", ConnType.net_error);
                ssDomain = null;
                return false;
            }
            // The live ID given to the constructor overrides whatever the server returned.
            ssDomain.getServer().setLiveID(liveID);
            return true;
        } else {
            ssDomain = new SSDomain();
            ServerDomain server = new ServerDomain();
            server.setHost("192.168.2.109");
            server.setPort(3301);
            server.setLiveID(101);
            ssDomain.setServer(server);
            return true;
        }
    }

    /**
     * 显示状态文字
     *
     * @param msg
     * @param type
     */
    private void showLog(final String msg, final ConnType type) {
        if (onLogStateListener != null) {
            switch (type) {
                case conning:
                    onLogStateListener.startConn(msg);
                    break;
                case net_error:
                    onLogStateListener.connError(msg);
                    break;
                case close_mine:
                    onLogStateListener.closeConn();
                    break;
                case complete:
                    onLogStateListener.connComplete();
                    break;
            }
        }

    }

    enum ConnType {
        conning,
        net_error,
        close_mine,
        complete
    }

    /**
     * 获取流媒体服务器
     *
     * @return
     */
    private boolean get_Ms() {
        if (!DebugValuse.deBug_alive) {
            // Built from the scheduling server's host, port, token and net type, so get_Ss must
            // have succeeded first or ssDomain is null here.
            String url = UtilsCompleteNetUrl.completeUrl("http://" + ssDomain.getServer().getHost() + ":" + ssDomain.getServer().getPort(), new String[]{"LiveApi", "Device", "GetMS"}, new String[]{"Token", "LiveID", "NetType"}, new String[]{ssDomain.getServer().getToken(), "" + liveID, "" + ssDomain.getNetType()});
            showLog("正在获取流媒体服务器...", ConnType.conning);
            msDomain = new ToolsObjectWithNet().getObjectFromNetGson(context, url, SSDomain.class);
            if (msDomain == null) {
                showLog("网络连接失败[-2011]", ConnType.net_error);
                return false;
            }
            if (msDomain.getResultCode() != 200) {
                showLog(msDomain.getMessage() + "[-2011]", ConnType.net_error);
                msDomain = null;
                return false;
            }
            msDomain.getServer().setLiveID(liveID);
            return true;
        } else {
            msDomain = new SSDomain();
            ServerDomain server = new ServerDomain();
            server.setHost("192.168.2.109");
            server.setPort(3301);
            server.setLiveID(101);
            msDomain.setServer(server);
            return true;
        }
    }


    /**
     * 接收数据
     *
     * @param recvLen
     * @return
     */
    private int recvData(int recvLen) {
        // The input stream is fetched from the connected socket on first use and kept until
        // closeSocket.
        if (null == inputStream) {
            try {
                inputStream = socketSend.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int readLen = 0;
        // Loops because a single read may return fewer bytes than asked: for 16 bytes arriving as
        // 10 and then 6, readLen goes 10, then 16, and the loop ends. End of stream returns the
        // partial count, an I/O error returns -1, and a request above the buffer size returns 0
        // without reading.
        while (recvLen <= inBuffer.length && readLen < recvLen) {
            int len;
            try {
                len = inputStream.read(inBuffer, readLen, recvLen - readLen);
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
            if (len == -1) {
                return readLen;
            }
            readLen += len;
        }
        return readLen;
    }


    public boolean sendDataFrame(final FrameData frameData) {
        if (outputStream != null) {
            try {
                // Frame type 8 is counted as audio and every other type as video.
                if (frameData.getType() == 8) {

                    audioFrameCount++;
                } else {
                    videoFrameCount++;
                }
                // Audio frames that arrive before any video frame are counted but dropped; once
                // one video frame has been counted, every frame is written.
                if (videoFrameCount == 0 && audioFrameCount != 0) {

                } else {
                    outputStream.write(frameData.getDataBytes(), 0, frameData.getDataBytes().length);
                    outputStream.flush();
                    sendLenght += frameData.getDataBytes().length;
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        } else {
            return false;
        }

    }

    private class SendDataThread implements Runnable {
        private AllFrameQueue_Alive allFrameQueue;

        public SendDataThread(AllFrameQueue_Alive allFrameQueue) {
            this.allFrameQueue = allFrameQueue;
        }

        @Override
        public void run() {
            // If connecting fails the loop is skipped, but closeSocket still runs, so the latch is
            // released.
            if (connWB()) {
                while (isConn) {
                    // In local-camera debug mode no socket exists, so the thread only idles until
                    // close().
                    if (DebugValuse.deBug_locaCamera) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // Drains every queued frame before sleeping. An empty queue or a failed send
                    // ends this pass, and the outer loop tries again after 10 ms as long as isConn
                    // stays true.
                    while (isConn) {
                        final FrameData frameData = allFrameQueue.pollFrame();
                        if (frameData == null) {
                            break;
                        }
                        if (!sendDataFrame(frameData)) {
                            showLog("已与服务器断开连接,直播已暂停", ConnType.net_error);
                            break;
                        }
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            closeSocket();
        }
    }

    /**
     * 连接网站，进行直播
     */
    private boolean connWB() {
        // Local-camera debug mode skips all lookups and the socket, and reports success at once.
        if (DebugValuse.deBug_locaCamera) {
            isConn = true;
            showLog("连接成功", ConnType.complete);
            return true;
        } else {
            // The three steps must run in this order, each feeding the next; the first failure
            // stops the chain after reporting its own error.
            if (!get_Ss()) {
                return false;
            } else if (!get_Ms()) {
                return false;
            } else if (!conn()) {
                return false;
            }
            showLog("连接成功", ConnType.complete);
            return true;
        }
    }

    private boolean conn() {
        // 开始转播
        if (null == msDomain) {
            return false;
        }
        socketSend = new Socket();
        try {
            socketSend.setKeepAlive(true);
            SocketAddress socketAddress = new InetSocketAddress(msDomain.getServer().getHost(), msDomain.getServer().getPort());
            // The connect times out after 10 seconds; a failure surfaces as an IOException and
            // returns false.
            socketSend.connect(socketAddress, 10000);
            outputStream = socketSend.getOutputStream();

            // Handshake fields are two fixed marker ints, the live ID, single bytes for net type
            // and frame rate, two-byte width and height, a one-byte first flag, then the token
            // length and the token bytes.
            byte[] MagicCode = UtilsChat.int2Byte(0x87654321);
            byte[] flg = UtilsChat.int2Byte(0x13000001);
            byte[] LiveID = UtilsChat.int2Byte(msDomain.getServer().getLiveID());
            byte[] netType = new byte[]{1};
            byte[] videoRate = new byte[]{AliveRecorderActivity2.videoRate};//视频帧率
            //宽高
            byte[] videoWidth = UtilsChat.putShort(new byte[2], AliveRecorderActivity2.videoWidth);

            byte[] videoHeight = UtilsChat.putShort(new byte[2], AliveRecorderActivity2.videoHeight);

            byte[] fristFlag = new byte[]{1};

            String token = msDomain.getServer().getToken();
            byte[] tokenLen = UtilsChat.int2Byte(token.getBytes().length);
            // The length field sums the array length of every part except blen itself, plus a
            // fixed 4.
            int len = MagicCode.length + flg.length + 4 + LiveID.length + netType.length + videoRate.length + videoWidth.length + videoHeight.length + fristFlag.length + token.getBytes().length + tokenLen.length;
            byte[] blen = UtilsChat.int2Byte(len);
            // Parts are joined in this order, with blen placed second, right after the magic code.
            byte[] sendBuff = UtilsChat.completeAllbyte(MagicCode, blen, flg, LiveID, netType, videoRate, videoWidth, videoHeight, fristFlag, tokenLen, token.getBytes());
            outputStream.write(sendBuff);
            // The 16-byte reply is read into inBuffer, which parseConnResult then decodes.
            recvData(16);
            return parseConnResult(16);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the reply as four ints in the device's native byte order. The magic code must match
     * the one sent, the length is skipped, the flag must equal 0x31000001 (not the request's
     * 0x13000001), and the result code must be 200. Only when all of these pass does isConn turn
     * true, which lets the send loop start.
     */
    private boolean parseConnResult(int recieveLength) {
        ByteBuffer buffer = ByteBuffer.wrap(inBuffer, 0, recieveLength);
        buffer.position(0);
        buffer.order(ByteOrder.nativeOrder());
        int first = buffer.getInt();
        if (first != 0x87654321) {
            return false;
        }
        buffer.getInt();//length
        int FlG = buffer.getInt();// FlG
        if (FlG != 0x31000001) {
            return false;
        }
        int res = buffer.getInt();// 返回码
        if (res != 200) {
            return false;
        }
        isConn = true;
        return true;

    }

    /**
     * 关闭流
     */
    private void closeSocket() {
        // Closes the socket before its streams and nulls each reference after closing it.
        ELog.i("recorderStatusChange", "closeSocket。。。。1");
        try {
            if (socketSend != null) {
                socketSend.close();
                ELog.i("recorderStatusChange", "closeSocket.。。。2");
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                ELog.i("recorderStatusChange", "closeSocket.。。。3");
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                socketSend = null;
            }
            ELog.i("recorderStatusChange", "closeSocket.。。。4");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Counted down in finally, so a caller waiting on the latch is released even if
            // closing throws.
            mSynClose.countDown();
            ELog.i("recorderStatusChange", "mSynClose  " + this.getClass().getSimpleName() + "");

        }
    }
}
