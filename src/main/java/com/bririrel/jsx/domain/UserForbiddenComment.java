/*
 * Response carrying the user's comment status code in Datas, read through isForbidden.
 */
package com.bririrel.jsx.domain;

public class UserForbiddenComment extends JustForResultCodeJSX {
	private final int USER_FORBIDDEN = 1;// 用户已被禁止评论
	@SuppressWarnings("unused")
	private final int USER_NOT_FORBIDDEN = 0;// 用户未被禁止评论
	private int Datas; // 用户可评论状态

	public int getDatas() {
		return Datas;
	}

	/** 返回 用户是否被禁止评论 */
	public boolean isForbidden() {
		// Only the value 1 means forbidden; 0 or any other code returns false.
		if (Datas == USER_FORBIDDEN)
			return true;
		return false;
	}

	public void setDatas(int datas) {
		Datas = datas;
	}

}
