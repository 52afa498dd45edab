/*
 * A platform category node. It adds an image, visibility and order fields, a permission level and
 * a type code to ShowDomain, and can hold child categories of the same class.
 * getHadChoiceChildCategorys joins the IDs of checked children into a comma string. The image URL
 * is stored raw and completed through Tools.completeFileUrl2Net on read.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

/**平台主页分类类型
 * 
 * 
 */
public class PlatformTypeDomain extends ShowDomain implements Serializable{
	private String ImageURL;
	private boolean IsShow;
	private int DisplayOrder;
	private ArrayList<PlatformTypeDomain> ChildCategorys;
	private boolean IsHiddenInPublicList;		//起作用判定
	private boolean IsEnableRelateUserGroup;	//起作用判定
	private int PublishPermissionLevel;//用户等级
	
	/**
	 * type is meant to hold TYPE_POST (1) or TYPE_PROGRAM (2), but setType accepts any int.
	 */
	private int type;
	private int ParentID;
	public static final int TYPE_PROGRAM=2;
	public static final int TYPE_POST=1;
	
	public String getHadChoiceChildCategorys() {
		// This reads the field directly, not through getChildCategorys, so it returns null when
		// there are no children and an empty string when no child is checked.
		if(ChildCategorys==null)return null;
		StringBuilder str=new StringBuilder();
		for (int i = 0; i < ChildCategorys.size(); i++) {
			PlatformTypeDomain secondDomain = ChildCategorys.get(i);
			if(secondDomain.isChecked()){
				str.append(",");
				// Each ID gets a leading comma. For checked IDs 3 and 7, the builder holds ",3,7".
				str.append(secondDomain.getCategoryID());
			}
		}
		// replaceFirst drops only the first comma, so ",3,7" becomes "3,7". The "," pattern has no
		// special regex meaning.
		return str.toString().replaceFirst(",", "");
	}
	public int getDisplayOrder() {
		return DisplayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		DisplayOrder = displayOrder;
	}
	public boolean isShow() {
		return IsShow;
	}
	public void setShow(boolean isShow) {
		IsShow = isShow;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getParentID() {
		return ParentID;
	}
	public void setParentID(int parentID) {
		ParentID = parentID;
	}
	@Override
	public String toString() {
		return super.toString();
	}
	
	public String getImageURL() {
		// Returns the completed form, so it can differ from what setImageURL stored.
		return Tools.completeFileUrl2Net(ImageURL);
	}
	public ArrayList<PlatformTypeDomain> getChildCategorys() {
		// Calling this getter can replace a null field with whatever Utils.createArrayNull
		// returns. After that, getHadChoiceChildCategorys no longer sees null.
		return ChildCategorys=Utils.createArrayNull(ChildCategorys);
	}
	public void setChildCategorys(ArrayList<PlatformTypeDomain> childCategorys) {
		ChildCategorys = childCategorys;
	}
	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}
	public int getPublishPermissionLevel() {
		return PublishPermissionLevel;
	}
	public void setPublishPermissionLevel(int publishPermissionLevel) {
		PublishPermissionLevel = publishPermissionLevel;
	}
	public boolean isHiddenInPublicList() {
		return IsHiddenInPublicList;
	}
	public void setHiddenInPublicList(boolean isHiddenInPublicList) {
		IsHiddenInPublicList = isHiddenInPublicList;
	}
	public boolean isEnableRelateUserGroup() {
		return IsEnableRelateUserGroup;
	}
	public void setEnableRelateUserGroup(boolean isEnableRelateUserGroup) {
		IsEnableRelateUserGroup = isEnableRelateUserGroup;
	}
}
