/*
 * A menu entry tagged with a MenuItemType_RFLoca that carries title, line flag and description,
 * plus the inherited switch flags when parceled. writeToParcel appends the tag ordinal and the
 * item fields after the superclass output. The protected Parcel constructor, used by CREATOR,
 * consumes them in the same sequence.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrel.jsx.enums.MenuItemType_RFLoca;

public class MenuItem_RFLoca extends MenuItem {

	private MenuItemType_RFLoca menuItemType_rfLoca;

	public MenuItemType_RFLoca getMenuItemType_rfLoca() {
		return menuItemType_rfLoca;
	}

	public void setMenuItemType_rfLoca(MenuItemType_RFLoca menuItemType_rfLoca) {
		this.menuItemType_rfLoca = menuItemType_rfLoca;
	}

	/**
	 * This constructor takes no resource id, so Res keeps whatever MenuItem initialises it to.
	 */
	public MenuItem_RFLoca(String title, MenuItemType_RFLoca menuItemType_rfLoca, boolean isShowButtonLine, String des) {
		setTitle(title);
		this.menuItemType_rfLoca = menuItemType_rfLoca;
		setShowButtonLine(isShowButtonLine);
		setDes(des);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Null is encoded as -1, and any other tag as its ordinal. On read, -1 becomes null and
		// other values index values(), so tag order in MenuItemType_RFLoca must stay stable
		// between writing and reading.
		dest.writeInt(this.menuItemType_rfLoca == null ? -1 : this.menuItemType_rfLoca.ordinal());
		dest.writeInt(this.Res);
		dest.writeString(this.Title);
		dest.writeByte(isShowButtonLine ? (byte) 1 : (byte) 0);
		dest.writeByte(HadNewMsg ? (byte) 1 : (byte) 0);
		dest.writeString(this.des);
		dest.writeByte(isSwitchButton ? (byte) 1 : (byte) 0);
		dest.writeByte(switchButtonChecked ? (byte) 1 : (byte) 0);
	}

	public MenuItem_RFLoca() {
		super();
	}

	protected MenuItem_RFLoca(Parcel in) {
		super(in);
		int tmpMenuItemType_rfLoca = in.readInt();
		this.menuItemType_rfLoca = tmpMenuItemType_rfLoca == -1 ? null : MenuItemType_RFLoca.values()[tmpMenuItemType_rfLoca];
		this.Res = in.readInt();
		this.Title = in.readString();
		this.isShowButtonLine = in.readByte() != 0;
		this.HadNewMsg = in.readByte() != 0;
		this.des = in.readString();
		this.isSwitchButton = in.readByte() != 0;
		this.switchButtonChecked = in.readByte() != 0;
	}

	public static final Parcelable.Creator<MenuItem_RFLoca> CREATOR = new Parcelable.Creator<MenuItem_RFLoca>() {
		@Override
		public MenuItem_RFLoca createFromParcel(Parcel source) {
			return new MenuItem_RFLoca(source);
		}

		@Override
		public MenuItem_RFLoca[] newArray(int size) {
			return new MenuItem_RFLoca[size];
		}
	};
}
