/*
 * Keeps one TCP connection to a chat server and exchanges binary frames over it, each made of a
 * 12-byte header (a magic value, a command code and a body length) followed by the body. The
 * public request methods build frames with UtilsChat and write them to outStream. The parseAllMsg
 * thread that createSocket starts reads each reply into the shared mRecBuf and dispatches on its
 * command code to a parse method, which decodes the body and calls the registered listener. The
 * expected order is createSocket, then mesLogin, and only then room, history, recent-list or send
 * requests. A login reply with result 200 starts the heartbeat loop, while end-of-stream reads go
 * to reConn and close() resets the flags and clears the current user's cached lists.
 */
package com.bririrel.jsx.server;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsChat;
import cn.com.zalrifen.utils.UtilsTheadPool;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MsgOfChatRoom;
import com.bririrel.jsx.domain.ServiceDomain;
import com.bririrel.jsx.domain.SimpleUser;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserOfChatRoom;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Vector;

public class ChatWithSer {
    private Socket socket;
    private final int MAX_SIZE = 3000;
    /**
     * Largest text payload sendMes accepts, 3 * 1024 = 3072 bytes; it also sizes the receive
     * buffer below.
     */
    private final int MAX_MSGLEN = 3 * 1024;
    /**
     * Shared receive buffer of 3072 * 1000 = 3,072,000 bytes. recDate always fills it from index
     * 0, so each header and then each body overwrites it in turn, and every parse method wraps it
     * from offset 0 for bodyLen bytes. Bodies larger than this are drained by discardDate instead
     * of parsed.
     */
    private byte[] mRecBuf = new byte[MAX_MSGLEN * 1000];
    private DataInputStream inStream;
    private OutputStream outStream;
    /**
     * Magic prefix written at the start of every outgoing frame; paserHead rejects any incoming
     * header that does not start with the same int value.
     */
    private byte[] head = UtilsChat.int2Byte(0x87654321);
    /**
     * Set true only after a login reply with result 200; cleared by close() and by isSocketCon
     * when the socket reports not connected.
     */
    private boolean isLogin = false;
    /**
     * Remembered by mesLogin so reConn can send the login frame again on a new socket.
     */
    private int accountID;
    /**
     * Count of reconnect attempts in a row. A heartbeat reply or resetReConn sets it back to 0,
     * and reConn gives up once it reaches 3.
     */
    private int reConn = 0;
    /**
     * Keeps the heartbeat loop running; the loop only sees a change when it wakes, so clearing it
     * stops heartbeats within one interval.
     */
    private boolean isHeart = false;
    /**
     * Loop condition of the parseAllMsg reader thread; it must be true before that thread starts
     * or the thread exits at once.
     */
    private boolean isParse = false;
    private boolean isConnMore = true;
    /**
     * Set true right after each heartbeat is sent and cleared when a heartbeat reply arrives. If
     * it is still true when the next heartbeat goes out, the loop calls close().
     */
    private boolean isNoRecHead = false;
    /**
     * Sleep between heartbeats in milliseconds, so a missing reply is noticed about 8 seconds
     * after the unanswered heartbeat.
     */
    private final int TIME_INTERVAL = 8 * 1000;
    private final int TIME_CLOSE = 8 * 1000;
    /**
     * Set true by close() and false by a heartbeat reply. reConn only reports onReconnectError
     * while it is true.
     */
    private boolean isSerClose = false;
    /**
     * 语音保存路径
     */
    private String pathVoice;
    /**
     * App files directory; picToLocation stores received images under its /pic/ subfolder.
     */
    private String savePath;
    private static String tag = "ChatWithSer";

    /**
     * All listeners are optional, and each call site below checks for null before calling one.
     */
    private OnConnectChatServerLinstener onConnectChatServerLinstener;
    private OnChatRoomUserChangeBaseMsgListener onChatRoomUserChangeBaseMsgListener;
    private OnGetHistoryMsgStatuListener OnGetHistoryMsgStatuListener;
    private OnChatWithSerClose onChatWithSerClose;
    private OnGetIntoChatRoomListener onGetIntoChatRoomListener;
    private OnGetLastMessageListener onGetLastMessageListener;

    /**
     * Only resolves storage paths from the context; no connection is opened until createSocket is
     * called.
     */
    public ChatWithSer(Context context) {
        pathVoice = context.getCacheDir().getPath() + "/voice/";
        savePath = context.getFilesDir().getAbsolutePath();
    }

    private void setLogin(boolean b) {
        isLogin = b;
    }

    private void setHeart(boolean heart) {
        isHeart = heart;
    }

    public void setParse(boolean parse) {
        isParse = parse;
    }

    private void setSerClose(boolean serClose) {
        isSerClose = serClose;
    }

    /**
     * Socket.isConnected stays true once a socket has connected, even after it is closed, so it is
     * close() setting socket to null that makes this return false.
     */
    public boolean isSocketCon() {
        if (socket != null && !socket.isConnected()) {
            setLogin(false);
        }
        return socket != null && socket.isConnected();
    }

    /**
     * Opens the connection only if the current user can be used and has a chat server with a
     * non-empty host and a non-zero port; otherwise it returns without doing anything or calling a
     * listener. On success it wraps both socket streams and starts the reader thread. Connection
     * errors go to reConn, which can call back into this method, so one call may cascade through
     * several attempts until the retry counter reaches its limit.
     */
    public void createSocket() {
        try {
            // 判断是否能聊天
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            ServiceDomain domain = checkUser2.getUser2().getChatServer();
            if (!checkUser2.isCanUse() || domain == null || TextUtils.isEmpty(domain.getHost())
                    || domain.getPort() == 0) {
                return;
            }
            socket = new Socket();
            // Blocks the calling thread for up to 20000 ms while the connection is tried.
            socket.connect(new InetSocketAddress(domain.getHost(), domain.getPort()), 20000);
            if (socket == null) {
                return;
            }
            outStream = socket.getOutputStream();
            inStream = new DataInputStream(socket.getInputStream());
            // isParse must be set before the thread starts, since the reader loop checks it first.
            setParse(true);
            new Thread(new parseAllMsg()).start();
        } catch (NumberFormatException | UnknownHostException e) {
            e.printStackTrace();
            reConn();
        } catch (IOException e) {
            e.printStackTrace();
            reConn();
        }
    }

    public boolean isSerClose() {
        return isSerClose;
    }

    /**
     * Counts one more attempt. While the counter stays below 3 it opens a new socket, re-sends the
     * login with the stored accountID and re-arms the reader flag. For example, counters 0 and 1
     * become 1 and 2 and both retry, while a counter of 2 becomes 3 and stops. Failures inside
     * createSocket call back into this method, so the attempts chain until the limit.
     */
    private void reConn() {
        reConn++;
        isConnMore = reConn >= 3 ? false : true;
        if (!isConnMore) {
            // At the limit the listener is told only if close() had marked the server as closed
            // and no heartbeat reply has cleared that mark since.
            if (isSerClose && onConnectChatServerLinstener != null)
                onConnectChatServerLinstener.onReconnectError(this);
        } else {//创建连接
            createSocket();
            logIn(accountID);
            setParse(true);
        }
    }

