/*
 * A menu entry tagged with a MenuItemType_MyAccountInfo and built from just a tag and a title. It
 * overrides the parcel methods it inherits from MenuItem. writeToParcel appends the tag ordinal
 * and then the item fields, ending with the two switch flags, after the superclass output. The
 * Parcel constructor used by CREATOR reads them back in that exact order.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrel.jsx.enums.MenuItemType_MyAccountInfo;

public class MenuItem_MyAccountInfo extends MenuItem {

	private MenuItemType_MyAccountInfo myAccountInfo;

	public MenuItemType_MyAccountInfo getMyAccountInfo() {
		return myAccountInfo;
	}

	public void setMyAccountInfo(MenuItemType_MyAccountInfo myAccountInfo) {
		this.myAccountInfo = myAccountInfo;
	}

	/**
	 * Only the title and tag are set here, and every other inherited field keeps its default.
	 */
	public MenuItem_MyAccountInfo(MenuItemType_MyAccountInfo myAccountInfo, String title) {
		setTitle(title);
		this.myAccountInfo = myAccountInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// -1 stands for a null tag, and other values are ordinals looked up in values() on read.
		// An ordinal at or past the enum's length would throw ArrayIndexOutOfBoundsException.
		dest.writeInt(this.myAccountInfo == null ? -1 : this.myAccountInfo.ordinal());
		dest.writeInt(this.Res);
		dest.writeString(this.Title);
		dest.writeByte(isShowButtonLine ? (byte) 1 : (byte) 0);
		dest.writeByte(HadNewMsg ? (byte) 1 : (byte) 0);
		dest.writeString(this.des);
		dest.writeByte(isSwitchButton ? (byte) 1 : (byte) 0);
		dest.writeByte(switchButtonChecked ? (byte) 1 : (byte) 0);
	}

	protected MenuItem_MyAccountInfo(Parcel in) {
		super(in);
		int tmpMyAccountInfo = in.readInt();
		this.myAccountInfo = tmpMyAccountInfo == -1 ? null : MenuItemType_MyAccountInfo.values()[tmpMyAccountInfo];
		this.Res = in.readInt();
		this.Title = in.readString();
		this.isShowButtonLine = in.readByte() != 0;
		this.HadNewMsg = in.readByte() != 0;
		this.des = in.readString();
		this.isSwitchButton = in.readByte() != 0;
		this.switchButtonChecked = in.readByte() != 0;
	}

	public static final Parcelable.Creator<MenuItem_MyAccountInfo> CREATOR = new Parcelable.Creator<MenuItem_MyAccountInfo>() {
		@Override
		public MenuItem_MyAccountInfo createFromParcel(Parcel source) {
			return new MenuItem_MyAccountInfo(source);
		}

		@Override
		public MenuItem_MyAccountInfo[] newArray(int size) {
			return new MenuItem_MyAccountInfo[size];
		}
	};
}
