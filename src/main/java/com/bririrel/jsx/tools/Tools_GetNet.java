/*
 * Fetches a user's school data, manager roster and permissions from the web service and feeds the
 * results back into the shared User2 held by MyApplication. Each entry point first asks
 * MyApplication.checkUser2() and returns quietly when the user is not usable, so no listener
 * callback runs in that case. getNet_show works on a pool thread, reports progress to the
 * activity's parentHandler and to an OnChangeSchoolResultListener, then broadcasts the school
 * change. getNet_Permission instead blocks the calling thread between startGetNet and endGetNet.
 * getNetPermissionThread polls in the background while the static isCanGetNet flag stays true and
 * stores the first successful result.
 */
package com.bririrel.jsx.tools;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MainActivity5DomainFromWeb;
import com.bririrel.jsx.domain.PermissionByNet;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.domain.UserSchool;
import com.bririrel.jsx.enums.DataSource;
import com.bririrel.jsx.interfaces.OnChangeSchoolResultListener;
import com.bririrel.jsx.interfaces.OnGetNetSuccessListener;
import com.bririrel.jsx.interfaces.OnTestJustForResultCodeSuccessListener;
import com.bririrel.jsx.receiver.MenuForWebChangeReceiver;
import com.bririrel.jsx.receiver.NewAttenCheckBackReceiver;

public class Tools_GetNet {
    /**
     * 获取学校最新信息
     */
    public static void getNet_show(final BaseActivity context, final int schoolID, final OnChangeSchoolResultListener onChangeSchoolResultListener) {
        // This overload is neither silent nor forced, so asking for the school that is already
        // loaded completes without any network access.
        getNet_show(context, false, false, schoolID, onChangeSchoolResultListener);
    }

