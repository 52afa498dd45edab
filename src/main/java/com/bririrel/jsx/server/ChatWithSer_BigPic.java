/*
 * Fetches one large picture from the chat server over a short-lived TCP connection and saves it as
 * a JPEG in app storage. getBigBitmap connects to the current user's chat server and sends one
 * request packet. It then reads a 12-byte head and a body of the declared length, both into
 * mRecBuf_bigPic. paserBigPicDate parses the body, putDate_toLocation writes the file, and the
 * listener gets the path or an error text. Socket, streams, buffer and bigPicPath are instance
 * state, so calls on one instance must not overlap.
 */
package com.bririrel.jsx.server;

import android.content.Context;

import cn.com.zalrifen.utils.UtilsChat;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChatWithSer_BigPic {

	/**
	 * Value that opens each request; paserHead_bigPic rejects any reply head that starts with a
	 * different value.
	 */
	private static final int MsgHeader_IM = -2023406815;
	private static final int MsgType_IM = 268435459;
	// 服务器返回大图的命令字
	private static final int MsgType_IM_BigPicBack = 536870915;

	private OnGetBigPicStatuChangeListener onGetBigPicStatuChangeListener;

	public interface OnGetBigPicStatuChangeListener {
		void showPicSmall(String path);

		void ShowPicBig(String path);

		void getPicBigError(String error);
	}

	String tag = "ChackWithSer_BigPic";
	private Socket getBigPic;
	private DataOutputStream outstream_getPic;
	private DataInputStream instream_getPic;

	private String bigPicPath = null;

	/**
	 * Receive buffer of 1,536,000 bytes reused for the head and then the body; its length caps any
	 * body the reply may declare.
	 */
	private byte[] mRecBuf_bigPic = new byte[1536000];

	private Context context;

	ChatWithSer_BigPic(Context context) {
		this.context = context;

	}

	/**
	 * Returns nothing; the outcome reaches the caller only through the listener and bigPicPath.
	 * Nothing is sent if checkUser2 reports the user unusable.
	 */
	void getBigBitmap(int roomId, int curPageIndex, int viewNum) {
		getBigPic = new Socket();
		try {
			CheckUser2 checkuser = MyApplication.checkUser2();
			if (!checkuser.isCanUse()) {
				return;
			}
			User2 user=checkuser.getUser2();
			getBigPic.connect(new InetSocketAddress(user.getChatServer()
					.getHost(), user.getChatServer().getPort()), 5 * 1000);
			outstream_getPic = new DataOutputStream(
					getBigPic.getOutputStream());
			instream_getPic = new DataInputStream(getBigPic.getInputStream());

			byte[] byte_MsgHeader_IM = UtilsChat.int2Byte(MsgHeader_IM);// 包头
			byte[] byte_MsgType_IM = UtilsChat.int2Byte(MsgType_IM);// 命令字
			byte[] appId = "0".getBytes();// 应用ID
			byte[] byte_appId_len = UtilsChat.int2Byte(appId.length);// 应用ID长度
			byte[] byte_roomId = UtilsChat.int2Byte(roomId);// 房间ID
			byte[] byte_folderId = UtilsChat.int2Byte(curPageIndex);// 文件ID
			byte[] byte_viewNum = UtilsChat.int2Byte(viewNum);// ViewNum
			byte[] byte_ownerId = UtilsChat.int2Byte(checkuser.getUser2().getProfile().getUserID());// OwnerId

			// The declared size counts only the fields that follow it, from the app ID length
			// through the owner ID, not the header, type or size words.
			byte[] byte_mLen = UtilsChat.int2Byte(byte_appId_len.length
					+ appId.length + byte_roomId.length
					+ byte_folderId.length + byte_viewNum.length
					+ byte_ownerId.length);// 包大小
			outstream_getPic
					.write(UtilsChat.completeAllbyte(byte_MsgHeader_IM,
							byte_MsgType_IM, byte_mLen, byte_appId_len, appId,
							byte_roomId, byte_folderId, byte_viewNum,
							byte_ownerId));
			outstream_getPic.flush();
			UtilsChat.setByteToNull(byte_MsgHeader_IM, byte_MsgType_IM,
					byte_mLen, byte_appId_len, appId, byte_roomId,
					byte_folderId, byte_ownerId, byte_viewNum);

			// The head is always 12 bytes, parsed as three ints: header, reply type and body
			// length.
			if (recDate_getBigPic(12) != 12) {
				throw new IOException("recDate_getBigPic head failed");
			}
			int[] lens = paserHead_bigPic();
			if (lens == null) {
				return;
			}
			if (lens[0] != MsgType_IM_BigPicBack) {
				return;
			}
			// A non-positive body length, or one larger than the receive buffer, is dropped before
			// reading, so recDate_getBigPic stays inside mRecBuf_bigPic.
			if (lens[1] <= 0 || lens[1] > mRecBuf_bigPic.length) {
				return;
			}
			if (recDate_getBigPic(lens[1]) != lens[1]) {
				throw new IOException("recDate_getBigPic body failed");
			}
			paserBigPicDate(lens[1]);

			getBigPic_close();

		} catch (IOException e) {
			if (onGetBigPicStatuChangeListener != null) {
				onGetBigPicStatuChangeListener.getPicBigError("IOException e");
			}
			e.printStackTrace();
			getBigPic_close();
			return;
		}
	}

	/*
	 * 解析图片
	 */
	private void paserBigPicDate(int len) throws UnsupportedEncodingException {

		ByteBuffer buffer = ByteBuffer.wrap(mRecBuf_bigPic, 0, len);
		buffer.position(0);
		buffer.order(ByteOrder.nativeOrder());

		int result = buffer.getInt();
		int msgLen = buffer.getInt();
		// Body layout: result code, message length and message bytes, then on success a picture
		// sequence number, one flag byte, picture length and picture bytes. The message must be 1
		// to 3072 bytes and fit in what remains.
		if (msgLen <= 0 || msgLen > 1024 * 3 || msgLen > buffer.remaining()) {
			return;
		}
		byte[] msg = new byte[msgLen];
		buffer.get(msg, 0, msgLen);
		// Only result 200 goes on to the picture; any other code reaches the listener as text such
		// as result=404.
		if (result != 200) {
			if (onGetBigPicStatuChangeListener != null) {
				onGetBigPicStatuChangeListener.getPicBigError("result="
						+ result);
			}
			return;
		}
		int picUnseqno = buffer.getInt();
		byte receiveFlag = buffer.get();
		int picLen = buffer.getInt();
		if (picLen <= 0 || picLen > mRecBuf_bigPic.length
				|| picLen > buffer.remaining()) {
			if (onGetBigPicStatuChangeListener != null) {
				onGetBigPicStatuChangeListener
						.getPicBigError("msgLen <= 0 || msgLen > mRecBuf_bigPic.length");
			}
			return;
		}
		byte[] picDate = new byte[picLen];
		buffer.get(picDate, 0, picLen);
		// A null path here means saving failed or the user became unusable; ShowPicBig still
		// receives it.
		bigPicPath = putDate_toLocation(picDate, picUnseqno);
		if (onGetBigPicStatuChangeListener != null) {
			onGetBigPicStatuChangeListener.ShowPicBig(bigPicPath);
		}else {
			throw new IllegalArgumentException("没有设置图片获取成功的监听");
		}
		UtilsChat.setByteToNull(msg, picDate);

	}

	public String getBigPicPath() {
		return bigPicPath;
	}

	private String putDate_toLocation(byte[] picDate, int picUnseqno) {
		File folder = new File(context.getFilesDir() + "/bigImage/");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		CheckUser2 checkuser = MyApplication.checkUser2();
		if (!checkuser.isCanUse()) {
			return null;
		}
		// The name joins user ID and sequence number as text: user 12 and sequence 345 give
		// 12345.jpg, so a repeated sequence number overwrites the earlier file.
		String fileName = checkuser.getUser2().getProfile().getUserID() + ""
				+ picUnseqno;
		File file = new File(folder, fileName + ".jpg");
		// 在目录中创建文件
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			outStream.write(picDate, 0, picDate.length);
			outStream.flush();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return file.getAbsolutePath();
	}

	/*
	 * 解析头
	 */
	private int[] paserHead_bigPic() {
		int[] lens = new int[2];
		ByteBuffer buffer = ByteBuffer.wrap(mRecBuf_bigPic, 0, 12);
		buffer.position(0);
		buffer.order(ByteOrder.nativeOrder());

		int apkHeader = buffer.getInt();
		if (apkHeader != MsgHeader_IM) {
			return null;
		}
		int apkComm = buffer.getInt();
		if (apkComm != MsgType_IM_BigPicBack) {
			return null;
		}
		int apkLen = buffer.getInt();
		lens[0] = apkComm;
		lens[1] = apkLen;
		return lens;
	}

	/*
	 * 接受数据
	 */
	private int recDate_getBigPic(final int len) {
		// Loops until exactly len bytes arrive, since one read may return fewer: for len 12, reads
		// of 8 then 4 return 12. End of stream, a read error or a missing stream returns -1.
		int nRet = 0;
		int newrec = 0;
		while (nRet < len) {
			if (instream_getPic != null) {
				try {
					newrec = instream_getPic.read(mRecBuf_bigPic, nRet, len
							- nRet);
				} catch (IOException e) {
					e.printStackTrace();
					newrec = -1;
				}
			}
			if (newrec <= 0) {
				return -1;
			}
			nRet += newrec;
		}
		return nRet;
	}

	/*
	 * 关闭连接
	 */
	private void getBigPic_close() {
		if (getBigPic != null && getBigPic.isConnected()) {
			try {
				getBigPic.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setOnGetBigPicStatuChangeListener(
			OnGetBigPicStatuChangeListener onGetBigPicStatuChangeListener) {
		this.onGetBigPicStatuChangeListener = onGetBigPicStatuChangeListener;
	}
}
