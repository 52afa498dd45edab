/*
 * Holds the data returned after login: school bus flag, dorm check switch, redirect address, card
 * payment mode, roster list and a video count. Two of these are stored as raw ints and converted
 * in their getters, so callers read an enum and a boolean while the setters still take the int.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.enums.OneCardChargeMode;

import java.io.Serializable;
import java.util.ArrayList;

/**登录成功，返回的数据格式model*/
public class MainActivity5DomainFromWeb extends JustForResultCodeJSX implements Serializable{

	private static final long serialVersionUID = 1L;
	/**判断有无校车*/
	private boolean HasSchoolBus = false;
	
	/**判断有无校车*/
	public boolean isHasSchoolBus() {
		return HasSchoolBus;
	}

	/**OneCard充值模式 获取*/
	public OneCardChargeMode getOnCardPayMode() {
		// Converts the stored int to its enum on every call through
		// OneCardChargeMode.findPayModeByType; the stored value starts at 0.
		return OneCardChargeMode.findPayModeByType(OnCardPayMode);
	}

	/**OneCard充值模式 设置*/
	public void setOnCardPayMode(int onCardPayMode) {
		OnCardPayMode = onCardPayMode;
	}

	/**判断有无校车*/
	public void setHasSchoolBus(boolean hasSchoolBus) {
		HasSchoolBus = hasSchoolBus;
	}
	/**用来判断考勤开关*/
	private int IsEnableDormCheck=0;

	public boolean getIsEnableDormCheck() {
		// Any stored value other than 1, including the default 0, reads as false.
		return IsEnableDormCheck==1;
	}

	public void setIsEnableDormCheck(int isEnableDormCheck) {
		IsEnableDormCheck = isEnableDormCheck;
	}

	/**获取URL*/
	public String getRedirectURL() {
		return RedirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		RedirectURL = redirectURL;
	}
	
	private String RedirectURL;

	/**有关充值模式*/
	private int OnCardPayMode=0;
	/**学校，班级列表*/
	private ArrayList<MainRoster> Rosters;

	/**学校，班级列表*/
	public ArrayList<MainRoster> getRosters() {
		// The field is replaced by the result of Utils.createArrayNull, so the object keeps that
		// result and later calls pass it back in.
		Rosters = Utils.createArrayNull(Rosters);
		return Rosters;
	}

	/**学校，班级列表*/
	public void setRosters(ArrayList<MainRoster> rosters) {
		Rosters = rosters;
	}
	
	private int EliuVideoCount;

	public int getEliuVideoCount() {
		return EliuVideoCount;
	}

	public void setEliuVideoCount(int eliuVideoCount) {
		EliuVideoCount = eliuVideoCount;
	}
}
