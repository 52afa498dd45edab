/*
 * A MenuItem subclass tagged with a Mine3ItemType, with icon, title, line and new-message flags
 * set at construction. Each constructor funnels into the six-argument one, which assigns the
 * inherited fields directly. Optional des is applied afterwards. The overridden accessors read and
 * write the inherited fields directly.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.enums.Mine3ItemType;

public class Mine3Domain extends MenuItem {
	private Mine3ItemType itemType;

	/**
	 * This constructor passes a null item type, so getItemType returns null for items built this
	 * way.
	 */
	public Mine3Domain(int res, String title, boolean isShowButtonLine, boolean hasNewMsg) {
		this(res, title, null, isShowButtonLine, hasNewMsg, false);
	}

	@Override
	public boolean isShowButtonLine() {
		return isShowButtonLine;
	}

	@Override
	public void setShowButtonLine(boolean isShowButtonLine) {
		this.isShowButtonLine = isShowButtonLine;
	}

	public Mine3Domain(int res, String title, Mine3ItemType type, boolean isShowButtonLine, String des) {
		this(res, title, type, isShowButtonLine, false,false);
		setDes(des);
	}
	public Mine3Domain(int res, String title,Mine3ItemType type, boolean isShowButtonLine,boolean hasNewMsg,String des) {
		this(res,title,type,isShowButtonLine,hasNewMsg, false);
		setDes(des);
	}
	public Mine3Domain(int res,String title,Mine3ItemType type,boolean isShowButtonLine){
		this(res,title,type,isShowButtonLine,false, false);
	}
	public Mine3Domain(int res,String title,Mine3ItemType type,boolean isShowButtonLine,boolean hasNewMsg){
		this(res,title,type,isShowButtonLine,hasNewMsg, false);
	}
	/**
	 * Every other constructor delegates here with switchButton false and sets des afterwards where
	 * given. Fields are assigned directly, and only the switch flag goes through a setter.
	 */
	public Mine3Domain(int Res,String title,Mine3ItemType type,boolean isShowButtonLine,boolean isHasNewMsg,boolean switchButton){
		this.Res = Res;
		this.Title = title;
		this.itemType = type;
		this.isShowButtonLine = isShowButtonLine;
		this.HadNewMsg = isHasNewMsg;
		setSwitchButton(switchButton);
	}

	@Override
	public int getRes() {
		return Res;
	}

	@Override
	public void setRes(int res) {
		this.Res = res;
	}

	@Override
	public String getTitle() {
		return Title;
	}

	@Override
	public void setTitle(String title) {
		this.Title = title;
	}

	public Mine3ItemType getItemType() {
		return itemType;
	}

	public void setItemType(Mine3ItemType type) {
		this.itemType = type;
	}

	@Override
	public boolean isHadNewMsg() {
		return HadNewMsg;
	}

	@Override
	public void setHadNewMsg(boolean isHadNewMsg) {
		this.HadNewMsg = isHadNewMsg;
	}

}
