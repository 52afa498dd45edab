package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllCollectPoint extends JustForResultCodeJSX{
	private ArrayList<CollectPointDomain> FavoritePointList;
	/**
	 * The getter writes the Utils.createArrayNull result back into FavoritePointList before
	 * returning it.
	 */
	public ArrayList<CollectPointDomain> getFavoritePointList() {
		return FavoritePointList = Utils
				.createArrayNull(FavoritePointList);
	}
	public void setFavoritePointList(
			ArrayList<CollectPointDomain> favoritePointList) {
		FavoritePointList = favoritePointList;
	}
}
