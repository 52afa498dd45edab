/*
 * Global debug switches and the active server type, kept as static fields that other code reads.
 */
package cn.com.zalrifen.utils.interfaces;

import cn.com.zalrifen.utils.enums.ServerType;

/**
 * debug
 */
public class DebugValuse {

    public static boolean deBug = true;
    public static boolean deBug_Loca = false;
    /**
     * 使用http登录
     */
    public static boolean deBug_use_http_login = !false;
    public static boolean deBug_modHeadPwd = false;
    public static boolean deBug_NoNeedVerify = true;
    public static boolean deBug_alive = false;

    public static boolean debug_NoNeedGetHeadAlways = true; // 请求教室编号时候,不用每一次都重新获取
    public static boolean debug_forbiddenOpenfaceTest = false;// 禁止打开同学人脸测试的功能
    public static boolean deBug_locaFace = true;
    public static boolean deBug_locaFaceIPC = false;
    public static boolean debug_getRosterInfoAlways = false;
    public static boolean deBug_locaVideoUpload = false; // 上传视频到本地
    public static boolean deBug_visitorPermission = false;
    public static boolean deBug_locaCamera = false;
    public static boolean deBug_videoOnline = false;
    /**
     * Read by ConstHost when that class initializes; later changes should go through
     * ConstHost.changeTestServer so the derived URLs follow.
     */
    public static ServerType serverType = ServerType.onlineServer;

    /**
     * Final boolean constants like this are inlined into callers at compile time, so changing one
     * requires recompiling the code that uses it.
     */
    public final static  boolean isCanSendPostByStudent = false;
    /**
     * 使用退出用的mp4
     */
    public final static  boolean isNeedOPenUseMp4Out = true;
    /**
     * 使用进来用的mp4
     */
    public final static  boolean isNeedOPenUseMp4In = false;

    public final static boolean isCanUseRFLoca = true;


}
