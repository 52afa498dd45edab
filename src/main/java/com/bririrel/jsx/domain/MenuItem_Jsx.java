/*
 * A menu entry that adds a MenuItemType_Jsx tag to the MenuItem fields and can be passed through a
 * Parcel. The constructors fill the inherited fields through setters. writeToParcel and the Parcel
 * constructor, which is reached through CREATOR, must handle the same values in the same order
 * after the superclass data.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrel.jsx.enums.MenuItemType_Jsx;

public class MenuItem_Jsx extends MenuItem implements Parcelable {

	private MenuItemType_Jsx menuItemType_jsx;

	public MenuItemType_Jsx getMenuItemType_jsx() {
		return menuItemType_jsx;
	}

	public void setMenuItemType_jsx(MenuItemType_Jsx menuItemType_jsx) {
		this.menuItemType_jsx = menuItemType_jsx;
	}

	public MenuItem_Jsx(int res, String title, MenuItemType_Jsx menuItemType_jsx, boolean isShowButtonLine) {
		setRes(res);
		setTitle(title);
		this.menuItemType_jsx = menuItemType_jsx;
		setShowButtonLine(isShowButtonLine);
	}
	public MenuItem_Jsx(int res, String title, MenuItemType_Jsx menuItemType_jsx, boolean isShowButtonLine, String des) {
		setRes(res);
		setTitle(title);
		this.menuItemType_jsx = menuItemType_jsx;
		setShowButtonLine(isShowButtonLine);
		setDes(des);
	}

	public MenuItem_Jsx() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A null tag is written as -1 and any other tag as its ordinal. The reader maps -1 back to
		// null and otherwise indexes values(), so ordinal 2 decodes to the third constant.
		// Reordering MenuItemType_Jsx constants therefore changes what stored data means.
		dest.writeInt(this.menuItemType_jsx == null ? -1 : this.menuItemType_jsx.ordinal());
		dest.writeInt(this.Res);
		dest.writeString(this.Title);
		dest.writeByte(isShowButtonLine ? (byte) 1 : (byte) 0);
		dest.writeByte(HadNewMsg ? (byte) 1 : (byte) 0);
		dest.writeString(this.des);
	}

	protected MenuItem_Jsx(Parcel in) {
		super(in);
		int tmpMenuItemType_jsx = in.readInt();
		this.menuItemType_jsx = tmpMenuItemType_jsx == -1 ? null : MenuItemType_Jsx.values()[tmpMenuItemType_jsx];
		this.Res = in.readInt();
		this.Title = in.readString();
		this.isShowButtonLine = in.readByte() != 0;
		this.HadNewMsg = in.readByte() != 0;
		this.des = in.readString();
	}

	public static final Parcelable.Creator<MenuItem_Jsx> CREATOR = new Parcelable.Creator<MenuItem_Jsx>() {
		@Override
		public MenuItem_Jsx createFromParcel(Parcel source) {
			return new MenuItem_Jsx(source);
		}

		@Override
		public MenuItem_Jsx[] newArray(int size) {
			return new MenuItem_Jsx[size];
		}
	};
}
