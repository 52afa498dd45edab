/*
 * Records a pickup request and its possible feedback: who asked and what, who answered, the answer
 * status and date, and an image path. AttendanceDetails.getICStatusByDay uses the seven-argument
 * constructor to split one stored pickup into a request entry and a feedback entry. The image path
 * is stored raw and turned into a network URL on each read.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

@Deprecated
public class AttendancePickUp extends AttendanceTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private int PickupID;
	private int TypeID;
	private SimpleUser RequestUser;
	private String RequestInfo;
	private SimpleUser FeedbackUser;
	private String FeedbackInfo;
	private String ImageURL;
	private int FeedbackStatus;
	private String FeedbackDate;

	public String getFeedbackDate() {
		return FeedbackDate;
	}

	public void setFeedbackDate(String feedbackDate) {
		FeedbackDate = feedbackDate;
	}

	/**
	 * Writes the protected inherited CreationDate directly; FeedbackUser, FeedbackInfo and
	 * FeedbackDate stay null. For feedback entries getICStatusByDay passes the feedback user and
	 * info into the request slots.
	 */
	public AttendancePickUp(int pickupID, int typeID, SimpleUser requestUser,
			String requestInfo, String imageURL, int feedbackStatus,
			String creationDate) {
		super();
		PickupID = pickupID;
		TypeID = typeID;
		RequestUser = requestUser;
		RequestInfo = requestInfo;
		ImageURL = imageURL;
		FeedbackStatus = feedbackStatus;
		CreationDate = creationDate;
	}

	/**
	 * Leaves every field at its default, so FeedbackStatus starts at 0, the same value as
	 * PICKUP_AUDIT.
	 */
	public AttendancePickUp() {
	}

	public String getImageURL() {
		// Each read goes through Tools.completeFileUrl2Net, so copying getImageURL into the
		// constructor, as getICStatusByDay does, stores the completed form.
		return Tools.completeFileUrl2Net(ImageURL);
	}

	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}

	public int getPickupID() {
		return PickupID;
	}

	public void setPickupID(int pickupID) {
		PickupID = pickupID;
	}

	public int getTypeID() {
		return TypeID;
	}

	public void setTypeID(int typeID) {
		TypeID = typeID;
	}

	public SimpleUser getRequestUser() {
		return RequestUser;
	}

	public void setRequestUser(SimpleUser requestUser) {
		RequestUser = requestUser;
	}

	public String getRequestInfo() {
		return RequestInfo;
	}

	public void setRequestInfo(String requestInfo) {
		RequestInfo = requestInfo;
	}

	public SimpleUser getFeedbackUser() {
		return FeedbackUser;
	}

	public void setFeedbackUser(SimpleUser feedbackUser) {
		FeedbackUser = feedbackUser;
	}

	public String getFeedbackInfo() {
		return FeedbackInfo;
	}

	public void setFeedbackInfo(String feedbackInfo) {
		FeedbackInfo = feedbackInfo;
	}

	/**
	 * Holds one of the PICKUP_* values below; getICStatusByDay treats 1 and 2 as feedback that
	 * exists.
	 */
	public int getFeedbackStatus() {
		return FeedbackStatus;
	}

	public void setFeedbackStatus(int feedbackStatus) {
		FeedbackStatus = feedbackStatus;
	}

	/** 等待审核 */
	public final static int PICKUP_AUDIT = 0;
	/** 审核通过 */
	public final static int PICKUP_PASS = 1;
	/** 审核拒绝 */
	public final static int PICKUP_REFUSE = 2;

}
