package cn.com.zalrifen.vedio.domian;

/**
 * 人脸操作的常量类
 */
public class OperateConstants {

	/**
	 * logo多款效果key
	 */
	public static final String FACE_BY = "by3500";
	
	/**
	 * 多款效果key
	 */
	public static final String FACE_BYGF = "bygf3500";

	/**
	 * 左上角
	 */
	public static final int LEFTTOP = 1;
	
	/**
	 * 右上角
	 */
	public static final int RIGHTTOP = 2;
	
	/**
	 * 右下角
	 */
	public static final int RIGHTBOTTOM = 3;
	
	/**
	 * 左下角
	 */
	public static final int LEFTBOTTOM = 4;
}
