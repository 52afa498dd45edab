/*
 * Holds process-wide state: the application context, the signed-in User2 and values cached from
 * it. onCreate stores the context, switches debug flags off on non-debuggable builds, prefixes
 * provider names with the package name and initializes the product, platform-ID and map SDKs. The
 * user is loaded lazily from the local login through getCurrentUser, which checkUser2,
 * getUserToken and getFileServer rely on. setUser replaces the user and attaches its
 * live-recording paths. getCurrentUser and saveUserInfo skip their work until onCreate has set the
 * context.
 */
package com.bririrel.jsx;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.enums.ServerType;
import cn.com.zalrifen.utils.interfaces.DebugValuse;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.server.AliveLocationPath;
import com.bririrel.jsx.server.OtherPlatformAppID;
import com.bririrel.jsx.service.ProductTools;
import com.bririrel.jsx.tools.Tools;

import java.io.File;

public class MyApplication extends Application {

    private static Context context;

    /**
     * 应用程序内文件夹Lonsee路径
     */
    public static String ZALRIFEN_PARENT_PATH_DATA;

    public static String mesStr;
    /**
     * 应用程序内文件目录路径
     */
    public static String DOMAINS_PATH;
    public static boolean isPassWordError;

    public static int COUNT_NOREAD;
    public static int seq = 1;
    private static User2 user;
    private static String fileServerHost;
    public static String newPostLocationToken;
    /**
     * 是否可以进行预览
     */
    public static boolean isCanpre;
    public static int dragSortListItemWidth;

