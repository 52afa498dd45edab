/*
 * Carries a roster and school identity plus an ID card string for recharge, and travels between
 * Android components as a Parcel. writeToParcel and the Parcel constructor form a pair: fields go
 * out and come back in one fixed order, including the inherited ResultCode and Message.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户充值code使用卡
 */
public class User2Recharge extends JustForResultCodeJSX implements Parcelable {
	private int RosterID;
	private int SchoolID;
	private String RosterName;
	private String SchoolsName;
	private String IDCard;

	public void setRosterID(int rosterID) {
		RosterID = rosterID;
	}

	public void setSchoolID(int schoolID) {
		SchoolID = schoolID;
	}

	public void setRosterName(String rosterName) {
		RosterName = rosterName;
	}

	public void setSchoolsName(String schoolsName) {
		SchoolsName = schoolsName;
	}

	public String getIDCard() {
		return IDCard;
	}

	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}

	public static Creator<User2Recharge> getCREATOR() {
		return CREATOR;
	}

	public int getRosterID() {
		return RosterID;
	}

	public int getSchoolID() {
		return SchoolID;
	}

	public String getRosterName() {
		return RosterName;
	}

	public String getSchoolsName() {
		return SchoolsName;
	}

	public User2Recharge() {
		super();
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances; createFromParcel delegates to the
	 * protected Parcel constructor.
	 */
	public static final Creator<User2Recharge> CREATOR = new Creator<User2Recharge>() {

		@Override
		public User2Recharge createFromParcel(Parcel source) {
			return new User2Recharge(source);
		}

		@Override
		public User2Recharge[] newArray(int size) {
			return new User2Recharge[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means no special contents such as file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Adding a field means writing it here and reading it at the same position in the Parcel
		// constructor, or every later value lands in the wrong field.
		dest.writeInt(RosterID);
		dest.writeInt(SchoolID);
		dest.writeString(RosterName);
		dest.writeString(SchoolsName);
		dest.writeString(IDCard);
		dest.writeInt(ResultCode);
		dest.writeString(Message);
	}

	/**
	 * Reads must mirror writeToParcel exactly; ints and strings read in another order shift every
	 * following value.
	 */
	protected User2Recharge(Parcel in) {
		RosterID = in.readInt();
		SchoolID = in.readInt();
		RosterName = in.readString();
		SchoolsName = in.readString();
		IDCard = in.readString();
		ResultCode = in.readInt();
		Message = in.readString();
	}
}
