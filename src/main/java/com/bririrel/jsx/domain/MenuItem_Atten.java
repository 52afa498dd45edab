/*
 * Adds an attendance menu type to MenuItem and extends its Parcel form. writeToParcel writes the
 * parent's fields, then the type as its ordinal or -1 for null, then Res, Title, the two flags and
 * des again. The Parcel constructor reads in that same sequence, so the two must change together.
 * The constructors set fields through the parent's setters.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrel.jsx.enums.MenuItemType_Atten;

/**用于判断类型*/
public class MenuItem_Atten extends MenuItem implements Parcelable{
	private MenuItemType_Atten menuItemType_atten;
	
	public MenuItemType_Atten getMenuItemType_atten() {
		return menuItemType_atten;
	}

	public void setMenuItemType_atten(MenuItemType_Atten menuItemType_atten) {
		this.menuItemType_atten = menuItemType_atten;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The type is stored by ordinal, so reordering the MenuItemType_Atten values between
		// writing and reading changes the decoded type; -1 stands for null.
		dest.writeInt(this.menuItemType_atten == null ? -1 : this.menuItemType_atten.ordinal());
		dest.writeInt(this.Res);
		dest.writeString(this.Title);
		dest.writeByte(this.isShowButtonLine ? (byte) 1 : (byte) 0);
		dest.writeByte(this.HadNewMsg ? (byte) 1 : (byte) 0);
		dest.writeString(this.des);
	}
	
	public MenuItem_Atten(int res, String title,MenuItemType_Atten menuItemType_atten, boolean isShowButtonLine) {
		super();
		setRes(res);
		setTitle(title);
		this.menuItemType_atten=menuItemType_atten;
		setShowButtonLine(isShowButtonLine);
	}
	public MenuItem_Atten(int res, String title,MenuItemType_Atten menuItemType_atten, boolean isShowButtonLine,String des) {
		super();
		setRes(res);
		setTitle(title);
		this.menuItemType_atten=menuItemType_atten;
		setShowButtonLine(isShowButtonLine);
		setDes(des);
	}
	public MenuItem_Atten(int res, String title,MenuItemType_Atten menuItemType_atten, boolean isShowButtonLine,String des,boolean isSwitchButton) {
		super();
		setRes(res);
		setTitle(title);
		this.menuItemType_atten=menuItemType_atten;
		setShowButtonLine(isShowButtonLine);
		setDes(des);
		setSwitchButton(isSwitchButton);
	}
	public MenuItem_Atten(){}
	protected MenuItem_Atten(Parcel in) {
		super(in);
		int tmpMenuItemType_atten = in.readInt();
		// -1 maps back to null. Any other value indexes values(), so an out-of-range number throws
		// ArrayIndexOutOfBoundsException.
		this.menuItemType_atten = tmpMenuItemType_atten == -1 ? null : MenuItemType_Atten.values()[tmpMenuItemType_atten];
		// These reads take the values written after the ordinal and overwrite the fields the
		// parent constructor has just set.
		this.Res = in.readInt();
		this.Title = in.readString();
		this.isShowButtonLine = in.readByte() != 0;
		this.HadNewMsg = in.readByte() != 0;
		this.des = in.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	public static final Creator<MenuItem_Atten> CREATOR = new Creator<MenuItem_Atten>() {
		@Override
		public MenuItem_Atten createFromParcel(Parcel source) {
			return new MenuItem_Atten(source);
		}
		@Override
		public MenuItem_Atten[] newArray(int size) {
			return new MenuItem_Atten[size];
		}
	};
}