    /**
     * 获取最近消息
     *
     * @param targetId
     * @param isTarget
     */
    public void getLastMesageList(int targetId, boolean isTarget, int checkChatRoom, boolean is_date_desc, int last_request_time) {
        if (onGetLastMessageListener != null)
            onGetLastMessageListener.startGetLastMsg();
        //完整的指令
        byte[] cmd_byte = UtilsChat.int2Byte(0x1000E017);
        byte[] targetID_byte = UtilsChat.int2Byte(targetId);
        byte[] is_target_byte_b = new byte[]{isTarget ? (byte) 1 : 0};
        byte[] checkChatRoom_byte = UtilsChat.int2Byte(checkChatRoom);
        byte[] is_date_desc_byte_b = new byte[]{is_date_desc ? (byte) 1 : (byte) 0};
        byte[] last_request_time_byte = UtilsChat.int2Byte(last_request_time);
        byte[] total_byte = UtilsChat.int2Byte(targetID_byte.length + is_target_byte_b.length + checkChatRoom_byte.length


                + is_date_desc_byte_b.length + last_request_time_byte.length);
        try {
            if (outStream != null) {
                byte[] all = UtilsChat.completeAllbyte(head, cmd_byte, total_byte,
                        targetID_byte, is_target_byte_b, checkChatRoom_byte, is_date_desc_byte_b,last_request_time_byte);
                outStream.write(all);
            }
            ELog.i("getLastMesageList", "\u53d1\ufffd?\u3002\ufffd?\u3002getLastMesageList");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Decodes the recent-list reply: a result code, then a length-prefixed UTF-8 detail string.
     * For codes 201 and 202 it calls getLastMsgError. Any other code is parsed as a message count
     * followed by that many records, each delivered to getOneLastMsg with its room type, target
     * and userData, and endGetLastMsg follows the last record.
     */
    private void parseData_getLastMeaasgeList(int bodyLen, int cmd) throws UnsupportedEncodingException {
        ELog.i("getLastMesageList", "\u63a5\u6536\u3002\ufffd?\u3002getLastMesageList");
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, bodyLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());
        int result_code = byteBuffer.getInt();// 4个字节
        int result_detail_len = getLength(byteBuffer);// 4个字节
        byte[] result_detail = new byte[result_detail_len];
        byteBuffer.get(result_detail, 0, result_detail_len);
        String result_detail_str = new String(result_detail, "UTF-8");
        switch (result_code) {
            case 201:
            case 202:
                if (onGetLastMessageListener != null)
                    onGetLastMessageListener.getLastMsgError(this, "ResultCode=" + result_code + "," + result_detail_str);
                break;
            default:
                //链接成功
                //解析附加消息
                int msg_count_get = byteBuffer.getInt();// 值
                for (int i = 0; i < msg_count_get; i++) {
                    int msg_len = byteBuffer.getInt();// 消息
                    int checkChatRoom = byteBuffer.getInt();// 消息
                    int targetID = byteBuffer.getInt();// 消息
                    MsgOfChatRoom msgOfChatRoom = parseMsg(TYPE_MSG.OTHER, byteBuffer, cmd);
                    if (msgOfChatRoom == null)
                        continue;
                    // msg_len counts the whole record, its own 4 bytes included. totalLen adds the
                    // three leading ints and then the userData int to the size parseMsg recorded,
                    // and whatever is left of msg_len is skipped. For example, msg_len 60 with 53
                    // bytes accounted for skips 7 bytes the server appended.
                    int totalLen = msgOfChatRoom.getTotalSize() + 4 + 4 + 4;
                    int userData = byteBuffer.getInt();
                    totalLen += 4;
                    if (onGetLastMessageListener != null)
                        onGetLastMessageListener
                                .getOneLastMsg(msgOfChatRoom, checkChatRoom, targetID, userData);
                    int skipNum = msg_len - totalLen;
                    skipByte(byteBuffer, skipNum);
                }
                if (onGetLastMessageListener != null)
                    onGetLastMessageListener.endGetLastMsg(this);
                break;
        }
    }

    /**
     * Reads a length prefix and checks that it fits in the bytes left. A negative or too-large
     * value throws BufferUnderflowException; for example, 20 with only 10 bytes remaining throws.
     * The dispatcher in parseAllMsg catches it, so only that frame is dropped.
     */
    private int getLength(ByteBuffer byteBuffer) {
        int len = byteBuffer.getInt();
        if (len < 0 || len > byteBuffer.remaining())
            throw new BufferUnderflowException();
        return len;
    }

    /**
     * Reads and throws away a body too large for mRecBuf, in chunks no bigger than the buffer, so
     * the next read starts on the following header. For example, 5,000,000 bytes are read as
     * 3,072,000 and then 1,928,000. It stops early if recDate reports end of stream or an error.
     */
    private void discardDate(int lenth) {
        while (lenth > 0) {
            int n = recDate(Math.min(lenth, mRecBuf.length));
            if (n <= 0)
                return;
            lenth -= n;
        }
    }

    /**
     * Advances the buffer one byte at a time. A zero or negative count skips nothing, and a count
     * past the remaining bytes throws BufferUnderflowException.
     */
    private void skipByte(ByteBuffer byteBuffer, int skipNum) {
        ELog.i(tag, "skipNum=" + skipNum);
        for (int i = 0; i < skipNum; i++) {
            byteBuffer.get();//舍弃未知字节
        }
    }

    /**
     * Decodes the 0x2000000A reply to getIntoChatRoom_alive. It has the same result and detail
     * prefix as the enter-room reply but no user list. Codes 201 to 204 go to
     * errorGetIntoChatRoom; anything else is read as history records passed to getNewMsg with
     * is_history false, followed by endGetIntoChatRoom.
     */
    private void parseData_getIntoChatRoom_alive(int bodyLen, int cmd) throws UnsupportedEncodingException {
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, bodyLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());
        int result_code = byteBuffer.getInt();// 4个字节
        int result_detail_len = getLength(byteBuffer);// 4个字节
        byte[] result_detail = new byte[result_detail_len];
        byteBuffer.get(result_detail, 0, result_detail_len);
        String result_detail_str = new String(result_detail, "UTF-8");
        switch (result_code) {
            case 201:
            case 202:
            case 203:
            case 204:
                //返回其他错误码进入聊天页面失败
                if (onGetIntoChatRoomListener != null)
                    onGetIntoChatRoomListener.errorGetIntoChatRoom("resultCode=" + result_code
                            + result_detail_str);
                break;
            default:
                //链接成功
                // 历史消息数量
                int historyMsgCount = byteBuffer.getInt();// 值
                ELog.i(tag, "historyCount=" + historyMsgCount);
                //历史消息
                for (int i = 0; i < historyMsgCount; i++) {
                    int msg_len = byteBuffer.getInt();// 消息
                    MsgOfChatRoom msgOfChatRoom = parseMsg(TYPE_MSG.HISTORY, byteBuffer, cmd);
                    if (msgOfChatRoom == null)
                        continue;
                    // Each history record is msg_len, the message and userData, so the accounted
                    // size is the parseMsg size plus 4 for msg_len and 4 for userData; the rest is
                    // skipped.
                    int totalLen = msgOfChatRoom.getTotalSize() + 4;
                    int userData = byteBuffer.getInt();
                    totalLen += 4;
                    if (onChatRoomUserChangeBaseMsgListener != null)
                        onChatRoomUserChangeBaseMsgListener.getNewMsg(msgOfChatRoom, false, userData);
                    int skipNum = msg_len - totalLen;
                    skipByte(byteBuffer, skipNum);
                }
                if (onGetIntoChatRoomListener != null)
                    onGetIntoChatRoomListener.endGetIntoChatRoom();
                break;
        }
    }

