/*
 * Shared app helpers built on ToolsObjectWithNet, whose getObjectFromNetGson and upload methods do
 * the network reads. Login state is held in MyApplication and in a file under the app's files
 * directory: saveUserInfo writes that file and loginByLocation reads it. reLogin clears both under
 * the Tools.class monitor, using MyApplication.isPassWordError so that only the first caller opens
 * the login screen. Other groups build server URLs, size tab text, draw watermarks and filters,
 * turn text images into YV12 overlays for video frames, and read local recording index files to
 * find cut points and decode thumbnails.
 */
package com.bririrel.jsx.tools;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.Utils_SDCard;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.vedio.domian.IndexDomain;

import com.bririrel.jsx.AliveRecorderSetting;
import com.bririrel.jsx.ConstNotFinalString;
import com.bririrel.jsx.LoginActivity;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.AllAddrBook;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.DrawMixBitmap;
import com.bririrel.jsx.domain.I_FrameDomain;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.JPshDomain;
import com.bririrel.jsx.domain.MsgOfChatRoom;
import com.bririrel.jsx.domain.OneAliveDetailsDomain;
import com.bririrel.jsx.domain.OnePic;
import com.bririrel.jsx.domain.OneVersions;
import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.domain.RecentContact;
import com.bririrel.jsx.domain.RosterPerson;
import com.bririrel.jsx.domain.SimpleUser;
import com.bririrel.jsx.domain.SimpleUser_LogIn;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.enums.ContactType;
import com.bririrel.jsx.enums.FilterType;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.interfaces.Const_StringArray;
import com.bririrel.jsx.interfaces.OnContactUpDataCompleteListener;
import com.bririrel.jsx.interfaces.OnGetChatLastMsgUpDataListener;
import com.bririrel.jsx.interfaces.OnGetNetSuccessListener;
import com.bririrel.jsx.interfaces.OnGetRosterBackListener;
import com.bririrel.jsx.server.ChatWithSer;
import com.bririrel.jsx.server.RecentContactComparator;
import com.bririrel.jsx.server.RecorderVoiceN441;
import com.bririrel.jsx.service.ProductTools;
import com.bririrel.jsxappupdate.CheckAppUpdate;
import com.bririrel.jsxappupdate.DownLoadUI;
import com.bririrel.jsxappupdate.interfaces.OnGetAppUpdateCallBack;
import com.welnorel.H264Decode;
import com.welnorel.MP3Decode;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import helper.utils.GetPic2Use;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * 应用的公共工具:登录信息的保存和读取,重新登录,本地对象的读写,广播,输入法,图片和本地录像的处理等
 * <p>
 * 继承ToolsObjectWithNet,网络获取对象(getObjectFromNetGsonByHttps等)直接使用父类的方法
 */
public class Tools extends ToolsObjectWithNet {

    /**
     * 本地录像缩略图的宽(px)
     */
    public static final int LOCAVIDEOTHUMWIDTH = 160;
    /**
     * 本地录像缩略图的高(px)
     */
    public static final int LOCAVIDEOTHUMHEIGHT = 90;

    /**
     * 当前登录用户保存的文件名(在应用的files目录下)
     */
    private static final String CUR_LOGIN_USER = "curLoginUserV2";
    /**
     * 历史账号保存的文件名(在应用的files目录下)
     */
    private static final String HISTORY_LOGIN = "historyLogin";
    /**
     * 取本地录像缩略图时使用的解码器通道(预览用0,剪切界面用1和3)
     */
    private static final int DECODE_HANDLE_THUMB = 2;
    /**
     * 本地录像文件中每一帧的头部长度:类型(1)+长度(4)+时间戳(8)
     */
    private static final int FRAME_HEAD_LENGTH = 13;

    /**
     * 当前学校人员的选择类型
     */
    public enum ChoiceType {
        /**
         * 所有人员
         */
        all,
        /**
         * 学生(非老师和管理员)
         */
        person,
        /**
         * 老师和管理员
         */
        teacher
    }

    /**
     * 选择当前学校的人员后的回调
     */
    public interface onCurSchoolMultiRostersChoiceListener {
        /**
         * Receives the single roster picked from the pop menu; showCurSchoolMultiRostersChoice
         * adapts it to OnGetRosterBackListener with a method reference.
         */
        void getCurSchoolMultiRostersChoiceResult(RosterPerson curRosterPerson);
    }

    // ======================================登录信息======================================

    /**
     * 读取本地保存的登录用户(saveUserInfo保存的)
     *
     * @return 没有保存过或读取失败时为null
     */
    public static User2 loginByLocation(Context context) {
        // A Context is needed to locate the files directory, so a null one yields null without
        // reading anything.
        if (context == null) {
            return null;
        }
        Object object = Utils.getObject(context.getFilesDir().getAbsolutePath(), CUR_LOGIN_USER);
        // The instanceof test also rejects null, so whatever Utils.getObject returns that is not a
        // User2 (null included) comes back as null.
        if (object instanceof User2) {
            return (User2) object;
        }
        return null;
    }

    /**
     * 把当前登录的用户保存到本地,下次启动时由loginByLocation读取
     */
    public static synchronized void saveUserInfo(Context context) {
        // Does nothing without a Context; this static synchronized method holds the same
        // Tools.class monitor as the clearing blocks in reLogin and clearAllUserData, so a save
        // cannot run in the middle of them.
        if (context == null) {
            return;
        }
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // Only a usable user is written; otherwise any existing file is left as it is.
        if (!checkUser2.isCanUse()) {
            return;
        }
        saveObject(context.getFilesDir().getAbsolutePath(), CUR_LOGIN_USER, checkUser2.getUser2());
    }

    /**
     * 登录已失效(令牌过期等),清除登录信息并回到登录界面
     */
    public static void passwordErrorNeedReLogin(Context context) {
        // Delegates with the error flag on and no message text.
        passwordErrorNeedReLogin(context, true, null);
    }