    /**
     * 获取学校最新信息
     *
     * @param isSilent 为true时不显示进入学校的提示
     * @param schoolID 为0时获取所有学校
     */
    public static void getNet_show(final BaseActivity context, final boolean isSilent, final boolean isSendShowBack, final int schoolID, final OnChangeSchoolResultListener onChangeSchoolResultListener) {
        final CheckUser2 checkUser2 = MyApplication.checkUser2();
        // Returning here skips changeResultComplete, so a caller waiting on the listener never
        // gets a callback when the user is not usable.
        if (!checkUser2.isCanUse()) {
            return;
        }
        final User2 user2 = checkUser2.getUser2();
        ELog.i("judgeClassPermission", "getNet_show");
        // The cached path applies only when both flags are false, the requested ID equals the
        // current school, and that school already holds web data. For example, asking for school 5
        // while school 5 is current and loaded calls changeResultComplete at once on the caller's
        // thread, with no changeResultSuccess.
        if (!isSendShowBack && !isSilent && user2.getCurUserSchool().getUserSchool().getSchoolID() == schoolID
                && user2.getCurUserSchool().getMainActivity5DomainFromWeb() != null) {
            //未改变学校情况
            if (onChangeSchoolResultListener != null) {
                onChangeSchoolResultListener.changeResultComplete();
            }
        } else {
            // Everything below runs on a pool thread, so the listener callbacks arrive off the
            // calling thread.
            UtilsTheadPool.runThead(() -> {
                String url;
                UserBaseInfo userBaseInfo = user2.getProfile();
                //必填参数
                url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS
                        , new String[]{"API", "GetNewest"}
                        , new String[]{"ValidationToken", "Client", "UUID", "version"}
                        , new String[]{MyApplication.getUserToken(), userBaseInfo.getClientString(), userBaseInfo.getUUID(), Tools.getVersion2Int(UtilsAboutSystem.getVersionName(context))});
                //补充参数
                StringBuilder builder = new StringBuilder(url);
                // An ID of 0 asks for every school the user belongs to by repeating the parameter;
                // schools 3 and 7 add "&SchoolID=3&SchoolID=7".
                if (schoolID == 0) {
                    for (UserSchool school : user2.getSchools()) {
                        builder.append("&SchoolID=").append(school.getSchoolID());
                    }
                } else {
                    builder.append("&SchoolID=").append(schoolID);
                }
                if (!isSilent) {
                    //提示
                    EMessage.obtain(context.parentHandler, 0, "正在进入学校...");
                }
                MainActivity5DomainFromWeb mainActivity5DomainFromWeb = new ToolsObjectWithNet().getObjectFromNetGson(context, builder.toString(), MainActivity5DomainFromWeb.class);
                // Message 1 is posted after every request, before the reply is checked. Message 2
                // follows on a null reply or a code other than 200, and carries the server message
                // in the latter case.
                EMessage.obtain(context.parentHandler, 1);
                if (mainActivity5DomainFromWeb == null) {
                    EMessage.obtain(context.parentHandler, 2);
                } else {
                    if (mainActivity5DomainFromWeb.getResultCode(context, mainActivity5DomainFromWeb.getRedirectURL()) != 200) {
                        EMessage.obtain(context.parentHandler, 2, mainActivity5DomainFromWeb.getMessage());
                    } else {
                        // Only a code-200 reply updates the current school, and it does so before
                        // the broadcast, so receivers already see the new school data.
                        user2.setCurUserSchoolByID(schoolID, mainActivity5DomainFromWeb);
                        //发送更改学校
                        Intent intent = new Intent(isSilent || isSendShowBack ? NewAttenCheckBackReceiver.class.getCanonicalName() : MenuForWebChangeReceiver.class.getCanonicalName());
                        Tools.sendMyBroadCastReceiver(context, intent);
                        if (onChangeSchoolResultListener != null) {
                            onChangeSchoolResultListener.changeResultSuccess();
                        }
                    }
                }
                // changeResultComplete runs after both success and failure, and after
                // changeResultSuccess when that was called.
                if (onChangeSchoolResultListener != null) {
                    //结束
                    onChangeSchoolResultListener.changeResultComplete();
                }
            });
        }
    }

    /**
     * 获取用户通讯录
     */
    public static void getNetManagerRoster(Context context, OnTestJustForResultCodeSuccessListener listener) {
        final CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        final User2 user2 = checkUser2.getUser2();
        String url;

        //必填参数
        url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS
                , new String[]{"API", "GetManagerNewest"}
                , new String[]{"ValidationToken", "SchoolID"}
                , new String[]{MyApplication.getUserToken(), "" + user2.getCurUserSchool().getUserSchool().getSchoolID()});
        //获取
        new ToolsObjectWithNet().getObjectFromNetGsonWithTest((BaseActivity) context, url, MainActivity5DomainFromWeb.class, false, listener);
    }

    /**
     * 获取用户权限
     */
    public static synchronized void getNet_Permission(final Context context, final OnGetNetSuccessListener<PermissionByNet> onGetNetSuccessListener) {
        final CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        final User2 user2 = checkUser2.getUser2();

        //获取之前
        onGetNetSuccessListener.startGetNet();

        //需要更新
        if (user2.isNeedGetPerMission()) {
            // A fresh copy is fetched only when the user reports permissions as needing an update;
            // otherwise the stored PermissionByNet is passed to getNetSuccess without a request.
            String url;
            //必填参数
            url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS
                    , new String[]{"API", "GetNewPermission"}
                    , new String[]{"ValidationToken"}
                    , new String[]{MyApplication.getUserToken()});

            //进行更新
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            PermissionByNet permissionByNet = toolsObjectWithNet.getObjectFromNetGson(context, url, PermissionByNet.class);
            // A null reply and a non-200 code both go to getNetError, so the listener may receive
            // null there. Fetched permissions are handed to the listener but not stored on user2
            // by this method.
            if (permissionByNet != null && permissionByNet.getResultCode(context) == 200) {
                //获取成功
                onGetNetSuccessListener.getNetSuccess(permissionByNet);
            } else {
                //错误
                onGetNetSuccessListener.getNetError(permissionByNet);
            }
        } else {
            //获取成功
            onGetNetSuccessListener.getNetSuccess(user2.getPermissionByNet());
        }

        //获取之后
        onGetNetSuccessListener.endGetNet();
    }

    /**
     * 用于更新权限
     */
    public static boolean isCanGetNet;

    /**
     * Starts one polling job; if isCanGetNet is already false when the pool thread begins, the
     * loop body never runs.
     */
    public static void getNetPermissionThread(final Context context) {
        UtilsTheadPool.runThead(() -> {
            // The flag is read again before each retry, so clearing it stops further attempts once
            // the current request finishes.
            while (isCanGetNet) {
                final CheckUser2 checkUser2 = MyApplication.checkUser2();
                if (!checkUser2.isCanUse()) {
                    // Leaves the job if the user becomes unusable between attempts.
                    return;
                }
                final User2 user2 = checkUser2.getUser2();
                String url;
                //必填参数
                url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS
                        , new String[]{"API", "GetNewPermission"}
                        , new String[]{"ValidationToken"}
                        , new String[]{MyApplication.getUserToken()});

                //进行更新
                ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
                PermissionByNet permissionByNet = toolsObjectWithNet.getObjectFromNetGson(context, url, PermissionByNet.class);
                ELog.i("net_send", "permissionByNet:" + permissionByNet);
                // A null reply waits one second and retries; while the flag stays true this
                // repeats until some reply arrives.
                if (permissionByNet == null) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // Any non-null reply ends the loop. Only code 200 is saved, first to
                // "/user_Permission" under the app's files directory and then onto user2 marked as
                // online data; other codes end polling with nothing changed.
                if (permissionByNet.getResultCode(context) == 200) {
                    //获取成功
                    String path = context.getFilesDir().getAbsolutePath();
                    Tools.saveObject(path, "/user_Permission", permissionByNet);
                    user2.setPermissionByNet(context, DataSource.online, permissionByNet);
                }
                break;
            }
        });
    }


}
