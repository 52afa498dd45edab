/*
 * One entry in a recent-contacts list: the other user's id, name and avatar url, plus the last
 * message's text, time, id, target user and type. It also holds a flag for whether the contact is
 * in the current address book and a list of JPshDomain items. getLastTime rewrites the stored
 * slash-form time into dash form on each read.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecentContact implements Serializable {
	private static final long serialVersionUID = 1L;

	// UserID=Integer 用户ID
	// Name=String 用户名
	// HeadImageURL=String 头像URL
	// LastMsgContent=String 最后消息内容
	// LastMsgTime=DateTime 最后消息发送时间
	// LastMsgReceiveTime=DateTime 最后消息接收时间
	// LastMsgId =int 最后消息Id
	// LastMsgToUserId =int 最后消息发送目标UserId
	// LastMsgType=byte 最后消息类型
	// msg_count
	// Domains...Userinfo（影响用户信息，用户id，用户最后消息id）

	private int userID;
	private String name;
	private String headPathServer;
	private String lastMsg;
	private String lastTime;
	private int lastMsgID;
	private int toUserID;
	private byte msgType;

	/**
	 * Defaults to false; the constructor never sets it.
	 */
	private boolean isFindInCurAddrBook;
	
	public boolean isFindInCurAddrBook() {
		return isFindInCurAddrBook;
	}

	public void setFindInCurAddrBook(boolean isFindInCurAddrBook) {
		this.isFindInCurAddrBook = isFindInCurAddrBook;
	}

	private ArrayList<JPshDomain> domains;

	public ArrayList<JPshDomain> getDomains() {
		// Whatever Utils.createArrayNull returns is stored back into the field, so later calls
		// share it.
		return domains = Utils.createArrayNull(domains);
	}

	public void setDomains(ArrayList<JPshDomain> domains) {
		this.domains = domains;
	}

	@Override
	public String toString() {
		// Prints the scalar fields only; the address-book flag and domains are left out.
		return "userID=" + userID + ",name=" + name + ",headPathServer=" + headPathServer + ",lastMsg=" + lastMsg + ",lastTime=" + lastTime
				+ ",lastMsgID=" + lastMsgID + ",toUserID=" + toUserID + ",msgType=" + msgType;
	}

	/**
	 * @param userID
	 * @param name
	 * @param headPathServer
	 * @param lastMsg
	 * @param lastTime
	 * @param lastMsgID
	 * @param toUserID
	 * @param msgType
	 */
	public RecentContact(int userID, String name, String headPathServer, String lastMsg, String lastTime, int lastMsgID, int toUserID,
			byte msgType) {
		this.userID = userID;
		this.name = name;
		this.headPathServer = headPathServer;
		this.lastMsg = lastMsg;
		this.lastTime = lastTime;
		this.lastMsgID = lastMsgID;
		this.toUserID = toUserID;
		this.msgType = msgType;
	}

	public byte getMsgType() {
		return msgType;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public int getLastMsgID() {
		return lastMsgID;
	}

	public void setLastMsgID(int lastMsgID) {
		this.lastMsgID = lastMsgID;
	}

	public int getToUserID() {
		return toUserID;
	}

	public void setToUserID(int toUserID) {
		this.toUserID = toUserID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPathServer() {
		return headPathServer;
	}

	public void setHeadPathServer(String headPathServer) {
		this.headPathServer = headPathServer;
	}

	public String getLastMsg() {
		return lastMsg;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public String getLastTime() {
		try {
			// Example: "yyyy/MM/dd HH:mm:ss" text becomes "yyyy-MM-dd HH:mm:ss" text with the same
			// digits. New formatter instances per call mean no SimpleDateFormat is shared between
			// threads. A null lastTime throws NullPointerException, which the ParseException catch
			// does not cover.
			Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(lastTime);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		} catch (ParseException e) {
			// Text that does not match the slash pattern, such as an already dashed time, comes
			// back unchanged.
			return lastTime;
		}
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

}
