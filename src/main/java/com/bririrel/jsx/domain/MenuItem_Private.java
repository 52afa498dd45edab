/*
 * A parcelable menu entry tagged with a MenuItemType_Private on top of the MenuItem fields. The
 * constructors set the icon resource, title, tag, line flag and, optionally, des. writeToParcel
 * writes these after the superclass's data, and the Parcel constructor behind CREATOR reads them
 * back. The two must keep the same field order.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrel.jsx.enums.MenuItemType_Private;

public class MenuItem_Private extends MenuItem implements Parcelable {

	private MenuItemType_Private menuItemType_private;

	public MenuItemType_Private getMenuItemType_private() {
		return menuItemType_private;
	}

	public void setMenuItemType_private(MenuItemType_Private menuItemType_private) {
		this.menuItemType_private = menuItemType_private;
	}

	public MenuItem_Private(int res, String title, MenuItemType_Private menuItemType_private, boolean isShowButtonLine) {
		setRes(res);
		setTitle(title);
		this.menuItemType_private = menuItemType_private;
		setShowButtonLine(isShowButtonLine);
	}

	public MenuItem_Private(int res, String title, MenuItemType_Private menuItemType_private, boolean isShowButtonLine, String des) {
		setRes(res);
		setTitle(title);
		this.menuItemType_private = menuItemType_private;
		setShowButtonLine(isShowButtonLine);
		setDes(des);
	}

	public MenuItem_Private() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The tag travels as its ordinal, with -1 for null, and is decoded through values().
		// Reordering or removing MenuItemType_Private constants makes previously written ordinals
		// decode to a different constant.
		dest.writeInt(this.menuItemType_private == null ? -1 : this.menuItemType_private.ordinal());
		dest.writeInt(this.Res);
		dest.writeString(this.Title);
		dest.writeByte(isShowButtonLine ? (byte) 1 : (byte) 0);
		dest.writeByte(HadNewMsg ? (byte) 1 : (byte) 0);
		dest.writeString(this.des);
	}

	/**
	 * Reads in write order: superclass data, tag, Res, Title, then the line flag, the new-message
	 * flag and des. A field added to writeToParcel must be read here at the same position.
	 */
	protected MenuItem_Private(Parcel in) {
		super(in);
		int tmpMenuItemType_private = in.readInt();
		this.menuItemType_private = tmpMenuItemType_private == -1 ? null : MenuItemType_Private.values()[tmpMenuItemType_private];
		this.Res = in.readInt();
		this.Title = in.readString();
		this.isShowButtonLine = in.readByte() != 0;
		this.HadNewMsg = in.readByte() != 0;
		this.des = in.readString();
	}

	public static final Parcelable.Creator<MenuItem_Private> CREATOR = new Parcelable.Creator<MenuItem_Private>() {
		@Override
		public MenuItem_Private createFromParcel(Parcel source) {
			return new MenuItem_Private(source);
		}

		@Override
		public MenuItem_Private[] newArray(int size) {
			return new MenuItem_Private[size];
		}
	};
}
