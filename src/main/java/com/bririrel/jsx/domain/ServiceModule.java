/*
 * Describes one service module attached to a role: its ID, name, fee, price, remaining days and
 * expiry times, plus a local isChoice flag. getIconRes maps the module ID to a drawable, and
 * getExpirationTime can drop the time-of-day part.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.R;

import java.io.Serializable;

/**
 * 角色渗透类
 */
public class ServiceModule implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ServiceModuleID;// 功能模块编号 1：考勤 2：直播 3：课程表4: 绩效 5.应用校园行 6：学习空间
	/**
	 *试用终止时间
	 */
	private String TryExpirationTime;

	public String getTryExpirationTime() {
		return TryExpirationTime;
	}

	public void setTryExpirationTime(String tryExpirationTime) {
		TryExpirationTime = tryExpirationTime;
	}

	private int Fee;// 学校模块费用
	private int Price;//单位：分
	private int Days;//模块剩余天数

	private String ExpirationTime;// 阶段终止时间
	private String Name;
	/**
	 * Starts true, so a module counts as chosen until setChoice(false) is called.
	 */
	private boolean isChoice = true;

	public int getDays() {
		return Days;
	}

	public void setDays(int days) {
		Days = days;
	}

	public int getPrice() {
		return Price;
	}

	public void setPrice(int price) {
		Price = price;
	}

	public int getFee() {
		return Fee;
	}

	public void setFee(int fee) {
		Fee = fee;
	}

	public boolean isChoice() {
		return isChoice;
	}

	public void setChoice(boolean isChoice) {
		this.isChoice = isChoice;
	}

	/**
	 * IDs 1, 2 and 3 each return their own menu drawable; any other ID, including 0 when unset,
	 * returns R.drawable.ic_launcher.
	 */
	public int getIconRes() {
		switch (ServiceModuleID) {
			case 1:
				return R.drawable.main7_menu_attendance;
			case 2:
				return R.drawable.main7_menu_program;
			case 3:
				return R.drawable.main7_menu_classalive;

			default:
				return R.drawable.ic_launcher;
		}
	}

	public int getServiceModuleID() {
		return ServiceModuleID;
	}

	public void setServiceModuleID(int serviceModuleID) {
		ServiceModuleID = serviceModuleID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * 使用不包含时分秒。。。
	 *
	 * @param isNormalTime
	 * @return
	 */
	public String getExpirationTime(boolean isNormalTime) {

		// A true isNormalTime or a null value returns the stored text unchanged; otherwise only
		// the text before the first space, so "X Y" gives "X", and a value with no space comes
		// back whole.
		if (ExpirationTime == null || isNormalTime) {
			return ExpirationTime;
		} else {
			return ExpirationTime.split(" ")[0];
		}
	}

	public void setExpirationTime(String expirationTime) {
		ExpirationTime = expirationTime;
	}

}
