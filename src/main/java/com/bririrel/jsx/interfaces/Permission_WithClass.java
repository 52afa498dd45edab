package com.bririrel.jsx.interfaces;

/** 以下属于有班级的教师权限 */
public interface Permission_WithClass {
	/** 发帖权限 */
	String SEND_POST = "1";
	/** 直播权限 */
	String SEND_ALIVE = "2";
	/** 转播权限 */
	String TRANS_PRODUCT = "3";
	/** 删除自己评论权限 */
	String DEL_SELF_COMMENT = "4";
	/** 删除自己作品评论权限 */
	String DEL_SELF_PRODUCT_COMMENT = "5";
	/** 删除自己作品权限 */
	String DEL_SELF_PRODUCT = "6";
	/** 班级审核作品 */
	String AUDIT_CLASS_PRODUCT = "8";
	/** 班级移除作品 */
	String REMOVE_CLASS_PRODUCT = "7";
	/** 编辑自己的作品 */
	String EDIT_SELF_PRODUCT = "9";
}
