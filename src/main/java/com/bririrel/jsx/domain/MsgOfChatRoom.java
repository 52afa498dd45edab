/*
 * A serializable chat-room message holding sender id, message id, chat type, text, date, delivery
 * status and a sequence number. Ownership is worked out against the current user through
 * MyApplication.checkUser2() when isMySend is asked. Msg_Statu lists the three delivery states:
 * failed, sending and arrived.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.MyApplication;

import java.io.Serializable;

public class MsgOfChatRoom implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;
	private int userID;//发送者
	private int msgID;
	private byte chatType;
	private String msg;//内容
	private Msg_Statu msg_Statu;
	private int totalSize;
	
	private int sqe;
	public int getTotalSize() {
		return totalSize;
	}
	@Override
	public String toString() {
		return "msgID="+msgID+",msg="+msg;
	}
	/**
	 * Despite the setter form, this adds to the total. Calling it with 3 and then 5 on a fresh
	 * object leaves totalSize at 8.
	 */
	public void setTotalSize(int plurs) {
		this.totalSize += plurs;
	}
	public int getSqe() {
		return sqe;
	}
	public void setSqe(int sqe) {
		this.sqe = sqe;
	}
	public byte getChatType() {
		return chatType;
	}
	public void setChatType(byte chatType) {
		this.chatType = chatType;
	}
	public MsgOfChatRoom(){}
	public MsgOfChatRoom(String date, int userID, int msgID, byte chatType, String msg, Msg_Statu msg_Statu, boolean isMySend,int sqe) {
		super();
		this.date = date;
		this.userID = userID;
		this.sqe = sqe;
		this.msgID = msgID;
		this.chatType = chatType;
		this.msg = msg;
		this.msg_Statu = msg_Statu;
		this.isMySend = isMySend;
	}
	private boolean isMySend;
	/**
	 * When the current user is usable, the flag is recomputed by comparing userID with that user's
	 * profile id and stored. Otherwise the last stored value, initially the constructor's
	 * argument, is returned.
	 */
	public boolean isMySend(){
		CheckUser2 chekUser2 = MyApplication.checkUser2();
		if(chekUser2.isCanUse()){
			this.isMySend = userID == chekUser2.getUser2().getProfile().getUserID();
		}
		return this.isMySend;
	}
	public Msg_Statu getMsg_Statu() {
		return msg_Statu;
	}
	public void setMsg_Statu(Msg_Statu msg_Statu) {
		this.msg_Statu = msg_Statu;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public int getMsgID() {
		return msgID;
	}
	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public enum Msg_Statu{
		ERROR, ON_THE_WAY, ARRIVE;//发送失败，发送中，已经到达
	}
}
