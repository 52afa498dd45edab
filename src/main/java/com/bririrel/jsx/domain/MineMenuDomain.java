/*
 * Builds a menu entry whose title text and drawable id are chosen from its MineMenu3Type in the
 * constructor. The remaining members are plain getters and setters for those fields and the
 * new-message flag. Changing the type later through the setter does not update the title or icon.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.R;
import com.bririrel.jsx.enums.MineMenu3Type;

public class MineMenuDomain {
	private String title;
	private int res;
	private boolean hadNewMsg;
	private MineMenu3Type mineMenu3Type;

	/**
	 * mineMenu3Type must not be null, because a switch on a null enum throws NullPointerException.
	 * Types without a case leave the title null and res 0.
	 */
	public MineMenuDomain(MineMenu3Type mineMenu3Type) {
		super();
		this.mineMenu3Type = mineMenu3Type;
		switch (mineMenu3Type) {
			case ALLMENU:
				this.title = "常用功能";
				// ALLMENU, PRODUCTCHECK and CHECKMSG store 0 in place of a drawable id.
				res = 0;
				break;
			case MY_BABY:
				this.title = "我的学生";
				res = R.drawable.mine2_baby;
				break;
			case MY_COLLECT:
				this.title = "我的收藏";
				res = R.drawable.mine2_collect;
				break;
			case MY_PRIVTEMSG:
				this.title = "我的私信";
				res = R.drawable.mine2_msg;
				break;
			case MY_PRODUCT:
				this.title = "我的作品";
				res = R.drawable.mine2_production;
				break;
			case MY_SERVICE:
				this.title = "我的服务";
				res = R.drawable.mine2_service;
				break;
			case PAY:
				this.title = "购买服务";
				res = R.drawable.mine2_pay;
				break;
			case DISCLAIMER:
				this.title = "用户协议与隐私政策";
				res = R.drawable.mine2_disclaimer;
				break;
			case PRODUCTCHECK:
				this.title = "作品审核";
				res = 0;
				break;
			case CHECKMSG:
				this.title = "审核消息";
				res = 0;
				break;
			default:
				break;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public boolean isHadNewMsg() {
		return hadNewMsg;
	}

	public void setHadNewMsg(boolean hadNewMsg) {
		this.hadNewMsg = hadNewMsg;
	}


	public MineMenu3Type getMineMenu3Type(){
		return mineMenu3Type;
	}
	public void setMineMenu3Type(MineMenu3Type mineMenu3Type){
		this.mineMenu3Type = mineMenu3Type;
	}
}
