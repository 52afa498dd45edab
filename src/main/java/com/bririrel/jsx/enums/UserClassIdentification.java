/*
 * Four field-less identities; none is first, with ordinal 0.
 */
package com.bririrel.jsx.enums;

/**
 * 用户班级身份（管理员、老师、未加到班级）
 */
public enum UserClassIdentification {
	/**
	 * 未加入班级:包括未加入学校，未加入班级，未填写信息 	
	 */
    none,
    manager,
    normal,
    /**
	 * 既是管理员又是老师
	 */
    managerAndNormal
}
