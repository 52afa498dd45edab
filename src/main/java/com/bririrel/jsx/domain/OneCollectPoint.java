/*
 * Holds one CollectPointDomain in the FavoritePoint field on top of its JustForResultCodeJSX base,
 * with a plain getter and setter.
 */
package com.bririrel.jsx.domain;

/**
 * <b>JSONObject “解析”用的 一个“收藏点赞”domain</b>
 *
 */
public class OneCollectPoint extends JustForResultCodeJSX {
    private CollectPointDomain FavoritePoint;

    public CollectPointDomain getFavoritePoint() {
        return FavoritePoint;
    }

    public void setFavoritePoint(CollectPointDomain favoritePoint) {
        FavoritePoint = favoritePoint;
    }

}
