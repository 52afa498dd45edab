/*
 * A plain data holder for one platform message: a nested PlatformPostMsg, integer IDs, and title,
 * message and audit text. CreationDate stays a String and is never parsed here. The Strings are
 * null and the ints 0 until set.
 */
package com.bririrel.jsx.domain;

/**
 * 平台检查消息实体
 * 
 * 
 */
public class PlatformCheckMsgDomain {
	private PlatformPostMsg Post;
	private int PostMessageID;
	private String CreationDate;
	private int TypeID;
	private String Title;
	private String Message;
	private String AuditMessage;

	public PlatformPostMsg getPost() {
		return Post;
	}

	public void setPost(PlatformPostMsg post) {
		Post = post;
	}

	public String getCreationDate() {
		return CreationDate;
	}

	public void setCreationDate(String creationDate) {
		CreationDate = creationDate;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getAuditMessage() {
		return AuditMessage;
	}

	public void setAuditMessage(String auditMessage) {
		AuditMessage = auditMessage;
	}

	public int getPostMessageID() {
		return PostMessageID;
	}

	public void setPostMessageID(int postMessageID) {
		PostMessageID = postMessageID;
	}

	public int getTypeID() {
		return TypeID;
	}

	public void setTypeID(int typeID) {
		TypeID = typeID;
	}

}
