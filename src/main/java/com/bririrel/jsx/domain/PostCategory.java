/*
 * Extends PostCategoryDomain with an image URL, a publish permission level and two visibility
 * flags. The setter stores the image URL raw, and it passes through Tools.completeFileUrl2Net only
 * when read, so the getter can return a different string than was set.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

public class PostCategory extends PostCategoryDomain {
	private String ImageURL;
	private int PublishPermissionLevel;
	private boolean IsHiddenInPublicList;
	private boolean IsEnableRelateUserGroup;

	public String getImageURL() {
		return Tools.completeFileUrl2Net(ImageURL);
	}

	public void setImageURL(String imageURL) {
		this.ImageURL = imageURL;
	}

	public int getPublishPermissionLevel() {
		return PublishPermissionLevel;
	}

	public void setPublishPermissionLevel(int publishPermissionLevel) {
		this.PublishPermissionLevel = publishPermissionLevel;
	}

	public boolean isIsHiddenInPublicList() {
		return IsHiddenInPublicList;
	}

	public void setIsHiddenInPublicList(boolean isHiddenInPublicList) {
		this.IsHiddenInPublicList = isHiddenInPublicList;
	}

	public boolean isIsEnableRelateUserGroup() {
		return IsEnableRelateUserGroup;
	}

	public void setIsEnableRelateUserGroup(boolean isEnableRelateUserGroup) {
		this.IsEnableRelateUserGroup = isEnableRelateUserGroup;
	}
}
