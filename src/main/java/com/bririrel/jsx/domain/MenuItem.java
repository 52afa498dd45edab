/*
 * A menu row carrying an icon resource, title, divider flag, new-message flag, description and
 * switch settings, made Parcelable so it can be passed in a Bundle or Intent. writeToParcel and
 * the Parcel constructor must keep the same field order, because a Parcel is read back by
 * position. A subclass extends this by calling both super methods first.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuItem implements Parcelable{
	protected int Res;
	protected String Title;
	protected boolean isShowButtonLine;
	
	public boolean isSwitchButtonChecked() {
		return switchButtonChecked;
	}
	public void setSwitchButtonChecked(boolean switchButtonChecked) {
		this.switchButtonChecked = switchButtonChecked;
	}
	protected boolean HadNewMsg;
	protected String des;
	protected boolean isSwitchButton;
	protected boolean switchButtonChecked;
	public boolean isSwitchButton() {
		return isSwitchButton;
	}
	public void setSwitchButton(boolean isSwitchButton) {
		this.isSwitchButton = isSwitchButton;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public int getRes() {
		return Res;
	}
	public void setRes(int res) {
		Res = res;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public boolean isShowButtonLine() {
		return isShowButtonLine;
	}
	public void setShowButtonLine(boolean isShowButtonLine) {
		this.isShowButtonLine = isShowButtonLine;
	}
	public boolean isHadNewMsg() {
		return HadNewMsg;
	}
	public void setHadNewMsg(boolean hadNewMsg) {
		HadNewMsg = hadNewMsg;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	public MenuItem(){}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.Res);
		dest.writeString(this.Title);
		// Each boolean goes out as one byte, 1 or 0, and the reader treats any non-zero byte as
		// true.
		dest.writeByte(this.isShowButtonLine ? (byte) 1 : (byte) 0);
		dest.writeByte(this.HadNewMsg ? (byte) 1 : (byte) 0);
		dest.writeString(this.des);
		dest.writeByte(this.isSwitchButton ? (byte) 1 : (byte) 0);
		dest.writeByte(this.switchButtonChecked ? (byte) 1 : (byte) 0);
	}
	/**
	 * Reads in exactly the order writeToParcel writes: an int, a string, two flags, a string, then
	 * two more flags.
	 */
	protected MenuItem(Parcel in) {
		this.Res = in.readInt();
		this.Title = in.readString();
		this.isShowButtonLine = in.readByte() != 0;
		this.HadNewMsg = in.readByte() != 0;
		this.des = in.readString();
		this.isSwitchButton = in.readByte() != 0;
		this.switchButtonChecked = in.readByte() != 0;
	}
	/**
	 * Rebuilds MenuItem objects from a Parcel. MenuItem_Atten declares its own CREATOR so its
	 * objects are rebuilt as the subclass.
	 */
	public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
		@Override
		public MenuItem createFromParcel(Parcel source) {
			return new MenuItem(source);
		}
		@Override
		public MenuItem[] newArray(int size) {
			return new MenuItem[size];
		}
	};
}