    /**
     * 登录已失效,清除登录信息并回到登录界面
     *
     * @param isNeedText2PassWordError 登录界面是否提示错误信息
     * @param errorMsg                 提示的错误信息,为空时提示"登录已经过期"
     */
    public static void passwordErrorNeedReLogin(Context context, boolean isNeedText2PassWordError, String errorMsg) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // isPasswordError is true on both error paths, while needReLoginByPay sends an intent with
        // no extras at all.
        intent.putExtra("isPasswordError", true);
        intent.putExtra("isNeedText2PassWordError", isNeedText2PassWordError);
        intent.putExtra("errorMsg", errorMsg);
        reLogin(context, intent);
    }

    /**
     * 登录信息有误,清除登录信息并回到登录界面,显示错误信息
     *
     * @param errorMsg     登录界面显示的错误信息
     * @param isNeedUpdata 登录界面是否需要检查更新
     * @param updataMsg    更新的提示语
     */
    public static void ErrorMsgNeedReLogin(Context context, String errorMsg, boolean isNeedUpdata, String updataMsg) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isPasswordError", true);
        intent.putExtra("isNeedText2PassWordError", true);
        intent.putExtra("errorMsg", errorMsg);
        intent.putExtra("isNeedUpdata", isNeedUpdata);
        intent.putExtra("isNeedUpdataMsg", updataMsg);
        reLogin(context, intent);
    }

    /**
     * 支付成功后,需要重新登录以获取最新的服务信息(保存了密码时会自动登录)
     */
    public static void needReLoginByPay(Context context) {
        if (context == null) {
            return;
        }
        // Goes through the same once-only gate as the error paths, so it does nothing if a relogin
        // is already under way.
        reLogin(context, new Intent(context, LoginActivity.class));
    }

    /**
     * 注销时清除本地的用户数据:当前登录用户,权限,自动登录和保存的密码
     */
    public static void clearAllUserData(Context context) {
        if (context == null) {
            return;
        }
        synchronized (Tools.class) {
            // Setting the flag here makes any later reLogin call return early; nothing in this
            // class sets it back to false.
            MyApplication.isPassWordError = true;
            clearLoginUser(context);
        }
        // The permission file and the two login preferences are cleared outside the lock; only the
        // flag and the user are changed under the Tools.class monitor.
        delObject(context.getFilesDir().getAbsolutePath() + File.separator + "user_Permission");
        UtilsSPWriteRead.wirteInfoToSP(context, "loginNamePassword", "isAutoLogin", false, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
        UtilsSPWriteRead.wirteInfoToSP(context, "loginNamePassword", "password", null, UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
    }

    /**
     * 清除登录信息并打开登录界面,已经在重新登录中时不重复打开
     */
    private static void reLogin(Context context, Intent loginIntent) {
        synchronized (Tools.class) {
            // Check and set happen under one monitor, so when several failing requests call this
            // at once only the first clears the user and starts the login screen; the rest return
            // here.
            if (MyApplication.isPassWordError) {
                return;
            }
            MyApplication.isPassWordError = true;
            clearLoginUser(context);
        }
        // The user is still cleared when the context is already the login screen; only the
        // activity start is skipped.
        if (context instanceof LoginActivity) {
            // 已经在登录界面
            return;
        }
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK removes the
        // activities of the current task so Back cannot return to pages of the old session.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(loginIntent);
    }

    /**
     * 清除当前登录的用户(内存中的和本地保存的)
     */
    private static void clearLoginUser(Context context) {
        // Memory is cleared first, then the file that loginByLocation reads, so a later
        // loginByLocation finds nothing to restore.
        MyApplication.setUser(null);
        delObject(context.getFilesDir().getAbsolutePath() + File.separator + CUR_LOGIN_USER);
    }

    /**
     * 密码是否过于简单(少于6位或者为初始密码),需要修改
     */
    public static boolean isNeedModPwd(String password) {
        // A null password counts as not needing a change; for example "abc12" (5 characters) and
        // "123456" give true, and "abcdef" gives false.
        if (password == null) {
            return false;
        }
        return password.length() < 6 || "123456".equals(password);
    }

    /**
     * 检查新密码和确认密码
     *
     * @return 错误信息,没有错误时为null
     */
    public static String judge2pwd(String password, String confirmPassword) {
        // Rules are checked in this order and the first failure's message is returned: "12345"
        // twice gives the length message, while "123456" with "123457" gives the mismatch message.
        if (TextUtils.isEmpty(password)) {
            return "密码不允许为空.";
        }
        if (!password.equals(confirmPassword)) {
            return "两次输入的密码不一致.";
        }
        if (password.length() > 20 || password.length() < 6) {
            return "请将密码的长度保持在6--20个字符之间.";
        }
        if ("123456".equals(password)) {
            return "密码太简单了,请重新设置";
        }
        return null;
    }

    /**
     * 修改密码成功后,更新本地保存的密码(历史账号和当前登录用户)
     */
    public static void modeLocaPwd(Context context, String userName, String newPassword) {
        if (context == null || TextUtils.isEmpty(userName)) {
            return;
        }
        // displayName stays null when there is no usable user or profile, and the history entry is
        // then rewritten with a null display name.
        String displayName = null;
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse() && checkUser2.getUser2().getProfile() != null) {
            displayName = checkUser2.getUser2().getProfile().getDisplayName();
        }
        String path = context.getFilesDir().getAbsolutePath();
        // The history file is accepted only as an ArrayList; the element type is not checked
        // before the cast.
        Object historyObj = getObject(path + File.separator + HISTORY_LOGIN);
        if (historyObj instanceof ArrayList) {
            ArrayList<SimpleUser_LogIn> historyList = (ArrayList<SimpleUser_LogIn>) historyObj;
            for (int i = 0; i < historyList.size(); i++) {
                // Only the first entry with this user name is replaced and the list re-saved; if
                // no entry matches, the history file is not written.
                if (userName.equals(historyList.get(i).getUserName())) {
                    historyList.set(i, new SimpleUser_LogIn(userName, displayName, newPassword));
                    saveObject(path, HISTORY_LOGIN, historyList);
                    break;
                }
            }
        }
        // The current user is re-saved from memory as it stands; this method does not change that
        // user itself.
        saveUserInfo(context);
    }

    // ======================================本地对象======================================

    /**
     * 读取保存的对象(java序列化)
     *
     * @param path 文件的完整路径
     * @return 文件不存在或读取失败时为null
     */
    public static Object getObject(String path) {
        // The full path is split into folder and file name for Utils.getObject; a bare name such
        // as "x" has no parent and gives null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        String parent = file.getParent();
        if (parent == null) {
            return null;
        }
        return Utils.getObject(parent, file.getName());
    }

    /**
     * 保存对象(java序列化),文件夹不存在时创建
     *
     * @param dir    文件夹
     * @param name   文件名
     * @param object 要保存的对象,需要实现Serializable
     */
    public static void saveObject(String dir, String name, Object object) {
        // Empty names and null objects are skipped without any signal, since the method returns
        // nothing.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name) || object == null) {
            return;
        }
        File folder = new File(dir);
        // mkdirs also creates missing parent folders; if the folder is absent and cannot be
        // created, the save is logged and skipped.
        if (!folder.exists() && !folder.mkdirs()) {
            ELog.e("saveObject", "无法创建文件夹:" + dir);
            return;
        }
        Utils.saveObject(dir, name, object);
    }

    /**
     * 删除保存的对象
     *
     * @param path 文件的完整路径
     */
    public static void delObject(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // The result of delete is ignored, and a missing file is not an error.
        if (file.exists()) {
            file.delete();
        }
    }

    // ======================================网络======================================

    /**
     * 把服务器返回的文件相对路径补全为文件服务器上的完整地址
     *
     * @return 为空或已经是完整地址时原样返回
     */
    public static String completeFileUrl2Net(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String fileServer = MyApplication.getFileServer();
        // If the file server is not usable, the relative path is returned unchanged.
        if (!MyApplication.checkFileServerCanUser(fileServer)) {
            return url;
        }
        // Exactly one slash joins the two parts: "srv/" with "/img.jpg" and "srv" with "img.jpg"
        // both give "srv/img.jpg", and "srv/" with "img.jpg" is joined as is.
        if (fileServer.endsWith("/") && url.startsWith("/")) {
            return fileServer + url.substring(1);
        }
        if (!fileServer.endsWith("/") && !url.startsWith("/")) {
            return fileServer + "/" + url;
        }
        return fileServer + url;
    }

    /**
     * 版本名转为数字串,如"2.4.5"为"245"
     */
    public static String getVersion2Int(String versionName) {
        if (versionName == null) {
            return "0";
        }
        // Every non-digit is dropped: "2.4.5" gives "245", "v1.0.3-beta" gives "103", and "abc"
        // gives "0".
        String digits = versionName.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? "0" : digits;
    }

    /**
     * 获取作品详情(需在子线程调用)
     */
    public static PostDetailsDomain getPostDetailsByID(Context context, int postID) {
        // Names and values are paired by index; the token is read at call time.
        String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                new String[]{"PostApiV2", "Details"},
                new String[]{"ValidationToken", "PostID"},
                new String[]{MyApplication.getUserToken(), postID + ""});
        // A new ToolsObjectWithNet lets this static method use the instance network call; the
        // request blocks the calling thread.
        return new ToolsObjectWithNet().getObjectFromNetGson(context, url, PostDetailsDomain.class);
    }

    /**
     * 获取直播(节目)详情(需在子线程调用)
     *
     * @param where 从哪里进入,需要付费的地方不跳过收费检查
     */
    public static OneAliveDetailsDomain getALiveDetailsByID(Context context, int liveID, int where) {
        String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                new String[]{"LiveApi", "Client", "GetDetails"},
                new String[]{"ValidationToken", "LiveID", "Skip"},
                new String[]{MyApplication.getUserToken(), liveID + "",
                        Const_StringArray.FeeNeedPayWhere.contains(where) ? "0" : "1"});
        return new ToolsObjectWithNet().getObjectFromNetGson(context, url, OneAliveDetailsDomain.class);
    }

    /**
     * 作品使用指定模板时的预览地址
     */
    public static String getPreview(int postID, String postTemplateID) {
        // Only builds the URL; no request is made here.
        return UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                new String[]{"PostApiV2", "Preview"},
                new String[]{"ValidationToken", "PostID", "PostTemplateID"},
                new String[]{MyApplication.getUserToken(), postID + "", postTemplateID});
    }

    /**
     * 获取学生所在班级的老师列表的地址
     *
     * @param typeID 1:可以请假的老师,2:需要通知的老师
     */
    public static String getCurUserGroupListUrlByRoster(int rosterID, int typeID) {
        return UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                new String[]{"API", "GetCurUserGroupList"},
                new String[]{"ValidationToken", "RosterID", "TypeID"},
                new String[]{MyApplication.getUserToken(), rosterID + "", typeID + ""});
    }

    /**
     * 已登录的用户绑定微信
     *
     * @param code 微信授权返回的code
     */
    public static void bindWeiXin_token(Context context, String token, String code,
                                        OnGetNetSuccessListener<JustForResultCodeJSX> listener) {
        // Everything runs on a pool thread, including each listener callback, so the listener must
        // be non-null and must hand any view work over to the UI thread.
        UtilsTheadPool.runThead(() -> {
            listener.startGetNet();
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", "Bind"},
                    new String[]{"ValidationToken", "TypeID", "Code"},
                    new String[]{token, "1", code});
            JustForResultCodeJSX result = new ToolsObjectWithNet().getObjectFromNetGson(context, url, JustForResultCodeJSX.class);
            // Success needs a parsed result with code 200; anything else, null included, goes to
            // getNetError, and endGetNet follows in both cases.
            if (result != null && result.getResultCode(context) == 200) {
                listener.getNetSuccess(result);
            } else {
                listener.getNetError(result);
            }
            listener.endGetNet();
        });
    }

    /**
     * 检查App更新,有新版本时提示下载安装
     *
     * @param forceUpdate 是否强制更新(不更新只能退出App)
     * @param updateMsg   服务器没有更新说明时显示的说明
     * @param token       用户凭证,测试组的用户可以获取测试版本;为空时获取正式版本
     */
    public static void checkAppUpdate(Activity activity, boolean forceUpdate, String updateMsg, String token) {
        if (activity == null) {
            return;
        }
        ProductTools productTools = ProductTools.Companion.getInstance();
        // Returns before any request when the product settings turn update checks off.
        if (!productTools.isNeedCheckUpdateApk()) {
            return;
        }
        String platformID = productTools.getAppUpdatePlatFormID() + "";
        String url;
        // Without a token only PlatformID is sent; with one, ValidationToken is added as well.
        if (TextUtils.isEmpty(token)) {
            url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "CheckUpdate"},
                    new String[]{"PlatformID"}, new String[]{platformID});
        } else {
            url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "CheckUpdate"},
                    new String[]{"PlatformID", "ValidationToken"}, new String[]{platformID, token});
        }
        CheckAppUpdate checkAppUpdate = new CheckAppUpdate(activity, new DownLoadUI(activity, "", ""),
                ConstNotFinalString.APK_PROVIDER, null);
        // Kept so onAppUpdatePermissionResult can reach this check; each call replaces it, so a
        // permission answer reaches only the most recent check.
        lastAppUpdate = checkAppUpdate;
        checkAppUpdate.updateApp(updateMsg, url, OneVersions.class, true, productTools.getAppName(),
                true, true, forceUpdate, new OnGetAppUpdateCallBack() {
                    @Override
                    public void getVersionName(String versionName) {
                        // the server's version: Mine shows it as "NEW ..." (its update item) while it differs
                        CheckUser2 checkUser2 = MyApplication.checkUser2();
                        if (checkUser2.isCanUse()) checkUser2.getUser2().setServerVersionName(versionName);
                    }

                    // The start, success, error and end callbacks are left empty, so a failed
                    // check is not reported to the caller of checkAppUpdate.
                    @Override
                    public void getVersionFromNetStart() {
                    }

                    @Override
                    public void getVersionFromNetSuccess() {
                    }

                    @Override
                    public void getVersionFromNetError(String msg) {
                    }

                    @Override
                    public void getVersionFromNetEnd() {
                    }
                });
    }

    /** The last update check: its dialog asks for the storage permission before it downloads. */
    private static CheckAppUpdate lastAppUpdate;

    /**
     * Hands the answer to the storage permission request of the update dialog on to its check (call from
     * the activity's onRequestPermissionsResult), which then downloads, or shows how to grant it by hand.
     */
    public static void onAppUpdatePermissionResult(int requestCode) {
        // Other request codes, and calls made before any check has run, are ignored, so this can
        // be called for every permission result.
        if (requestCode == CheckAppUpdate.Companion.getUPDATE_PERMISSION_REQUEST_CODE() && lastAppUpdate != null) {
            lastAppUpdate.getPermissionBack();
        }
    }

    /**
     * 从网络获取当前学校的通讯录(在当前线程执行),成功时保存到当前用户
     */
    public void getAllContact(Context context, int schoolID, OnContactUpDataCompleteListener listener) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // Returns without calling the listener when there is no usable user or no token, so a
        // caller waiting for success or error gets neither.
        if (!checkUser2.isCanUse()) {
            return;
        }
        String token = MyApplication.getUserToken();
        if (token == null) {
            return;
        }
        StringBuilder url = new StringBuilder(UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                new String[]{"API", "GetContacts"}, new String[]{"ValidationToken"}, new String[]{token}));
        // For schoolID 12, "&schoolID=12" is appended, which relies on completeUrl having already
        // produced a query string; for 0 the parameter is left out.
        if (schoolID != 0) {
            url.append("&schoolID=").append(schoolID);
        }
        AllAddrBook allAddrBook = getObjectFromNetGson(context, url.toString(), AllAddrBook.class);
        // Success needs code 200 and a non-null contact list; the contacts are stored on the
        // current user with ContactType.formNetSuccess before the listener is told.
        if (allAddrBook != null && allAddrBook.getResultCode(context) == 200 && allAddrBook.getContacts() != null) {
            checkUser2.getUser2().setAllContacts(ContactType.formNetSuccess, allAddrBook);
            if (listener != null) {
                listener.getContactSuccess();
            }
        } else if (listener != null) {
            listener.getContactError();
        }
    }

    /**
     * 从聊天服务器获取最近联系人(每个联系人的最后一条消息),结果更新到当前用户的最近联系人列表
     *
     * @param chatRoomType    聊天室类型(1:私聊)
     * @param isTarget        是否只获取指定对象
     * @param targetID        指定的对象,-1为全部
     * @param isDateDesc      是否按时间倒序
     * @param lastRequestTime 上次获取的时间,-1为全部
     */
    public void getRecent(Activity activity, OnGetChatLastMsgUpDataListener listener, int chatRoomType,
                          boolean isTarget, int targetID, boolean isDateDesc, int lastRequestTime) {
        // The flow runs on a pool thread: create the socket, log in with the user's ID, then
        // request the last messages; the replies arrive through the two listeners set below.
        UtilsTheadPool.runThead(() -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            // Returns without calling any listener method when there is no usable user or profile.
            if (!checkUser2.isCanUse() || checkUser2.getUser2().getProfile() == null) {
                return;
            }
            User2 user2 = checkUser2.getUser2();
            listener.getRecentStart();
            ChatWithSer chatWithSer = new ChatWithSer(activity);
            chatWithSer.setOnLoginChatServerLinstener(new ChatWithSer.OnConnectChatServerLinstener() {
                @Override
                public void getLoginResult(int result, String detail, ChatWithSer withSer) {
                    // Only a login result of 200 leads to the message request; failures after
                    // connecting close the connection before getRecentError.
                    if (result == 200) {
                        withSer.getLastMesageList(targetID, isTarget, chatRoomType, isDateDesc, lastRequestTime);
                    } else {
                        withSer.close();
                        listener.getRecentError();
                    }
                }

                @Override
                public void onReconnectError(ChatWithSer withSer) {
                    withSer.close();
                    listener.getRecentError();
                }
            });
            chatWithSer.setOnGetLastMessageListener(new ChatWithSer.OnGetLastMessageListener() {
                @Override
                public void startGetLastMsg() {
                }

                @Override
                public void endGetLastMsg(ChatWithSer withSer) {
                    withSer.close();
                    // The list is sorted once after every last message has been added, so the
                    // entries added by getOneLastMsg stay unsorted until this point.
                    Collections.sort(user2.getRecentContacts(), new RecentContactComparator());
                    listener.updataListViewEndChatLastMsg();
                    listener.getRecentEnd();
                }

                @Override
                public void getLastMsgError(ChatWithSer withSer, String errorDetail) {
                    ELog.i("getRecent", "getLastMsgError:" + errorDetail);
                    withSer.close();
                    listener.getRecentError();
                }

                @Override
                public void getOneLastMsg(MsgOfChatRoom msg, int CRType, int target, int useData) {
                    // Each message updates or appends one entry in the current user's list while
                    // this request is running.
                    addRecentContact(user2, msg, target, useData);
                }
            });
            chatWithSer.createSocket();
            // getRecentStart has already fired, so on this path the listener sees start and then
            // error, with no close and no getRecentEnd.
            if (!chatWithSer.isSocketCon()) {
                listener.getRecentError();
                return;
            }
            chatWithSer.mesLogin(user2.getProfile().getUserID());
        });
    }

    /**
     * 把一条最后消息更新到最近联系人列表
     */
    private static void addRecentContact(User2 user2, MsgOfChatRoom msg, int targetID, int unread) {
        int myUserID = user2.getProfile().getUserID();
        // 自己发的消息,联系人为目标;别人发的消息,联系人为发送者
        int toUserID = msg.getUserID() == myUserID ? targetID : msg.getUserID();
        String lastMsg;
        // Types 1, 2 and 3 show a label instead of the text; for example, an image message from
        // user 7 becomes "[图片]" under contact 7.
        switch (msg.getChatType()) {
            case 1:
                lastMsg = "[图片]";
                break;
            case 2:
                lastMsg = "[语音]";
                break;
            case 3:
                lastMsg = "[视频]";
                break;
            default:
                lastMsg = msg.getMsg();
                break;
        }
        // The contact is used without a null check, so getContactByUserID must return an object
        // even for a user outside the address book; the NONE user type then marks the entry as not
        // found there.
        SimpleUser contact = user2.getContactByUserID(toUserID);
        RecentContact recentContact = new RecentContact(myUserID, contact.getDisplayName(), contact.getHeadURL(),
                lastMsg, msg.getDate(), msg.getMsgID(), toUserID, msg.getChatType());
        recentContact.setFindInCurAddrBook(contact.getUserType() != SimpleUser.USERTYPE.NONE);
        // 未读的消息(服务器附加数据为未读条数)
        for (int i = 0; i < unread; i++) {
            recentContact.getDomains().add(new JPshDomain(JPshDomain.JPUSH_TYPE_PRIVATE_CHAT));
        }
        // A new entry is appended only when isHaveTheRecentAndUpdata reports that no entry for
        // this contact exists yet.
        if (!user2.isHaveTheRecentAndUpdata(recentContact)) {
            user2.getRecentContacts().add(recentContact);
        }
    }

    /**
     * 选择图片修改当前用户的头像,上传成功后更新本地头像
     *
     * @param handler 界面的handler(0:显示进度,1:隐藏进度,2:提示信息)
     */
    public void changeHead(Activity activity, Handler handler) {
        new GetPic2Use().selectHead(activity, ConstNotFinalString.PIC_PROVIDER, new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList, int requestCode) {
                // Only a single selected path is uploaded; any other count is ignored without a
                // message.
                if (photoList == null || photoList.size() != 1) {
                    return;
                }
                uploadHead(activity, handler, photoList.get(0));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {
                EMessage.obtain(handler, 2, "获取图片失败");
            }
        });
    }

    /**
     * 上传头像到文件服务器
     */
    private void uploadHead(Activity activity, Handler handler, String path) {
        // Runs on a pool thread; the handler gets 0 before the upload and 1 after it whatever the
        // outcome, so progress is hidden before any result message arrives.
        UtilsTheadPool.runThead(() -> {
            String fileServer = MyApplication.getFileServer();
            if (!MyApplication.checkFileServerCanUser(fileServer)) {
                EMessage.obtain(handler, 2, "获取文件服务器失败,请稍后重试");
                return;
            }
            String token = MyApplication.getUserToken();
            if (token == null) {
                return;
            }
            String url = UtilsCompleteNetUrl.completeUrl(fileServer, new String[]{"API", "ChangeRosterHead"},
                    new String[]{"ValidationToken"}, new String[]{token});
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(path));
            EMessage.obtain(handler, 0, "正在上传头像...");
            OnePic onePic = getObjectForNetByUploadFiles(activity, OnePic.class, url, null, null, files);
            EMessage.obtain(handler, 1);
            if (onePic == null) {
                // Message 2 carries no text when no response was parsed; the handler chooses what
                // to show.
                EMessage.obtain(handler, 2);
                return;
            }
            if (onePic.getResultCode(activity) != 200) {
                EMessage.obtain(handler, 2, onePic.getMessage());
                return;
            }
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            // If the user logged out during the upload, the new head URL is dropped.
            if (!checkUser2.isCanUse()) {
                return;
            }
            UserBaseInfo profile = checkUser2.getUser2().getProfile();
            profile.setHeadURL(onePic.getHeadURL());
            // 通知头像修改,并保存用户信息
            profile.setHeadURL_Location(activity, path);
            EMessage.obtain(handler, 2, "头像修改成功");
        });
    }

    // ======================================广播======================================

    /**
     * 发送广播(应用内的广播接收者需要发送者拥有"包名.receiver"权限)
     */
    public static void sendMyBroadCastReceiver(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        context.sendBroadcast(intent);
    }

    /**
     * 发送广播,action为接收者的完整类名
     */
    public static void sendMyBroadCastReceiver(Context context, Class<? extends MyBroadCastReceiver> receiverClass) {
        // The action is the receiver's canonical class name, which for a nested class uses a dot
        // (Outer.Inner) and not the binary name with $.
        sendMyBroadCastReceiver(context, new Intent(receiverClass.getCanonicalName()));
    }

    // ======================================界面======================================

    /**
     * 隐藏输入法
     */
    public static void hiddenInput(View view) {
        if (view == null) {
            return;
        }
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to hide.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示输入法
     */
    public static void showInput(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because showSoftInput acts on the focused view; SHOW_IMPLICIT
        // lets the system decline to show the keyboard.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 输入框的内容(去掉首尾空格)
     */
    public static String getText(TextView textView) {
        // Never returns null: a null view or null text gives an empty string.
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    /**
     * 显示或隐藏(GONE)控件
     */
    public static void ShowOrMissView(Activity activity, View view, boolean isShow) {
        if (activity == null || view == null) {
            return;
        }
        // Posted through runOnUiThread so worker threads can call it; GONE also removes the view
        // from layout, unlike INVISIBLE.
        activity.runOnUiThread(() -> view.setVisibility(isShow ? View.VISIBLE : View.GONE));
    }

    /**
     * 移除FragmentManager中所有的fragment
     */
    public static void clearPreAllFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments.size() == 0) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // The removals run at once, and the call does not throw after the state has been saved;
        // removals made after that point may be lost if the activity is restored.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 选中项的字号(sp)
     */
    private static final int TEXT_SIZE_CHECKED = 16;
    /**
     * 未选中项的字号(sp)
     */
    private static final int TEXT_SIZE_NORMAL = 14;
    /**
     * 附加文字的字号(sp)
     */
    private static final int TEXT_SIZE_OTHER = 12;

    /**
     * 切换栏的字号:选中项字大并加粗,其它项为普通字号
     */
    public static void setRadioButtonTextSizeByGroup(Context context, RadioGroup radioGroup) {
        setRadioButtonTextSizeByGroupWithOtherText(context, radioGroup, null);
    }

    /**
     * 切换栏的字号,文字以otherText结尾时(如"3月"中的"月")附加文字用小号字
     */
    public static void setRadioButtonTextSizeByGroupWithOtherText(Context context, RadioGroup radioGroup, String otherText) {
        if (context == null || radioGroup == null) {
            return;
        }
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            RadioButton radioButton = (RadioButton) child;
            boolean isChecked = radioButton.isChecked();
            // Sizes are turned into pixels because both AbsoluteSizeSpan(int) and setTextSize with
            // COMPLEX_UNIT_PX take pixels.
            int mainSize = sp2px(context, isChecked ? TEXT_SIZE_CHECKED : TEXT_SIZE_NORMAL);
            // toString drops spans set by an earlier call, so each call rebuilds them from plain
            // text for the current checked state.
            String text = radioButton.getText() == null ? "" : radioButton.getText().toString();
            // With otherText "月" and text "3月", end is 1, "3" gets the main size, "月" gets 12sp,
            // and the whole text is bold when checked; text equal to otherText alone falls to the
            // plain branch.
            if (!TextUtils.isEmpty(otherText) && text.endsWith(otherText) && text.length() > otherText.length()) {
                int end = text.length() - otherText.length();
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(new AbsoluteSizeSpan(mainSize), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(sp2px(context, TEXT_SIZE_OTHER)), end, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (isChecked) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                radioButton.setText(spannable);
            } else {
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainSize);
                radioButton.setTypeface(null, isChecked ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    /**
     * 切换栏中一项按文字长度需要的宽度(px)
     *
     * @param textLength 文字的字数
     */
    public static int getOneRadioSwitchW(Context context, int textLength) {
        // Each character is counted at the checked size, so widths do not change when the
        // selection moves; for example, at a scaled density of 2, three characters take 3 × 32 px
        // plus 24dp of padding.
        return textLength * sp2px(context, TEXT_SIZE_CHECKED) + UtilsPic.Dp2Px(context, 24);
    }

    /**
     * 切换栏各项平分屏幕剩余宽度时,每项增加的宽度(px)
     *
     * @param sumW  各项需要的宽度之和
     * @param count 项数
     */
    public static int getRadioSwitchDiff(Context context, int sumW, int count) {
        if (count <= 0) {
            return 0;
        }
        int screenW = context.getResources().getDisplayMetrics().widthPixels;
        // A negative leftover is clamped to 0 so items never shrink; integer division drops the
        // remainder, so a 1080 px screen with items summing to 1000 px over 3 items gives 26 px
        // each and leaves 2 px unused.
        return Math.max(0, (screenW - sumW) / count);
    }

    /**
     * 切换栏中一项的最终宽度(px)
     *
     * @param diffW getRadioSwitchDiff得到的增加宽度
     */
    public static int getRadioSwitchW(Context context, int textLength, int diffW) {
        return getOneRadioSwitchW(context, textLength) + diffW;
    }

    /**
     * Adding 0.5 and truncating rounds positive values to the nearest pixel: 14sp at a scale of
     * 2.75 is 38.5, which becomes 39.
     */
    private static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 选择当前学校的学生
     *
     * @param onDismiss 选择框关闭时执行
     */
    public static void showCurSchoolPersonRosterChoice(Activity activity, View view, OnGetRosterBackListener listener,
                                                       Runnable onDismiss) {
        showCurSchoolRosterChoice(activity, view, ChoiceType.person, "请选择学生", listener, onDismiss);
    }

    /**
     * 选择当前学校的老师
     *
     * @param onDismiss 选择框关闭时执行
     */
    public static void showCurSchoolTeacherRosterChoice(Activity activity, View view, OnGetRosterBackListener listener,
                                                        Runnable onDismiss) {
        showCurSchoolRosterChoice(activity, view, ChoiceType.teacher, "请选择老师", listener, onDismiss);
    }

    /**
     * 选择当前学校的人员(学生和老师)
     *
     * @param onDismiss 选择框关闭时执行
     */
    public static void showCurSchoolMultiRostersChoice(Activity activity, View view,
                                                       onCurSchoolMultiRostersChoiceListener listener, Runnable onDismiss) {
        // A null listener stays null; otherwise a method reference adapts it to
        // OnGetRosterBackListener.
        OnGetRosterBackListener rosterBackListener = listener == null ? null
                : listener::getCurSchoolMultiRostersChoiceResult;
        showCurSchoolRosterChoice(activity, view, ChoiceType.all, "请选择人员", rosterBackListener, onDismiss);
    }

    /**
     * Common path for the three choosers: read the current school's rosters for the choice type,
     * then show them in a list pop menu whose click passes the chosen roster to the listener.
     */
    private static void showCurSchoolRosterChoice(Activity activity, View view, ChoiceType choiceType, String title,
                                                  OnGetRosterBackListener listener, Runnable onDismiss) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // Without a usable user this returns with no toast and without running onDismiss.
        if (!checkUser2.isCanUse()) {
            return;
        }
        ArrayList<RosterPerson> rosters = checkUser2.getUser2().getCurSchoolRosters(choiceType);
        // An empty list shows a toast and still runs onDismiss, so callers get the same closing
        // signal as when the menu is dismissed.
        if (rosters.size() == 0) {
            Toast.makeText(activity, "当前学校没有可以选择的人员", Toast.LENGTH_SHORT).show();
            if (onDismiss != null) {
                onDismiss.run();
            }
            return;
        }
        ShowPopMenu_ListView<RosterPerson> popMenu = new ShowPopMenu_ListView<>();
        popMenu.setOnPopMenuClickListener((rosterPerson, position, id) -> {
            if (listener != null) {
                listener.getOneChoiceRoster(rosterPerson);
            }
        });
        // A null onDismiss gives showPop a null dismiss listener.
        PopupWindow.OnDismissListener dismissListener = onDismiss == null ? null : onDismiss::run;
        popMenu.showPop(activity, view, rosters, title, dismissListener);
    }

    // ======================================格式和校验======================================

    /**
     * 大数字的显示:1万以上显示为"x.x万",1亿以上显示为"x.x亿"
     */
    public static String getBigInt2String(int num) {
        // "0.#" keeps at most one decimal, using DecimalFormat's default half-even rounding: 12345
        // gives "1.2万", 100000000 gives "1亿", and values below 10000, negatives included, are
        // printed as they are.
        DecimalFormat format = new DecimalFormat("0.#");
        if (num >= 100000000) {
            return format.format(num / 100000000d) + "亿";
        }
        if (num >= 10000) {
            return format.format(num / 10000d) + "万";
        }
        return String.valueOf(num);
    }

    /**
     * 日期(yyyy-MM-dd)的后一天或前一天
     *
     * @param isNext true:后一天,false:前一天
     * @return 日期格式不对时原样返回
     */
    public static String getDay(boolean isNext, String day) {
        // The parser is lenient by default, so a day 31 in a 30-day month rolls into the next
        // month instead of failing; Calendar.add carries over month and year ends.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date date = format.parse(day.trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, isNext ? 1 : -1);
            return format.format(calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return day;
        }
    }

    /**
     * 是否是手机号码(1开头的11位数字)
     */
    public static boolean isPhoneNum(String phoneNum) {
        // Only the leading 1 and the length are checked: a 1 followed by ten digits passes, while
        // a country prefix or spaces make it fail.
        return phoneNum != null && phoneNum.matches("^1[0-9]{10}$");
    }

    /**
     * 文件名是否合法(不为空,不含\/:*?"<>|)
     */
    public static boolean isValidFileName(String fileName) {
        // Blank names and names longer than 255 characters are rejected; the pattern rejects any
        // of the nine listed characters anywhere in the name.
        if (fileName == null || fileName.trim().length() == 0 || fileName.length() > 255) {
            return false;
        }
        return !fileName.matches(".*[\\\\/:*?\"<>|].*");
    }

    /**
     * 作品的文字项是否已经是html编辑的(StyleType为1)
     */
    public static boolean isEditTextByHtml(int styleType) {
        return styleType == 1;
    }

    /**
     * 存储卡的剩余空间是否足够保存指定大小的文件
     *
     * @param fileSize 文件大小(字节),小于0(未知)时视为足够
     */
    public static boolean isEnough(int fileSize) {
        if (fileSize < 0) {
            return true;
        }
        long available = Utils_SDCard.getAvailableExternalMemorySize(
                Environment.getExternalStorageDirectory().getAbsolutePath());
        // The comparison is strict, so free space exactly equal to the file size counts as not
        // enough.
        return available > fileSize;
    }

    /**
     * 剩余空间按拍摄质量可以录制的时长
     *
     * @param freeSize 剩余空间(字节)
     * @return 秒
     */
    public static long getAvailableTime2sec(long freeSize, AliveRecorderSetting.RecorderQuality quality) {
        if (quality == null || quality.getBitrate() <= 0 || freeSize <= 0) {
            return 0;
        }
        // 码率单位为kbps
        return freeSize * 8 / (quality.getBitrate() * 1000L);
    }

    // ======================================文件和图片======================================

    /**
     * 由选择文件返回的Uri得到文件的路径
     *
     * @return 得不到时为null
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        // Document URIs are routed by provider authority, and their IDs have the form "type:id",
        // so "image:42" becomes a MediaStore images query for _ID 42.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is mapped to a path; other volume IDs give null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                Uri contentUri;
                switch (split[0]) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    // Any media type other than image or audio is looked up as video.
                    default:
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                }
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // An ID with a raw: prefix carries the file path itself after the prefix; numeric
                // IDs are looked up in the public downloads provider, and non-numeric ones give
                // null.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
        // Plain content URIs are queried directly for the DATA column.
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor; a query exception is printed and ends in null, as
        // does a missing DATA column (index -1).
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把拍摄的照片加入到相册
     */
    public static void updataGallery(Context context, File file, String fileName) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        try {
            // The returned URI string is ignored; only FileNotFoundException is caught.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把分享用的图片转为小图(分享的缩略图不能太大)
     *
     * @return 转换后的图片路径,失败时返回原路径
     */
    public static String getImg2Share(Context context, String imgPath) {
        if (TextUtils.isEmpty(imgPath) || !new File(imgPath).exists()) {
            return imgPath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the bounds so the sample size can be chosen without loading the
        // full image; the second pass decodes at roughly 200 × 200 pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        options.inSampleSize = UtilsPic.computeSampleSize(options, -1, 200 * 200);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            return imgPath;
        }
        Bitmap small = UtilsPic.compressBitmapwithWH(bitmap, 200, 200);
        String path = UtilsPic.saveImageByImgChange(small, Const.SHARE_TMP, Utils.getPath2Name(imgPath) + ".jpg");
        // Recycled only when the compressed bitmap is a different object, so the source is not
        // recycled twice below.
        if (small != bitmap) {
            small.recycle();
        }
        bitmap.recycle();
        // If the save gives no path, the original path is returned instead.
        return path == null ? imgPath : path;
    }

    /**
     * 给作品图片加上水印(右下角:水印图片和学校名称)
     *
     * @param waterMask 水印图片,可以为null
     * @param text      水印文字,可以为null
     * @return 新的图片,原图为null时为null
     */
    public static Bitmap createWaterBitmap(Context context, Bitmap src, Bitmap waterMask, String text) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        // Draws into a new ARGB_8888 copy, so src itself is not changed.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // For a 2000 × 1500 image, the margin is 40 px, the text size is max(55.6, 10dp), and the
        // text ends at x = 1960 but never starts left of the margin.
        int margin = Math.max(width, height) / 50;
        float right = width - margin;
        float bottom = height - margin;
        if (!TextUtils.isEmpty(text)) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(Math.max(Math.max(width, height) / 36f, UtilsPic.Dp2Px(context, 10)));
            textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
            float textWidth = textPaint.measureText(text);
            canvas.drawText(text, Math.max(margin, right - textWidth), bottom - textPaint.descent(), textPaint);
            // bottom moves up by one text line plus half a margin, so the mask image sits above
            // the text instead of overlapping it.
            bottom -= textPaint.descent() - textPaint.ascent() + margin / 2f;
        }
        if (waterMask != null) {
            // The mask is scaled to a fifth of the image width with its aspect kept: 400 px wide
            // for a 2000 px image, right-aligned at the margin.
            float scale = (width / 5f) / waterMask.getWidth();
            float waterW = waterMask.getWidth() * scale;
            float waterH = waterMask.getHeight() * scale;
            RectF dst = new RectF(right - waterW, bottom - waterH, right, bottom);
            canvas.drawBitmap(waterMask, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    /**
     * 图片滤镜
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // A null type gives a plain pass-through filter.
        if (type == null) {
            return new GPUImageFilter();
        }
        // Presets chain RGB channel multipliers, contrast, saturation and sometimes a vignette; in
        // each, a value of 1.0 leaves that property unchanged.
        switch (type) {
            case I_1977:// 偏粉,明亮
                return group(new GPUImageRGBFilter(1.1f, 0.95f, 1.0f), new GPUImageContrastFilter(1.1f),
                        new GPUImageSaturationFilter(1.2f));
            case I_AMARO:// 明亮,略偏青
                return group(new GPUImageRGBFilter(0.95f, 1.05f, 1.1f), new GPUImageContrastFilter(0.9f),
                        new GPUImageSaturationFilter(1.1f));
            case I_BRANNAN:// 高对比,偏黄,低饱和
                return group(new GPUImageRGBFilter(1.1f, 1.05f, 0.85f), new GPUImageContrastFilter(1.4f),
                        new GPUImageSaturationFilter(0.7f));
            case I_EARLYBIRD:// 复古暖色,暗角
                return group(new GPUImageRGBFilter(1.15f, 1.0f, 0.8f), new GPUImageSaturationFilter(0.8f),
                        vignette());
            case I_HEFE:// 高对比,高饱和,暗角
                return group(new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.3f), vignette());
            case I_HUDSON:// 冷色
                return group(new GPUImageRGBFilter(0.9f, 1.0f, 1.2f), new GPUImageContrastFilter(1.1f));
            case I_INKWELL:// 黑白
                return group(new GPUImageGrayscaleFilter(), new GPUImageContrastFilter(1.2f));
            case I_LOMO:// 高饱和,暗角
                return group(new GPUImageSaturationFilter(1.5f), new GPUImageContrastFilter(1.2f), vignette());
            case I_LORDKELVIN:// 偏橙暖色
                return group(new GPUImageRGBFilter(1.2f, 1.0f, 0.7f), new GPUImageContrastFilter(1.1f));
            case I_NASHVILLE:// 偏粉,柔和
                return group(new GPUImageRGBFilter(1.1f, 1.0f, 0.95f), new GPUImageContrastFilter(0.85f),
                        new GPUImageSaturationFilter(0.9f));
            case I_SIERRA:// 柔和,低对比
                return group(new GPUImageContrastFilter(0.8f), new GPUImageSaturationFilter(0.85f), vignette());
            case I_TOASTER:// 偏红,暗角
                return group(new GPUImageRGBFilter(1.25f, 0.95f, 0.85f), new GPUImageContrastFilter(1.2f), vignette());
            case I_VALENCIA:// 偏暖,褪色
                return group(new GPUImageRGBFilter(1.08f, 1.0f, 0.9f), new GPUImageSaturationFilter(0.8f));
            case I_WALDEN:// 偏黄绿,明亮
                return group(new GPUImageRGBFilter(1.05f, 1.1f, 0.85f), new GPUImageContrastFilter(0.9f));
            case I_XPROII:// 高对比,暗角
                return group(new GPUImageRGBFilter(1.05f, 1.05f, 0.9f), new GPUImageContrastFilter(1.5f), vignette());
            case CONTRAST:
                return new GPUImageContrastFilter(2.0f);
            case SEPIA:
                return new GPUImageSepiaFilter();
            case NONE:
            default:
                return new GPUImageFilter();
        }
    }

    private static GPUImageFilter group(GPUImageFilter... filters) {
        // The varargs are copied into an ArrayList for the group constructor; the filters run in
        // the order given.
        return new GPUImageFilterGroup(new ArrayList<>(Arrays.asList(filters)));
    }

    private static GPUImageFilter vignette() {
        // Centered at (0.5, 0.5) in black; the darkening starts at 0.3 and is full at 0.75 of the
        // distance from the center.
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
    }

    // ======================================音视频======================================

    /**
     * mp3文件解码为pcm文件(与录音相同的采样率,单声道)
     *
     * @return 大于0为成功
     */
    public static int DecodeMp32Pcm(String mp3Path, String pcmPath) {
        // Missing or empty paths give -1 before the decoder is called.
        if (TextUtils.isEmpty(mp3Path) || TextUtils.isEmpty(pcmPath) || !new File(mp3Path).exists()) {
            return -1;
        }
        File pcmFile = new File(pcmPath);
        File parent = pcmFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Decodes at the recorder's output sample rate with one channel; the decoder's return
        // value is passed through unchanged.
        return MP3Decode.DecodeFile(mp3Path, pcmPath, RecorderVoiceN441.OUTPUT_SAMPLERATE, 1);
    }

    /**
     * 生成录像上叠加的文字图片(两行文字,背景为透明色0xffff00ff)
     *
     * @return [0]:int[]{宽,高},[1]:int[] ARGB像素
     */
    public static ArrayList<Object> getBitmapInt(Context context, String line1, String line2) {
        String text1 = line1 == null ? "" : line1;
        String text2 = line2 == null ? "" : line2;
        Paint paint = new Paint();
        // 不抗锯齿,避免文字边缘混入透明色
        paint.setAntiAlias(false);
        paint.setTextSize(24);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line height comes from the font metrics; the width is the wider line plus 4 px of
        // padding on each side.
        int lineH = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int padding = 4;
        int width = (int) Math.ceil(Math.max(paint.measureText(text1), paint.measureText(text2))) + padding * 2;
        int height = lineH * 2 + padding * 2;
        // YV12要求宽高为偶数
        width += width & 1;
        // width & 1 is 1 only for odd values, so 109 becomes 110 while even sizes stay the same.
        height += height & 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Pixels still holding this key color after drawing can be passed to RGB2YV12 as
        // transparentColor, so OSDYV12 skips them.
        canvas.drawColor(0xffff00ff);
        // ascent is negative, so padding minus ascent puts the top of the first line at padding;
        // the second line sits one lineH lower.
        canvas.drawText(text1, padding, padding - fontMetrics.ascent, paint);
        canvas.drawText(text2, padding, padding + lineH - fontMetrics.ascent, paint);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // getPixels has already copied the pixels, so the bitmap can be released before the array
        // is returned.
        bitmap.recycle();
        ArrayList<Object> result = new ArrayList<>();
        result.add(new int[]{width, height});
        result.add(pixels);
        return result;
    }

    /**
     * ARGB图片转为YV12(Y,V,U三个平面),并标记透明的像素
     *
     * @param transparentColor 视为透明的颜色
     * @param yv12             输出的YV12数据,长度为width*height*3/2
     * @param transFlags       输出的透明标记(1为透明),长度为width*height
     */
    public static void RGB2YV12(int[] argb, int width, int height, int transparentColor, byte[] yv12, byte[] transFlags) {
        // The layout is a full Y plane, then V, then U, each chroma plane holding (width/2) ×
        // (height/2) bytes; the frameSize/4 offsets match that only for even sizes, which
        // getBitmapInt ensures.
        int frameSize = width * height;
        int chromaW = width / 2;
        int vStart = frameSize;
        int uStart = frameSize + frameSize / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int index = j * width + i;
                int color = argb[index];
                // The whole ARGB value, alpha included, must equal transparentColor for a pixel to
                // be flagged.
                transFlags[index] = (byte) (color == transparentColor ? 1 : 0);
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                // Integer BT.601 coefficients put Y in 16–235; white gives (220 × 255 + 128) >> 8
                // = 219, plus 16, which is 235.
                yv12[index] = clip(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken from the top-left pixel of each 2 × 2 block, with no averaging;
                // the pixel at row 6, column 4 writes chroma index 3 × chromaW + 2.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int chromaIndex = (j / 2) * chromaW + i / 2;
                    yv12[vStart + chromaIndex] = clip(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    yv12[uStart + chromaIndex] = clip(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    /**
     * 把YV12的文字图片叠加到YV12的视频帧上(透明的像素不叠加)
     *
     * @param src  视频帧
     * @param osd  RGB2YV12得到的文字图片
     * @param x    叠加的位置
     * @param y    叠加的位置
     */
    public static void OSDYV12(byte[] src, int srcW, int srcH, byte[] osd, byte[] transFlags,
                               int osdW, int osdH, int x, int y) {
        int srcFrame = srcW * srcH;
        int osdFrame = osdW * osdH;
        if (src == null || osd == null || transFlags == null || src.length < srcFrame * 3 / 2
                || osd.length < osdFrame * 3 / 2 || transFlags.length < osdFrame) {
            return;
        }
        // 位置对齐到偶数,色度才能对应
        x &= ~1;
        // Masking with ~1 rounds down to even, so 5 becomes 4 and -3 becomes -4.
        y &= ~1;
        int srcChromaW = srcW / 2;
        int osdChromaW = osdW / 2;
        int srcUStart = srcFrame + srcFrame / 4;
        int osdUStart = osdFrame + osdFrame / 4;
        for (int j = 0; j < osdH; j++) {
            int sy = y + j;
            // Rows and columns outside the frame are skipped, so the overlay may sit partly off
            // the frame.
            if (sy < 0 || sy >= srcH) {
                continue;
            }
            for (int i = 0; i < osdW; i++) {
                int sx = x + i;
                if (sx < 0 || sx >= srcW) {
                    continue;
                }
                int osdIndex = j * osdW + i;
                // A transparent pixel at the top-left of a 2 × 2 block also leaves that block's
                // frame chroma unchanged.
                if (transFlags[osdIndex] != 0) {
                    continue;
                }
                src[sy * srcW + sx] = osd[osdIndex];
                // Since x and y are even, even j and i give even sy and sx, so overlay chroma
                // block (j/2, i/2) lands on frame block (sy/2, sx/2); V follows the Y plane and U
                // follows V, as in RGB2YV12.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int srcChroma = (sy / 2) * srcChromaW + sx / 2;
                    int osdChroma = (j / 2) * osdChromaW + i / 2;
                    src[srcFrame + srcChroma] = osd[osdFrame + osdChroma];
                    src[srcUStart + srcChroma] = osd[osdUStart + osdChroma];
                }
            }
        }
    }

    private static byte clip(int value) {
        // Values are clamped to 0–255 before narrowing; 235 is stored as byte -21, which reads
        // back as 235 unsigned.
        return (byte) (value < 0 ? 0 : (value > 255 ? 255 : value));
    }

    /**
     * 在本地录像的索引文件(视频路径+".idx")中查找时间点附近的帧
     *
     * @param headLength 索引文件头的长度
     * @param pts        时间点(微秒)
     * @param isStart    true:查找时间点之前(含)最近的I帧,作为剪切的开始;
     *                   false:查找剪切的结束,即时间点之后的下一个I帧之前的最后一帧(没有下一个I帧时为文件最后一帧),
     *                   位置为该帧结束的位置
     */
    public static IndexDomain getPreNearIfindex(String videoPath, int headLength, long pts, boolean isStart)
            throws IOException {
        // Each record after the header is 29 bytes: type byte, pts long, position long, length
        // long, frame number int.
        File indexFile = new File(videoPath + ".idx");
        IndexDomain firstIFrame = null;
        IndexDomain preIFrame = null;
        IndexDomain lastFrame = null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(indexFile)))) {
            // A short skip is treated as a file too short for its header.
            if (in.skip(headLength) < headLength) {
                throw new IOException("index file too short:" + indexFile);
            }
            while (true) {
                byte type;
                long framePts, pos, length;
                int num;
                try {
                    type = in.readByte();
                    framePts = in.readLong();
                    pos = in.readLong();
                    length = in.readLong();
                    num = in.readInt();
                } catch (EOFException e) {
                    break;
                }
                boolean isIFrame = type == 10;
                if (isStart) {
                    if (isIFrame) {
                        if (firstIFrame == null) {
                            firstIFrame = new IndexDomain(num, pos, framePts);
                        }
                        if (framePts > pts) {
                            break;
                        }
                        preIFrame = new IndexDomain(num, pos, framePts);
                    }
                } else {
                    if (isIFrame && framePts > pts && lastFrame != null) {
                        // 下一个I帧开始的位置就是剪切结束的位置
                        break;
                    }
                    lastFrame = new IndexDomain(num, pos + length, framePts);
                }
            }
        }
        IndexDomain result = isStart ? (preIFrame != null ? preIFrame : firstIFrame) : lastFrame;
        if (result == null) {
            throw new IOException("no frame in index file:" + indexFile);
        }
        return result;
    }

    /**
     * 读取本地录像所有I帧的信息(视频路径+".ifidx"),以视频路径为键放入map
     */
    public void getIFrameByPath(String videoPath, Map<String, ArrayList<I_FrameDomain>> iFrameInfoMap) {
        File file = new File(videoPath + ".ifidx");
        if (!file.exists()) {
            return;
        }
        ArrayList<I_FrameDomain> iFrames = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            while (true) {
                long pts, pos;
                try {
                    pts = in.readLong();
                    // Each record is 20 bytes: pts long, an int that is skipped, then position
                    // long.
                    in.readInt();// I帧序号
                    pos = in.readLong();
                } catch (EOFException e) {
                    break;
                }
                iFrames.add(new I_FrameDomain(pts, pos));
            }
        } catch (IOException e) {
            // On a read error the partial list is discarded and the map is left untouched, as it
            // is when the file is missing.
            e.printStackTrace();
            return;
        }
        // Replaces any earlier list stored for the same path.
        iFrameInfoMap.put(videoPath, iFrames);
    }

    /**
     * 取本地录像在各时间点的缩略图(用时间点之前最近的I帧)
     *
     * @param iFrames        getIFrameByPath得到的该录像的I帧
     * @param needTimes      需要的时间点(秒,在所有分段连起来的时间轴上)
     * @param startPts       该分段剪切开始帧的时间戳(微秒)
     * @param preTotalMicros 之前分段的总时长(微秒)
     * @return 以时间点为键的缩略图
     */
    public Map<Float, DrawMixBitmap> getThumbsWithTime(String videoPath, ArrayList<I_FrameDomain> iFrames,
                                                       ArrayList<Float> needTimes, long startPts, long preTotalMicros) {
        Map<Float, DrawMixBitmap> result = new HashMap<>();
        if (iFrames == null || iFrames.size() == 0 || needTimes == null || needTimes.size() == 0) {
            return result;
        }
        HashMap<Long, Bitmap> decoded = new HashMap<>();
        // One pixel buffer is shared by every decode; setPixels copies it into each bitmap, so
        // reusing it is fine.
        int[] pixels = new int[LOCAVIDEOTHUMWIDTH * LOCAVIDEOTHUMHEIGHT];
        // Decoder channel 2 is opened here and always released in the finally block, even when
        // reading fails.
        H264Decode.Initialize(DECODE_HANDLE_THUMB);
        try (RandomAccessFile videoFile = new RandomAccessFile(videoPath, "r")) {
            for (Float time : needTimes) {
                // Maps timeline seconds to this segment's pts: startPts 5,000,000, time 12.5 s and
                // preTotalMicros 10,000,000 give 5,000,000 + 12,500,000 - 10,000,000 = 7,500,000.
                long targetPts = startPts + (long) (time * 1000 * 1000) - preTotalMicros;
                I_FrameDomain iFrame = iFrames.get(0);
                for (I_FrameDomain frame : iFrames) {
                    if (frame.getPts() > targetPts) {
                        break;
                    }
                    iFrame = frame;
                }
                Bitmap bitmap = decoded.get(iFrame.getPosition());
                if (bitmap == null) {
                    bitmap = decodeThumb(videoFile, iFrame.getPosition(), pixels);
                    if (bitmap == null) {
                        // A failed decode leaves this time out of the result map.
                        continue;
                    }
                    decoded.put(iFrame.getPosition(), bitmap);
                }
                DrawMixBitmap drawMixBitmap = new DrawMixBitmap(bitmap,
                        preTotalMicros + iFrame.getPts() - startPts, iFrame.getPts());
                drawMixBitmap.setFixTime(time);
                result.put(time, drawMixBitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            H264Decode.Destroy(DECODE_HANDLE_THUMB);
        }
        return result;
    }

    /**
     * 解码录像文件中指定位置的一帧为缩略图
     */
    private Bitmap decodeThumb(RandomAccessFile videoFile, long position, int[] pixels) throws IOException {
        // Rejects positions where even the frame header would run past the end of the file.
        if (position < 0 || position + FRAME_HEAD_LENGTH > videoFile.length()) {
            return null;
        }
        videoFile.seek(position);
        videoFile.readByte();// 帧类型
        int length = videoFile.readInt();
        videoFile.readLong();// 时间戳
        // Lengths outside 1 to 0x100000 bytes (1 MiB) are rejected before the buffer is allocated.
        if (length <= 0 || length > 0x100000) {
            return null;
        }
        byte[] data = new byte[length];
        videoFile.readFully(data);
        // Only a return value of 1 is taken as a decoded frame; the decoder fills the shared
        // buffer at 160 × 90.
        if (H264Decode.DecodeOneFrameToRGB(DECODE_HANDLE_THUMB, data, 0, length, pixels,
                LOCAVIDEOTHUMWIDTH, LOCAVIDEOTHUMHEIGHT) != 1) {
            return null;
        }
        // RGB_565 holds no alpha and uses half the memory of ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(LOCAVIDEOTHUMWIDTH, LOCAVIDEOTHUMHEIGHT, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, LOCAVIDEOTHUMWIDTH, 0, 0, LOCAVIDEOTHUMWIDTH, LOCAVIDEOTHUMHEIGHT);
        return bitmap;
    }
}