    /**
     * 获取用户凭证
     *
     * @return String
     */
    public static String getUserToken() {
        // Returns null when there is no user, profile or token; a failed lazy load also triggers
        // the relogin handling in getCurrentUser.
        User2 currentUser = getCurrentUser();
        if (currentUser != null && currentUser.getProfile() != null && currentUser.getProfile().getToken() != null)
            return currentUser.getProfile().getToken();
        return null;
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo() {
        // Does nothing before onCreate sets the context; any exception from saving is printed and
        // swallowed.
        if (context != null) {
            try {
                Tools.saveUserInfo(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the cached address, so the next getFileServer call reads it from the current user
     * again.
     */
    public static void initFileServerHost() {
        fileServerHost = null;
    }

    /**
     * 获取文件服务器
     *
     * @return String
     */
    public static String getFileServer() {
        // The address is cached only once a non-null value is found; while there is no usable
        // user, or the user has no address, each call tries again.
        if (fileServerHost == null) {
            CheckUser2 checkUser2 = checkUser2();
            if (checkUser2.isCanUse()) {
                User2 user2 = checkUser2.getUser2();
                fileServerHost = user2.getFileServerAddr();
            }
        }
        return fileServerHost;
    }

    /**
     * 检查文件服务器地址是否可以使用
     */
    public static boolean checkFileServerCanUser(String fileServerHost) {
        return !TextUtils.isEmpty(fileServerHost);
    }

    /**
     * 获取用户对象,没有时从本地登录信息加载
     */
    private static User2 getCurrentUser() {
        // On the first call the user is loaded from the stored login. When that load yields null,
        // passwordErrorNeedReLogin runs and null is returned; user stays null, so the next call
        // repeats both steps.
        if (user != null) {
            return user;
        }

        if (context == null)
            return null;

        user = Tools.loginByLocation(context);
        if (user == null) {
            Tools.passwordErrorNeedReLogin(context);
            return null;
        }

        return user;
    }

    /**
     * 获取当前用户,没有时从本地登录信息加载
     */
    public static User2 getUser(Context context) {
        // The context argument is not used; getCurrentUser works from the context stored in
        // onCreate.
        return getCurrentUser();
    }

    /**
     * canUse is just whether a user exists, so callers check isCanUse before calling getUser2.
     */
    public static CheckUser2 checkUser2() {
        User2 user2 = getCurrentUser();
        boolean canUse = user2 != null;
        return new CheckUser2(canUse, user2);
    }

    /**
     * 内存不足的时候会调用这个方法
     */
    @Override
    public void onLowMemory() {
        Tools.saveUserInfo(this.getApplicationContext());
        super.onLowMemory();
    }

    /**
     * Passing null clears the user and skips the path setup.
     */
    public static void setUser(User2 user) {
        MyApplication.user = user;
        loadUserAliverLocationPath();
    }

    /**
     * 加载用户的直播录像保存路径
     */
    private static void loadUserAliverLocationPath() {
        // For userID 42, the domains path is aliveRecoder_42 inside a Zalrifen folder under the
        // public DCIM directory. The files path comes from the locaVideoPath preference when one
        // is stored, otherwise it is the same folder. It is left unset before onCreate sets the
        // context.
        if (user != null) {
            AliveLocationPath aliveLocationPath = new AliveLocationPath();
            String userID = String.valueOf(user.getProfile().getUserID());
            File externalPictures = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            String domains2 = externalPictures.getAbsolutePath() + "/Zalrifen/aliveRecoder_" + userID;
            aliveLocationPath.setDomains(domains2);

            if (context != null) {
                Object readInfoFromSP =
                        UtilsSPWriteRead.readInfoFromSP(context, "locaVideoPath",
                                "locaVideoPath_path", UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
                if (readInfoFromSP == null) {
                    aliveLocationPath.setFiles(domains2);
                } else {
                    aliveLocationPath.setFiles((String) readInfoFromSP);
                }
            }

            user.setAliveLocationPath(aliveLocationPath);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ZALRIFEN_PARENT_PATH_DATA = getFilesDir().getAbsolutePath()
                + File.separator + "Zalrifen";

        // Non-debuggable builds force every listed debug flag off and select the online server;
        // this must come before ELog.setDeBug reads DebugValuse.deBug.
        if (!UtilsAboutSystem.isApkDebugable(this)) {
            DebugValuse.deBug = false;
            DebugValuse.deBug_alive = false;
            DebugValuse.deBug_locaCamera = false;
            DebugValuse.deBug_modHeadPwd = false;
            DebugValuse.deBug_videoOnline = false;
            DebugValuse.deBug_visitorPermission = false;
            DebugValuse.deBug_locaVideoUpload = false;
            DebugValuse.deBug_Loca = false;
            DebugValuse.deBug_use_http_login = false;
            DebugValuse.serverType = ServerType.onlineServer;
        }
        DOMAINS_PATH = getFilesDir().getAbsolutePath();

        ELog.setDeBug(DebugValuse.deBug);
        // initNotFinalString prepends the package name to the current field values, so it must run
        // once per process; a second call would add the package name twice.
        initNotFinalString(context);
        ProductTools.Companion.getInstance().init(this);
        OtherPlatformAppID.Companion.getInstance().init(this);
        // The map SDK is initialized with the application context and set to return BD09LL
        // coordinates.
        SDKInitializer.initialize(context);
        //设置返回经纬度坐标类型为BD09ll
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    /**
     * 不是很紧要的字符串资源
     */
    private void initNotFinalString(Context context) {
        String packageName = UtilsAboutSystem.getPackageName(context);

        //初始化所有图片保存的provider
        ConstNotFinalString.PIC_PROVIDER =
                packageName + ConstNotFinalString.PIC_PROVIDER;
        ConstNotFinalString.APK_PROVIDER =
                packageName + ConstNotFinalString.APK_PROVIDER;


    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Fresco.shutDown();
    }

    /**
     * 启用MultiDex
     */
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // on older Android versions.
        super.attachBaseContext(base);
        MultiDex.install(this);

    }

    /**
     * True only for counts 0 and 2; for example, 1 or 3 give false.
     */
    public static boolean isTestCanRestore(int videoCount) {
        return 2 == videoCount || videoCount == 0;
    }
}
