package com.bririrel.jsx.domain;

/**
 * Pairs a usability flag with a User2, with no setters; ChatRoomImages reads the user only after
 * isCanUse returns true.
 */
public class CheckUser2 {

	private boolean isCanUse;
	private User2 user2;

	public CheckUser2(boolean isCanUse, User2 user2) {
		super();
		this.isCanUse = isCanUse;
		this.user2 = user2;
	}

	public boolean isCanUse() {
		return isCanUse;
	}

	public User2 getUser2() {
		return user2;
	}

}
