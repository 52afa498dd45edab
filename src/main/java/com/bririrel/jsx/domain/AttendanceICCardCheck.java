/*
 * Records one IC card check with its card, type, status and check IDs, dated through the inherited
 * creation date. getCardType turns the stored int into a CardTypeEnum on each call, and the two
 * isNormal methods decide whether the check counts as normal.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.enums.CardTypeEnum;

import java.io.Serializable;

public class AttendanceICCardCheck extends AttendanceTime implements
		Serializable {
	private static final long serialVersionUID = 1L;
	private ICCard ICCard;
	private int StatusID;
	private int ICID;
	private int TypeID;
	private int ICCardCheckID;
	private String ICName;
	private int CardType;
	private boolean isNew;

	public String getICName() {
		return ICName;
	}

	public void setICName(String iCName) {
		ICName = iCName;
	}

	/**
	 * Converts on each read through CardTypeEnum.getCardTypeByID, while the setter takes the raw
	 * int.
	 */
	public CardTypeEnum getCardType() {
		return CardTypeEnum.getCardTypeByID(CardType);
	}

	public void setCardType(int cardType) {
		CardType = cardType;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * If isArrivedCheck is false the answer is true whatever the fields hold. Otherwise it is true
	 * only when TypeID and StatusID are both 1, so type 1 with status 2 gives false.
	 */
	public boolean isNormalArrived(boolean isArrivedCheck) {
		if (!isArrivedCheck) {
			return true;
		}
		if (TypeID == 1 && StatusID == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true for every state of the record.
	 */
	public boolean isNormalLeave() {
		return true;
	}

	public int getStatusID() {
		return StatusID;
	}

	public void setStatusID(int statusID) {
		StatusID = statusID;
	}

	public com.bririrel.jsx.domain.ICCard getICCard() {
		return ICCard;
	}

	public void setICCard(com.bririrel.jsx.domain.ICCard iCCard) {
		ICCard = iCCard;
	}

	public int getICID() {
		return ICID;
	}

	public void setICID(int iCID) {
		ICID = iCID;
	}

	public int getTypeID() {
		return TypeID;
	}

	public void setTypeID(int typeID) {
		TypeID = typeID;
	}

	public int getICCardCheckID() {
		return ICCardCheckID;
	}

	public void setICCardCheckID(int iCCardCheckID) {
		ICCardCheckID = iCCardCheckID;
	}
}
