package com.bririrel.jsx.interfaces;

/** 以下属于无班级的教师权限 */
public interface Permission_WithOutClass {
	/** 查看班级摄像头权限 */
	String SEE_CLASS_CAMERA = "2";
	/** 查看关注 */
	String SEE_ATTEN = "3";
	/** 查看直播权限 */
	String SEE_ALIVE = "4";
	/** 查看成绩权限 */
	String CHECK_GRADE = "5";
}