    /**
     * 解析聊天室首次连接时服务器的返回
     *
     * @param bodyLen
     */
    private void parseData_getIntoChatRoom(int bodyLen, int cmd) throws UnsupportedEncodingException {

        // Handles the 0x2000E001 reply to getIntoChatRoom: result code, detail, then on success a
        // member list and the history records.
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, bodyLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());
        int result_code = byteBuffer.getInt();// 4个字节
        int result_detail_len = getLength(byteBuffer);// 4个字节
        byte[] result_detail = new byte[result_detail_len];
        byteBuffer.get(result_detail, 0, result_detail_len);
        String result_detail_str = new String(result_detail, "UTF-8");
        switch (result_code) {
            case 201:
            case 202:
            case 203:
            case 204:
                //返回其他错误码进入聊天页面失败
                if (onGetIntoChatRoomListener != null)
                    onGetIntoChatRoomListener.errorGetIntoChatRoom("resultCode=" + result_code
                            + result_detail_str);
                break;
            default:
                //链接成功
                //解析更多用户
                int moreUserNum = byteBuffer.getInt();
                // 列表
                int userCount = byteBuffer.getInt();// 值
                // Each user record is userInfoLen (counting itself), userID, userType, headID, a
                // length-prefixed UTF-8 nickname and one flag byte. For example, a 6-byte nickname
                // accounts for 4 * 5 + 6 + 1 = 27 bytes, so a userInfoLen of 32 skips 5.
                for (int i = 0; i < userCount; i++) {
                    int totalLen = 0;
                    int userInfoLen = byteBuffer.getInt();
                    totalLen += 4;
                    int userID = byteBuffer.getInt();
                    totalLen += 4;
                    int userType = byteBuffer.getInt();
                    totalLen += 4;
                    int headID = byteBuffer.getInt();
                    totalLen += 4;
                    // -------昵称
                    int nicknameLen = getLength(byteBuffer);// 值
                    totalLen += 4;
                    byte[] nicknameByte = new byte[nicknameLen];
                    byteBuffer.get(nicknameByte, 0, nicknameLen);
                    String nickname = new String(nicknameByte, "UTF-8");
                    totalLen += nicknameLen;
                    // A flag byte of 0 maps to is_target true; any other value maps to false.
                    boolean is_target = byteBuffer.get() == 0 ? true : false;// 值
                    totalLen += 1;
                    // 跳过剩余的未知字节
                    int skipNumber = userInfoLen - totalLen;
                    skipByte(byteBuffer, skipNumber);
                    if (onChatRoomUserChangeBaseMsgListener != null) {
                        UserOfChatRoom user = new UserOfChatRoom(userID, userType, headID,
                                nickname, is_target, null);
                        onChatRoomUserChangeBaseMsgListener.getNewUser(user);
                    }
                }
                // 历史消息
                int historyMsgCount = byteBuffer.getInt();// 值
                ELog.i(tag, "historyCount=" + historyMsgCount);
                for (int i = 0; i < historyMsgCount; i++) {
                    int msg_len = byteBuffer.getInt();// 消息
                    MsgOfChatRoom msgOfChatRoom = parseMsg(TYPE_MSG.HISTORY, byteBuffer, cmd);
                    if (msgOfChatRoom == null)
                        continue;
                    int totalLen = msgOfChatRoom.getTotalSize() + 4;
                    int userData = byteBuffer.getInt();
                    totalLen += 4;
                    if (onChatRoomUserChangeBaseMsgListener != null)
                        onChatRoomUserChangeBaseMsgListener.getNewMsg(msgOfChatRoom, false, userData);
                    int skipNum = msg_len - totalLen;
                    skipByte(byteBuffer, skipNum);
                }
                if (onGetIntoChatRoomListener != null)
                    onGetIntoChatRoomListener.endGetIntoChatRoom();
                break;
        }

    }

    /**
     * 聊天室成员变化(昵称)
     *
     * @param bodyLen
     * @throws UnsupportedEncodingException
     */
    private void parseUserChangeName(int bodyLen) throws UnsupportedEncodingException {
        // The body is one ignored int, the userID and a length-prefixed UTF-8 nickname, which is
        // passed to ChangeName.
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, bodyLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());
        byteBuffer.getInt();
        int userID = byteBuffer.getInt();
        int nickname_len = getLength(byteBuffer);
        byte[] nickname = new byte[nickname_len];
        byteBuffer.get(nickname, 0, nickname_len);
        String nicknameStr = new String(nickname, "UTF-8");
        if (onChatRoomUserChangeBaseMsgListener != null)
            onChatRoomUserChangeBaseMsgListener.ChangeName(userID, nicknameStr);
        UtilsChat.setByteToNull(nickname);
        UtilsChat.setStringNull(nicknameStr);
    }

    /**
     * 聊天室成员变化(用戶頭像)
     *
     * @param bodyLen
     */
    private void parseUserChangeHead(int bodyLen) {
        // The body is one ignored int, the userID and the new headID, which are passed to
        // ChangeHead.
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, bodyLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());

        byteBuffer.getInt();
        int userID = byteBuffer.getInt();
        int headID = byteBuffer.getInt();
        ELog.i(getClass(), "headID=" + headID);

        if (onChatRoomUserChangeBaseMsgListener != null)
            onChatRoomUserChangeBaseMsgListener.ChangeHead(userID, headID);
    }

    /**
     * 用戶离开聊天室
     *
     * @param bodyLen
     */
    private void parseUserExitChatRoom(int bodyLen) {
        // The body is one ignored int followed by the userID of the member who left.
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, bodyLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());

        byteBuffer.getInt();
        int userID = byteBuffer.getInt();
        if (onChatRoomUserChangeBaseMsgListener != null)
            onChatRoomUserChangeBaseMsgListener.UserOutRoom(userID);
    }

    /**
     * Sends command 0x1000000A with CRType, targetID, isTarget and lastMsgID; the reply is handled
     * as 0x2000000A. It returns -1 only when the write throws. It also returns 0 when outStream is
     * null, in which case nothing is written.
     */
    public int getIntoChatRoom_alive(int CRType, int targetID, int isTarget, int lastMsgID) {
        byte[] CRType_byte = UtilsChat.int2Byte(CRType);
        byte[] targetID_byte = UtilsChat.int2Byte(targetID);
        byte[] exitOriginChatRoom_byte = UtilsChat.int2Byte(isTarget);
        byte[] lastMsgID_byte = UtilsChat.int2Byte(lastMsgID);
        byte[] total_byte = UtilsChat.int2Byte(CRType_byte.length + targetID_byte.length
                + exitOriginChatRoom_byte.length + lastMsgID_byte.length);
        byte[] biz_msg_type_byte = UtilsChat.int2Byte(0x1000000A);// 业务类型
        if (outStream != null) {
            try {
                byte[] all = UtilsChat.completeAllbyte(head, biz_msg_type_byte, total_byte,
                        CRType_byte, targetID_byte, exitOriginChatRoom_byte, lastMsgID_byte);
                outStream.write(all);

            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }
        UtilsChat.setByteToNull(CRType_byte, targetID_byte, lastMsgID_byte, biz_msg_type_byte,
                total_byte);
        return 0;
    }


    /**
     * Sends the enter-room request 0x1000E001 with CRType, targetID, is_directlyLogin,
     * last_local_msg_id and is_contain_selfinfo, after firing startGetIntoChatRoom. If outStream
     * is null but a socket exists, this call only creates the stream and sends nothing, so the
     * request goes out only on a later call. It returns -1 only when both are null; a write
     * failure is reported through errorGetIntoChatRoom, and the method still returns 0.
     */
    public int getIntoChatRoom(int CRType, int targetID, int is_directlyLogin,
                               int last_local_msg_id, int is_contain_selfinfo) {
        ELog.i("getIntoChatRoom", "CRType=" + CRType + ",targetID=" + targetID + ",UserData=" + is_contain_selfinfo);
        if (onGetIntoChatRoomListener != null)
            onGetIntoChatRoomListener.startGetIntoChatRoom(CRType, targetID);
        byte[] biz_msg_type_byte = UtilsChat.int2Byte(0x1000E001);// 业务类型
        byte[] CRType_byte = UtilsChat.int2Byte(CRType);
        byte[] targetID_byte = UtilsChat.int2Byte(targetID);
        byte[] is_directlyLogin_byte = UtilsChat.int2Byte(is_directlyLogin);
        byte[] last_local_msg_id_byte = UtilsChat.int2Byte(last_local_msg_id);
        byte[] is_contain_selfinfo_byte = UtilsChat.int2Byte(is_contain_selfinfo);
        byte[] total_byte = UtilsChat.int2Byte(is_contain_selfinfo_byte.length + targetID_byte.length
                + CRType_byte.length + is_directlyLogin_byte.length
                + last_local_msg_id_byte.length);
        if (outStream == null) {
            if (socket == null)
                return -1;
            try {
                outStream = new DataOutputStream(socket.getOutputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else
            try {
                outStream.write(UtilsChat.completeAllbyte(head, biz_msg_type_byte, total_byte,
                        CRType_byte, targetID_byte, is_directlyLogin_byte, last_local_msg_id_byte, is_contain_selfinfo_byte));
                outStream.flush();// 刷新至缓存
            } catch (IOException e) {
                e.printStackTrace();
                if (onGetIntoChatRoomListener != null)
                    onGetIntoChatRoomListener.errorGetIntoChatRoom("IOException e="
                            + e.getMessage());
            }
        UtilsChat.setByteToNull(biz_msg_type_byte, CRType_byte, targetID_byte, last_local_msg_id_byte,
                is_directlyLogin_byte);
        return 0;
    }

    /**
     * Decodes a history reply. The result must be 200 and the detail length must be in range,
     * otherwise getHistoryError is called and parsing stops. A count of 0 reports success at once.
     * Otherwise each record is parsed, collected with its userData in two vectors that share
     * indices, and delivered through getNewMsg with is_history true.
     */
    private void parseHistoryMsg(int bodyLen, int cmd) throws UnsupportedEncodingException {
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, bodyLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());
        ELog.i(getClass(), "cmd=" + cmd);
        int result = byteBuffer.getInt();// 4个字节
        if (result != 200) {
            if (OnGetHistoryMsgStatuListener != null)
                OnGetHistoryMsgStatuListener.getHistoryError(cmd, "result=" + result);
            return;
        }
        int resultDatelLen = byteBuffer.getInt();// 4个字节
        // Unlike getLength, this check also rejects 0. For example, 0 and 10241 both end in
        // getHistoryError.
        if (resultDatelLen > 10240 || resultDatelLen <= 0) {
            if (OnGetHistoryMsgStatuListener != null)
                OnGetHistoryMsgStatuListener.getHistoryError(cmd, "alertLen=" + resultDatelLen);
            return;
        }
        byte[] resultDateByte = new byte[resultDatelLen];
        byteBuffer.get(resultDateByte, 0, resultDatelLen);
        // 记录条数
        int historyMsgNum = byteBuffer.getInt();// 4个字节
        ELog.i(tag, "HistoryMsgCount___get:" + historyMsgNum);
        if (historyMsgNum == 0) {
            if (OnGetHistoryMsgStatuListener != null)
                OnGetHistoryMsgStatuListener.getHistorySuccess(historyMsgNum);
            return;
        }
        Vector<MsgOfChatRoom> msgOfChatRooms = new Vector<MsgOfChatRoom>();
        Vector<Integer> userDatas = new Vector<Integer>();
        for (int i = 0; i < historyMsgNum; i++) {
            int historyMsgLenth = byteBuffer.getInt();
            MsgOfChatRoom msgOfChatRoom = parseMsg(TYPE_MSG.HISTORY, byteBuffer, cmd);
            if (msgOfChatRoom == null)
                continue;
            // The accounted size is the parseMsg size plus 4 for the record length and 4 for
            // userData, and the rest of historyMsgLenth is skipped.
            int skipNum = msgOfChatRoom.getTotalSize() + 4;
            int userData = byteBuffer.getInt();
            skipNum += 4;
            skipNum = historyMsgLenth - skipNum;
            skipByte(byteBuffer, skipNum);
            // For this command, messages whose ID is already in the user's cached list are
            // dropped, and new ones are inserted at index 0, so the vectors hold them in reverse
            // arrival order.
            if (cmd == 0x2000E002) {
                if (!isHave(msgOfChatRoom.getMsgID())) {
                    msgOfChatRooms.add(0, msgOfChatRoom);
                    userDatas.add(0, userData);
                }
            } else {
                msgOfChatRooms.add(msgOfChatRoom);
                userDatas.add(userData);
            }
        }

        if (msgOfChatRooms.size() > 0) {
            // Walking from the last index back to 0 restores arrival order. For example, A, B, C
            // arrive and are stored as C, B, A, then delivered as A, B, C.
            for (int i = msgOfChatRooms.size() - 1; i >= 0; i--) {
                if (onChatRoomUserChangeBaseMsgListener != null)
                    onChatRoomUserChangeBaseMsgListener.getNewMsg(msgOfChatRooms.get(i), true,
                            userDatas.get(i));
            }
        }
        // The count passed here is the server's record count, not the number delivered after
        // duplicates were dropped.
        if (OnGetHistoryMsgStatuListener != null)
            OnGetHistoryMsgStatuListener.getHistorySuccess(historyMsgNum);
        UtilsChat.setByteToNull(resultDateByte);
        ELog.e(tag, "完成历史数据接收");
    }

    /**
     * The body is a 19-byte date string, one type byte and a length-prefixed UTF-8 text. They are
     * only printed to standard output, and no listener is told.
     */
    private void parseAlertCost(int bodyLen) throws UnsupportedEncodingException {
        byte[] shujv = new byte[19];// //19个字节
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, bodyLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());
        byteBuffer.get(shujv, 0, shujv.length);
        String dateStr = new String(shujv, "UTF-8");
        System.out.println("dateStr:" + dateStr);

        byte[] msgType = new byte[1];
        byteBuffer.get(msgType, 0, 1);
        System.out.println("type:" + msgType[0]);

        int num = getLength(byteBuffer);// 4个字节
        byte[] alertBytes = new byte[num];
        byteBuffer.get(alertBytes, 0, alertBytes.length);

        String alertStr = new String(alertBytes, "UTF-8");
        System.out.println("alertStr:" + alertStr);
        UtilsChat.setByteToNull(shujv, msgType, alertBytes);
        UtilsChat.setStringNull(alertStr);
    }

    /**
     * 解析新用户加入聊天室的返回
     *
     * @param bodyLen
     */
    private void parseCostOfNewUserJoin(int bodyLen) {
        // The body is a discarded int, then userID, userType, headID and a length-prefixed name.
        // The result is passed to getNewUser.
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, bodyLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());

        byteBuffer.getInt();// 废消息不要的ID
        UserOfChatRoom user = new UserOfChatRoom();
        int userID = byteBuffer.getInt();
        user.setUserID(userID);
        int userType = byteBuffer.getInt();
        user.setUserType(userType);
        int headID = byteBuffer.getInt();
        user.setHeadID(headID);
        int nameLen = getLength(byteBuffer);
        byte[] name = new byte[nameLen];
        byteBuffer.get(name, 0, nameLen);
        // This String constructor uses the platform default charset, which on Android is UTF-8.
        String nameStr = new String(name, 0, nameLen);
        user.setNickName(nameStr);
        if (onChatRoomUserChangeBaseMsgListener != null)
            onChatRoomUserChangeBaseMsgListener.getNewUser(user);
        UtilsChat.setByteToNull(name);
        UtilsChat.setStringNull(nameStr);
    }

    /**
     * 解析服务器消息广播
     *
     * @param bodyLen
     */
    private void parseMsgCost(int bodyLen, int cmd) throws UnsupportedEncodingException {
        // Decodes a 0x2000E006 broadcast: a reserved int, msgLen counting itself, the message and
        // userData. Padding after userData is skipped. The message reaches getNewMsg only when the
        // current user can be used and the broadcast's userData equals that user's getUserData
        // value; otherwise it is dropped.
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, bodyLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());
        byteBuffer.getInt();// 4个字节，业务保留
        int msgLen = byteBuffer.getInt();// 4个字节
        MsgOfChatRoom msgOfChatRoom = parseMsg(TYPE_MSG.OTHER, byteBuffer, cmd);
        if (msgOfChatRoom == null)
            return;
        int totalLen = msgOfChatRoom.getTotalSize() + 4;
        int userData = byteBuffer.getInt();
        totalLen += 4;
        int skipNum = msgLen - totalLen;
        skipByte(byteBuffer, skipNum);
        ELog.i(tag, "\u6536\u5230\u6d88\u606f\u5e7f\u64ad\u3002\ufffd?\u3002\ufffd?" + msgOfChatRoom.getMsg() + ",userData=" + userData);
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse())
            return;
        if (onChatRoomUserChangeBaseMsgListener != null)
            if (userData == checkUser2.getUser2().getUserData())
                onChatRoomUserChangeBaseMsgListener.getNewMsg(msgOfChatRoom, false, userData);
    }

    /**
     * 存储图片，并且返回 存储路径
     *
     * @param byte_pic
     * @return
     */
    private String picToLocation(int csid, int userId, int msgId, byte[] byte_pic) {
        // Writes an image payload to files/pic/ and returns the file path. The name joins csid,
        // userId and msgId as decimal text with no separator; for example, 7, 42 and 1001 give
        // 7421001.gif. An existing file is kept as it is, and the path is returned even if writing
        // failed.
        String picPath = savePath + "/pic/";
        File directory = new File(picPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File picFile = new File(directory, "" + csid + userId + msgId + ".gif");
        if (!picFile.exists()) {
            FileOutputStream fos = null;
            try {
                picFile.createNewFile();
                fos = new FileOutputStream(picFile);
                fos.write(byte_pic);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return picFile.getAbsolutePath();
    }

    /**
     * 发送心跳线程
     */
    private void heard() {
        // Runs on a pool thread. Every 8 seconds it writes a header-only frame with command
        // 0x10000004 and body length 0, and the reader thread's 0x20000004 case clears isNoRecHead
        // when the reply comes. If a heartbeat was sent at t = 0 and no reply came by t = 8 s,
        // close() is called right after the next send. An IOException stops both this loop and the
        // reader loop.
        UtilsTheadPool.runThead(() -> {
            byte[] biz_msg_type_byte = UtilsChat.int2Byte(0x10000004);// 业务消息类型
            byte[] shujv_lenth = UtilsChat.int2Byte(0);// 数据长度
            while (true) {
                if (isHeart) {
                    try {
                        if (outStream != null || isLogin) {
                            outStream.write(makeHead(head,
                                    biz_msg_type_byte, shujv_lenth));
                            outStream.flush();
                            // Checking the flag before setting it again means only a heartbeat
                            // left unanswered for a whole interval causes close().
                            if (isNoRecHead)
                                close();
                            setNoRecHead(true);
                        } else {
                            reConn();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        setHeart(false);
                        setParse(false);
                    }
                } else break;
                try {
                    Thread.sleep(TIME_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setNoRecHead(boolean b) {
        ELog.i("setNoRecHead", "isNoRecHead=" + b);
        isNoRecHead = b;
    }

    /**
     * Sends the login frame 0x1000E000 with use type 0 and accountID; the reply is handled as
     * 0x2000E000. If outStream is null but a socket exists, it only creates the stream and returns
     * without sending. A write failure calls reConn.
     */
    private void logIn(int accountID) {
        ELog.i(tag, "accountID=" + accountID);
        byte[] biz_msg_type_byte = UtilsChat.int2Byte(0x1000E000);// 业务消息类型
        byte[] use_type_byte = UtilsChat.int2Byte(0);
        byte[] accountID_byte = UtilsChat.int2Byte(accountID);
        byte[] total_byte = UtilsChat.int2Byte(use_type_byte.length + accountID_byte.length);
        if (outStream == null) {
            if (socket == null)
                return;
            try {
                outStream = new DataOutputStream(socket.getOutputStream());
            } catch (IOException e) {
                ELog.i(tag, "login异常");
                e.printStackTrace();
            }
        } else
            try {
                outStream.write(UtilsChat.completeAllbyte(head, biz_msg_type_byte, total_byte,
                        use_type_byte, accountID_byte));
                outStream.flush();// 刷新至缓存
            } catch (IOException e) {
                ELog.i(tag, "login异常");
                reConn();
                e.printStackTrace();
            }
    }

    /**
     * Stores accountID before sending so reConn can log in again with the same account.
     */
    public void mesLogin(int accountID) {
        this.accountID = accountID;
        logIn(this.accountID);
    }

    public boolean isLogin() {
        ELog.i(tag, "soc:" + socket);
        return isLogin;
    }

    /**
     * 返回值，0，代表连接成功， -1，代表失败
     *
     * @param resultDatelLen
     * @return
     * @throws UnsupportedEncodingException
     */
    private int parseDataOflogin(int resultDatelLen) throws UnsupportedEncodingException {
        // Login reply layout: result code, then a message length that must be 0 to 1024 (otherwise
        // -1 is returned without telling the listener), then the UTF-8 message. The listener gets
        // every decoded reply, and only result 200 returns 0, which makes parseAllMsg turn on
        // login and heartbeats.
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, resultDatelLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());
        int result = byteBuffer.getInt();// 4个字节
        int nicknameLen = byteBuffer.getInt();
        if (nicknameLen > 1024 || nicknameLen < 0)
            return -1;
        ELog.i(getClass(), "paserDataOflogin.......result=" + result);
        byte[] nickname = new byte[nicknameLen];
        byteBuffer.get(nickname, 0, nicknameLen);
        String resultMsg = new String(nickname, "UTF-8");
        if (onConnectChatServerLinstener != null)
            onConnectChatServerLinstener.getLoginResult(result, resultMsg, this);
        if (result != 200)
            return -1;
        else
            return 0;
    }

    /**
     * 判断是否有此消息了
     */
    private boolean isHave(int msgID) {
        // Linear scan of the current user's cached messages by ID; returns false when the user
        // cannot be used.
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            ArrayList<MsgOfChatRoom> msgOfChatRooms = checkUser2.getUser2().getMsgOfChatRooms();
            for (int i = 0; i < msgOfChatRooms.size(); i++)
                if (msgOfChatRooms.get(i).getMsgID() == msgID)
                    return true;
        }
        return false;
    }

    /**
     * 存储信息在本地，并返回存储路径
     *
     * @param byte_voice
     * @return
     */
    private String voiceToLocation(int msgId, byte[] byte_voice) {
        // Saves a voice payload as cache/voice/<msgId>.spx and returns its path. mkdir creates
        // just the voice folder under the existing cache directory. An existing file is not
        // overwritten.
        File directory = new File(pathVoice);
        if (!directory.exists())
            directory.mkdir();
        File voiceFile = new File(directory, msgId + ".spx");
        FileOutputStream fos = null;
        try {
            if (!voiceFile.exists()) {
                voiceFile.createNewFile();
                fos = new FileOutputStream(voiceFile);

                fos.write(byte_voice);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return voiceFile.getAbsolutePath();
    }

    /**
     * Reads exactly lenth bytes into mRecBuf from index 0, looping because read may return fewer
     * bytes; for example, 12 bytes might arrive as 5 and then 7. It returns lenth on success, -1
     * at end of stream and -2 when read throws.
     */
    private int recDate(int lenth) {
        int mSeptedSize = 0;
        int recSize = 0;
        while (mSeptedSize < lenth) {
            if (inStream != null)
                try {
                    recSize = inStream.read(mRecBuf, mSeptedSize, lenth - mSeptedSize);
                } catch (IOException e) {
                    e.printStackTrace();
                    return -2;
                }
            if (recSize < 0)
                return -1;
            mSeptedSize += recSize;
        }
        return mSeptedSize;
    }

    /**
     * 从服务器的返回数据中 获取头部数据
     */
    private int[] paserHead() {
        // Reads magic, command and body length from the first 12 bytes of mRecBuf. It returns null
        // when the magic differs or the command is not positive, and parseAllMsg then reads the
        // next 12 bytes as a new header.
        int[] numbered = new int[2];
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, 12);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());
        int number = byteBuffer.getInt();
        if (number != 0x87654321) {
            return null;
        } // 如果不是87654321开头
        else {
            int cmd = byteBuffer.getInt();
            if (cmd <= 0) {
                return null;
            }
            int bodyLen = byteBuffer.getInt();
            numbered[0] = cmd;
            numbered[1] = bodyLen;
            return numbered;
        }
    }

    /**
     * 得到发送数据的头
     */
    private byte[] makeHead(byte[] magicBytes, byte[] cmdBytes, byte[] lengthBytes) {
        // Concatenates magic, command and length into one header array; it is used for heartbeats
        // and history requests.
        byte[] head = new byte[magicBytes.length + cmdBytes.length + lengthBytes.length];
        int index = 0;
        for (int i = 0; i < magicBytes.length; i++) {
            head[index] = magicBytes[i];
            index++;
        }
        for (int i = 0; i < cmdBytes.length; i++) {
            head[index] = cmdBytes[i];
            index++;
        }
        for (int i = 0; i < lengthBytes.length; i++) {
            head[index] = lengthBytes[i];
            index++;
        }
        return head;
    }

    /**
     * 发送消息
     *
     * @return
     */
    public int sendMes(byte chatType, byte[] dataOfMsg, int targetID, int userData) {
        // Sends message command 0x1000E005. The body is targetID, one type byte, the data length,
        // the data and userData; a 10-byte text with 4-byte ints gives 10 + 4 + 1 + 4 + 4 = 23. It
        // returns -1 for text longer than 3072 bytes (other types have no limit here), -2 when the
        // write fails, and 0 otherwise, including when outStream is null.
        ELog.i(getClass(), "sendMsg_msgType=" + chatType);
        byte[] biz_msg_type_byte = UtilsChat.int2Byte(0x1000E005);// 业务类型
        byte[] msg_type_byte = new byte[]{chatType};// 消息类型 0：文本消息，1：图片
        byte[] dateLen_byte = UtilsChat.int2Byte(dataOfMsg.length);// 数据长度
        byte[] targetID_byte = UtilsChat.int2Byte(targetID);
        byte[] userData_byte = UtilsChat.int2Byte(userData);
        if (chatType == 0 && dataOfMsg.length > MAX_MSGLEN) {
            return -1;
        }
        int totalLen = dataOfMsg.length //
                + dateLen_byte.length //
                + msg_type_byte.length  //
                + targetID_byte.length //
                + userData_byte.length;
        byte[] total_byte = UtilsChat.int2Byte(totalLen);// 总共的后续长度
        try {
            if (outStream != null) {
                byte[] all = UtilsChat.completeAllbyte(head, biz_msg_type_byte, total_byte,
                        targetID_byte, msg_type_byte, dateLen_byte, dataOfMsg, userData_byte);
                outStream.write(all);
                outStream.flush();// 刷新至缓存
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -2;
        }
        return 0;
    }

    /**
     * Decodes the 0x2000E005 send result: result, a detail string of 0 to 1024 bytes (otherwise
     * the reply is dropped without a callback), a resultDetail int and userData. sendNewMsgResult
     * receives them, and the userData lets callers match the result to a sent message.
     */
    private void parseDataOfres(int bodyLen) throws UnsupportedEncodingException {
        ByteBuffer byteBuffer = ByteBuffer.wrap(mRecBuf, 0, bodyLen);
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.nativeOrder());

        int result = byteBuffer.getInt();// 4个字节
        ELog.i(tag, "result...sendMsg" + result);
        int detailLen = byteBuffer.getInt();
        if (detailLen > 1024 || detailLen < 0)
            return;
        byte[] detailBytes = new byte[detailLen];
        byteBuffer.get(detailBytes, 0, detailLen);
        String detail = new String(detailBytes, "UTF-8");
        int resultDetail = byteBuffer.getInt();
        int userData = byteBuffer.getInt();
        if (onChatRoomUserChangeBaseMsgListener != null)
            onChatRoomUserChangeBaseMsgListener.sendNewMsgResult(result, detail, resultDetail, userData);
    }

    /**
     * 获取 历史数据
     */
    public int getHistoryMsg(int CRType, int targetID, int lastid) {
        // Requests history with command 0x1000E002 and a body of CRType, targetID and lastid; the
        // reply is parsed by parseHistoryMsg. It returns -1 when there is no stream or the write
        // fails.
        byte[] biz_msg_type_byte = UtilsChat.int2Byte(0x1000E002);// 业务消息类型
        byte[] CRType_byte = UtilsChat.int2Byte(CRType);
        byte[] targetID_byte = UtilsChat.int2Byte(targetID);
        byte[] lastid_byte = UtilsChat.int2Byte(lastid);
        byte[] position_lenth = UtilsChat.int2Byte(CRType_byte.length + lastid_byte.length
                + targetID_byte.length);// 数据长度
        byte[] all = makeHead(head, biz_msg_type_byte, position_lenth);
        if (outStream != null)
            try {
                outStream.write(UtilsChat.completeAllbyte(all, CRType_byte, targetID_byte, lastid_byte));
                outStream.flush();// 刷新至缓存
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        else
            return -1;
        return 0;
    }

    /**
     * 关闭聊天
     */
    public void close() {
        // Tells the close listener first, then closes the streams and socket. Closing the socket
        // makes a read blocked in parseAllMsg throw, so recDate returns -2 and the reader exits
        // without reconnecting. The flags are reset only when a socket existed. The user's cached
        // messages, room members and temp contacts are cleared in either case.
        if (onChatWithSerClose != null)
            onChatWithSerClose.ChatSocketClose();
        if (socket != null)
            try {
                if (outStream != null)
                    outStream.close();
                if (inStream != null)
                    inStream.close();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                setNoRecHead(false);
                setSerClose(true);
                setLogin(false);
                isConnMore = false;
                setHeart(false);
                setParse(false);
                socket = null;
            }
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            User2 user2 = checkUser2.getUser2();
            ArrayList<MsgOfChatRoom> msgOfChatRooms = user2.getMsgOfChatRooms();
            if (msgOfChatRooms != null)
                msgOfChatRooms.clear();
            Vector<UserOfChatRoom> userOfChatRooms = user2.getUserOfChatRooms();
            if (userOfChatRooms != null)
                userOfChatRooms.clear();
            ArrayList<SimpleUser> tempContact = user2.getTempContact();
            if (tempContact != null)
                tempContact.clear();
        }
        ELog.i(tag, "socket..关闭");
    }

    public void resetReConn() {
        // Lets reConn try again after it reached its limit or after close() turned further
        // attempts off.
        ELog.i(tag, "reConn重置");
        reConn = 0;
        isConnMore = true;
    }

    public void setOnChatWithSerClose(OnChatWithSerClose onChatWithSerClose) {
        this.onChatWithSerClose = onChatWithSerClose;
    }

    /**
     * 设置聊天室成员变化监听器
     */
    public void setOnChatRoomUserChangeBaseMsgListener(
            OnChatRoomUserChangeBaseMsgListener chatRoomUserChangeBaseMsgListener) {
        this.onChatRoomUserChangeBaseMsgListener = chatRoomUserChangeBaseMsgListener;
    }

    /**
     * 设置获取历史消息监听器
     */
    public void setOnGetHistoryMsgStatuListener(OnGetHistoryMsgStatuListener onGetHistoryMsgStatuListener) {
        OnGetHistoryMsgStatuListener = onGetHistoryMsgStatuListener;
    }

    /**
     * 设置连接服务器监听器
     *
     * @param onLoginChatServerLinstener
     */
    public void setOnLoginChatServerLinstener(
            OnConnectChatServerLinstener onLoginChatServerLinstener) {
        this.onConnectChatServerLinstener = onLoginChatServerLinstener;
    }

    public void setOnGetIntoChatRoomListener(OnGetIntoChatRoomListener onGetIntoChatRoomListener) {
        this.onGetIntoChatRoomListener = onGetIntoChatRoomListener;
    }

    public void setOnGetLastMessageListener(OnGetLastMessageListener onGetLastMessageListener) {
        this.onGetLastMessageListener = onGetLastMessageListener;
    }

    /**
     * Reader loop: reads a 12-byte header, checks it, reads or drains the body, then dispatches on
     * the command. It keeps going while isParse is true and returns once a read fails.
     */
    private class parseAllMsg implements Runnable {

        @Override
        public void run() {
            while (isParse) {
                int got = recDate(12);
                // recDate returns -1 for end of stream, which triggers a reconnect, and -2 for a
                // read error, which only ends the thread.
                if (got < 0) {// 连接已断开:服务器断开时重连
                    if (got == -1)
                        reConn();
                    return;
                }
                int[] cmd = paserHead();
                if (cmd != null) {// 区分数据类型
                    int resultDatelLen = cmd[1];// 根据数据的返回 长度 返回不同的数据内容
                    // A negative body length drops the frame; the next 12 bytes are then read as a
                    // header.
                    if (resultDatelLen < 0)
                        continue;
                    if (resultDatelLen > mRecBuf.length) {
                        discardDate(resultDatelLen);
                        continue;
                    }
                    if (resultDatelLen > 0) {
                        got = recDate(resultDatelLen);// 真实数据
                        if (got < 0) {
                            if (got == -1)
                                reConn();
                            return;
                        }
                    }
                    // Any BufferUnderflowException from a parser, including the one getLength
                    // throws, ends only the current frame, and the loop reads the next header.
                    try {
                    switch (cmd[0]) {
                        case 0x2000E000:// 登录结果返回
                            try {
                                if (parseDataOflogin(resultDatelLen) == 0) {// return
                                    // 0；代表连接成功；或者连接失败，return -1
                                    boolean wasHeart = isHeart;
                                    setHeart(true);
                                    setLogin(true);
                                    if (!wasHeart)
                                        heard();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0x2000E002:// 历史消息返回
                            try {
                                parseHistoryMsg(resultDatelLen, 0x2000E002);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0x20000004:// 心跳
                            ELog.i(tag, "收到心跳");
                            // A heartbeat reply shows the link is alive, so it clears the
                            // missed-reply flag, resets the reconnect counter and clears the
                            // server-closed mark.
                            setNoRecHead(false);
                            reConn = 0;
                            setSerClose(false);
                            break;
                        case 0x2000E017:// 解析，最近消息列表
                            try {
                                parseData_getLastMeaasgeList(resultDatelLen, cmd[0]);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0x2000E001:// 返回聊天室用户和历史数据
                            try {
                                parseData_getIntoChatRoom(resultDatelLen, cmd[0]);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0x2000000A:// 返回聊天室历史数据(列表)
                            try {
                                parseData_getIntoChatRoom_alive(resultDatelLen, cmd[0]);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0x20000008:// 通知新增用户
                            parseCostOfNewUserJoin(resultDatelLen);
                            break;
                        case 0x2000E006:// 消息广播
                            ELog.i(tag, "\u6d88\u606f\u5e7f\u64ad");
                            try {
                                parseMsgCost(resultDatelLen, cmd[0]);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0x20000007:// 提示广播
                            ELog.i(tag, "提示广播");
                            try {
                                parseAlertCost(resultDatelLen);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0x2000E005:// 发送消息的结果
                            ELog.i(tag, "\u53d1\ufffd?\u6d88\u606f");
                            try {
                                parseDataOfres(resultDatelLen);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0x20000011:// 通知用戶修改名字
                            ELog.i(tag, "通知用户修改名字");
                            try {
                                parseUserChangeName(resultDatelLen);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0x20000010:// 通知用戶修改头像
                            parseUserChangeHead(resultDatelLen);
                            break;
                        case 0x20000018:// 离开聊天室
                            paresDate_leaveChatRom(resultDatelLen);
                            break;
                        case 0x20000009:// 用户离开
                            ELog.i(tag, "\u7528\u6236\ufffd?\ufffd\ufffd");
                            parseUserExitChatRoom(resultDatelLen);
                            break;
                        // Bodies of unknown commands were already read into mRecBuf and are simply
                        // dropped.
                        default:
                            break;
                    }
                    } catch (BufferUnderflowException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 离开原聊天室返回数据
     */
    private void paresDate_leaveChatRom(int bodyLen) {
    }

    /**
     * 设置断开连接监听器
     */
    public interface OnChatWithSerClose {
        void ChatSocketClose();
    }

    /**
     * 设置连接服务器监听器
     */
    public interface OnConnectChatServerLinstener {
        /**
         * Called for every login reply that passes the length check; result 200 means success.
         */
        void getLoginResult(int result, String Detail, ChatWithSer withSer);

        /**
         * Called only from reConn, once the counter reaches 3 while the server-closed mark is set.
         */
        void onReconnectError(ChatWithSer withSer);
    }

    /**
     * 获取新消息和昵称修改的监听器
     */
    public interface OnChatRoomUserChangeBaseMsgListener {
        void ChangeName(int userID, String name);

        void ChangeHead(int userID, int headID);

        /**
         * 有新的消息
         */
        void getNewMsg(MsgOfChatRoom msgOfChatRoom, boolean is_history, int userData);

        /**
         * 发送消息的结果
         */
        void sendNewMsgResult(int result, String resultDetail, int resultDetailID, int userData);

        /**
         * Receives both members listed in the enter-room reply and members reported later as
         * joining.
         */
        void getNewUser(UserOfChatRoom chatRoom);

        /**
         * 离开聊天室
         */
        void UserOutRoom(int user_id);
    }

    /**
     * 获取历史信息的监听器
     */
    public interface OnGetHistoryMsgStatuListener {
        /**
         * count is the server's record count, which includes duplicates that were not delivered.
         */
        void getHistorySuccess(int count);

        void getHistoryError(int cmd, String detail);
    }

    /**
     * 进入聊天室历史信息接收结果监听器
     */
    public interface OnGetIntoChatRoomListener {
        void startGetIntoChatRoom(int CRType, int targetID);

        void endGetIntoChatRoom();

        void errorGetIntoChatRoom(String detail);
    }

    /**
     * Callbacks for a recent-list request: start before sending, one call per record, then end, or
     * an error for result codes 201 and 202.
     */
    public interface OnGetLastMessageListener {
        void startGetLastMsg();

        void endGetLastMsg(ChatWithSer withSer);

        void getLastMsgError(ChatWithSer withSer, String errorDetail);

        /**
         * CRType and targetID come from each record's checkChatRoom and targetID fields.
         */
        void getOneLastMsg(MsgOfChatRoom msgOfChatRooms, int CRType, int targetID, int useData);
    }

    /**
     * Tells parseMsg whether a bad payload length should also be reported to the history listener.
     */
    enum TYPE_MSG {
        HISTORY,
        OTHER;
    }

    /**
     * Reads one message at the buffer's position: a 19-byte UTF-8 date, userID, msgID, a type
     * byte, a payload length and the payload. Each part's size is recorded with setTotalSize for
     * the callers' skip arithmetic. Type 0 and type 3 payloads are stored as UTF-8 text; type 1 is
     * written to an image file and its path stored, only when the user can be used; type 2 is
     * saved as voice; other types leave the text unset.
     */
    private MsgOfChatRoom parseMsg(TYPE_MSG type, ByteBuffer byteBuffer, int cmd)
            throws UnsupportedEncodingException {
        MsgOfChatRoom msgOfChatRoom = new MsgOfChatRoom();
        msgOfChatRoom.setMsg_Statu(MsgOfChatRoom.Msg_Statu.ARRIVE);
        byte[] date = new byte[19];
        byteBuffer.get(date, 0, 19);
        msgOfChatRoom.setDate(new String(date, "UTF-8"));
        msgOfChatRoom.setTotalSize(19);
        int userID = byteBuffer.getInt();
        msgOfChatRoom.setUserID(userID);
        msgOfChatRoom.setTotalSize(4);
        int msgID = byteBuffer.getInt();
        msgOfChatRoom.setMsgID(msgID);
        msgOfChatRoom.setTotalSize(4);
        byte msgType = byteBuffer.get();
        msgOfChatRoom.setChatType(msgType);
        msgOfChatRoom.setTotalSize(1);
        int mesLen = byteBuffer.getInt();
        msgOfChatRoom.setTotalSize(4);
        ELog.d("parseMsg", "mesLen=" + mesLen);
        // The payload length must be 1 to 70 * 1024 = 71680 bytes; otherwise null is returned, and
        // history parsing also gets a getHistoryError.
        if (mesLen > 70 * 1024 || mesLen <= 0)
        {
            if (type == TYPE_MSG.HISTORY)
                if (OnGetHistoryMsgStatuListener != null)
                    OnGetHistoryMsgStatuListener.getHistoryError(cmd, "mesLen=" + mesLen);
            return null;
        }
        byte[] mes = new byte[mesLen];
        msgOfChatRoom.setTotalSize(mesLen);
        byteBuffer.get(mes, 0, mesLen);
        switch (msgType) {
            case 0:// 文本
                String msg = new String(mes, "UTF-8");
                msgOfChatRoom.setMsg(msg);
                break;
            case 1:// 图片
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                if (checkUser2.isCanUse()) {
                    String miniUrl = picToLocation(checkUser2.getUser2().getCSID(), userID, msgID, mes);
                    msgOfChatRoom.setMsg(miniUrl);
                }
                break;
            case 2:// 语音，前4个字节为时长
                // A voice payload shorter than 4 bytes has no duration field and is left without
                // text.
                if (mesLen < 4)
                    break;
                byte[] byte_second = new byte[4];
                byte[] byte_voice = new byte[mesLen - 4];
                for (int i = 0; i < mesLen; i++) {
                    if (i < 4)
                        byte_second[i] = mes[i];
                    else
                        byte_voice[i - 4] = mes[i];
                }
                int phoneVoiceLength = UtilsChat.byte2int(byte_second);
                String voiceUrl = voiceToLocation(msgID, byte_voice);
                // Stored as the file path, a question mark and the duration from the first 4
                // bytes; for example, .../voice/1001.spx?5.
                msgOfChatRoom.setMsg(voiceUrl + "?" + phoneVoiceLength);
                break;
            case 3:// 视频
                String msgVideoInfo = new String(mes, "UTF-8");
                msgOfChatRoom.setMsg(msgVideoInfo);
                ELog.i("MSG_TYPE_VIDEO", "msgVideoInfo=" + msgVideoInfo);
                break;
            default:
                break;
        }
        return msgOfChatRoom;
    }

}
