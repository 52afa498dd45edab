/*
 * Holds the users who favorited an item and the users who praised it, on top of the result code it
 * inherits. Each getter replaces its field with what Utils.createArrayNull returns for it and then
 * returns that.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllGoodAndCollectUser extends JustForResultCodeJSX {

	private ArrayList<SimpleUser>	FavoriteUsers;
	private ArrayList<SimpleUser>	PraiseUsers;
	public ArrayList<SimpleUser> getFavoriteUsers() {
		return FavoriteUsers=Utils.createArrayNull(FavoriteUsers);
	}
	public void setFavoriteUsers(ArrayList<SimpleUser> favoriteUsers) {
		FavoriteUsers = favoriteUsers;
	}
	public ArrayList<SimpleUser> getPraiseUsers() {
		return PraiseUsers=Utils.createArrayNull(PraiseUsers);
	}
	public void setPraiseUsers(ArrayList<SimpleUser> praiseUsers) {
		PraiseUsers = praiseUsers;
	}

	
}
