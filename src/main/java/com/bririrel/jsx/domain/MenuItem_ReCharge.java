/*
 * A menu entry tagged with a MenuItemType_ReCharge that also carries icon, title, line flag and
 * description. When parceled it also carries the switch-button flags. writeToParcel adds the tag
 * ordinal and these fields after MenuItem's own data. The Parcel constructor reached through
 * CREATOR reads the same sequence, so the two methods change together.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrel.jsx.enums.MenuItemType_ReCharge;

public class MenuItem_ReCharge extends MenuItem {

	private MenuItemType_ReCharge menuItemType_reCharge;

	public MenuItemType_ReCharge getMenuItemType_reCharge() {
		return menuItemType_reCharge;
	}

	public MenuItem_ReCharge(int res, String title, MenuItemType_ReCharge menuItemType_reCharge, boolean isShowButtonLine, String des) {
		setRes(res);
		setTitle(title);
		this.menuItemType_reCharge = menuItemType_reCharge;
		setShowButtonLine(isShowButtonLine);
		setDes(des);
	}

	public void setMenuItemType_reCharge(MenuItemType_ReCharge menuItemType_reCharge) {
		this.menuItemType_reCharge = menuItemType_reCharge;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// -1 marks a null tag, and otherwise the ordinal is written. On read, an ordinal k becomes
		// values()[k], so adding constants anywhere but the end shifts how older data decodes.
		dest.writeInt(this.menuItemType_reCharge == null ? -1 : this.menuItemType_reCharge.ordinal());
		dest.writeInt(this.Res);
		dest.writeString(this.Title);
		dest.writeByte(isShowButtonLine ? (byte) 1 : (byte) 0);
		dest.writeByte(HadNewMsg ? (byte) 1 : (byte) 0);
		dest.writeString(this.des);
		dest.writeByte(isSwitchButton ? (byte) 1 : (byte) 0);
		dest.writeByte(switchButtonChecked ? (byte) 1 : (byte) 0);
	}

	public MenuItem_ReCharge() {
		super();
	}

	/**
	 * The order must mirror writeToParcel exactly: superclass data, tag, Res, Title, line flag,
	 * new-message flag, des, switch flag, switch checked. A mismatch shifts every later read.
	 */
	protected MenuItem_ReCharge(Parcel in) {
		super(in);
		int tmpMenuItemType_reCharge = in.readInt();
		this.menuItemType_reCharge = tmpMenuItemType_reCharge == -1 ? null : MenuItemType_ReCharge.values()[tmpMenuItemType_reCharge];
		this.Res = in.readInt();
		this.Title = in.readString();
		this.isShowButtonLine = in.readByte() != 0;
		this.HadNewMsg = in.readByte() != 0;
		this.des = in.readString();
		this.isSwitchButton = in.readByte() != 0;
		this.switchButtonChecked = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<MenuItem_ReCharge> CREATOR = new Parcelable.Creator<MenuItem_ReCharge>() {
		@Override
		public MenuItem_ReCharge createFromParcel(Parcel source) {
			return new MenuItem_ReCharge(source);
		}

		@Override
		public MenuItem_ReCharge[] newArray(int size) {
			return new MenuItem_ReCharge[size];
		}
	};
}
