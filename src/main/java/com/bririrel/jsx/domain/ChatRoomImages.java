/*
 * An image entry for a chat-room message, keyed by message ID and sender ID. Chat room type and
 * CSID are not stored. Each call reads them from MyApplication.checkUser2 and returns 0 when that
 * check is not usable. The thumbnail URL is set on the inherited field.
 */
package com.bririrel.jsx.domain;

import android.content.Context;

import com.bririrel.jsx.MyApplication;

import java.io.Serializable;

public class ChatRoomImages extends Images implements Serializable {

	private static final long serialVersionUID = 1L;
	private int UserID;// 发消息人的ID
	private int MsgID;

	/**
	 * Writes the inherited ThumbURL directly; the message and sender IDs have setters for later
	 * change.
	 */
	public ChatRoomImages(int MsgID, int UserID, String ThumbURL) {
		this.ThumbURL = ThumbURL;
		this.MsgID = MsgID;
		this.UserID = UserID;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public int getChatRoomType(Context context) {

		CheckUser2 checkUser2 = MyApplication.checkUser2();

		int ChatRoomType = 0;

		if (checkUser2.isCanUse()) {
			ChatRoomType = checkUser2.getUser2().getChatRoomType();
		}
		return ChatRoomType;
	}

	public int getCSID(Context context) {
		CheckUser2 checkUser2 = MyApplication.checkUser2();
		int CSID = 0;

		if (checkUser2.isCanUse()) {
			CSID = checkUser2.getUser2().getCSID();
		}

		return CSID;

	}

	public int getMsgID() {
		return MsgID;
	}

	public void setMsgID(int msgID) {
		MsgID = msgID;
	}

}
