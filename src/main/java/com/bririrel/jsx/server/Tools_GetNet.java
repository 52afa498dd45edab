/*
 * Fetches school data from the web service and stores it on the current user held by
 * MyApplication. getNet_show requests the newest main-screen data for one school or for all of the
 * user's schools. It reports progress through the activity's parentHandler, records the result on
 * the user, announces it with a broadcast and then calls the OnChangeSchoolResultListener.
 * getNetManagerRoster requests manager data for the current school, and getNet_Permission returns
 * permissions from the user or from a fresh request.
 */
package com.bririrel.jsx.server;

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
import com.bririrel.jsx.domain.MainActivity5DomainFromWeb;
import com.bririrel.jsx.domain.PermissionByNet;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.domain.UserSchool;
import com.bririrel.jsx.interfaces.OnChangeSchoolResultListener;
import com.bririrel.jsx.interfaces.OnGetNetSuccessListener;
import com.bririrel.jsx.interfaces.OnTestJustForResultCodeSuccessListener;
import com.bririrel.jsx.receiver.MenuForWebChangeReceiver;
import com.bririrel.jsx.receiver.NewAttenCheckBackReceiver;
import com.bririrel.jsx.tools.Tools;

public class Tools_GetNet {

    /**
     * Non-quiet form without the new-follow check, so a successful load is announced through the
     * MenuForWebChangeReceiver action.
     */
    public static void getNet_show(BaseActivity mActivity, int schoolID, OnChangeSchoolResultListener onChangeSchoolResultListener) {
        getNet_show(mActivity, false, false, schoolID, onChangeSchoolResultListener);
    }

    /**
     * 用于获取最新动态
     *
     * @param mActivity
     * @param isQuietly                是否静默获取(不显示进入学校的提示)
     * @param needCheckNewAtten2Remaind 是否需要检查新关注(结果通过NewAttenCheckBackReceiver广播)
     */
    public static void getNet_show(BaseActivity mActivity, boolean isQuietly, boolean needCheckNewAtten2Remaind, int changeSchoolID, OnChangeSchoolResultListener onChangeSchoolResultListener) {
        User2 user = MyApplication.getUser(mActivity);
        ELog.i("judgeClassPermission","getNet_show");
        // Returns at once, with changeResultComplete but no changeResultSuccess, when neither flag
        // is set, the requested school is already current and its data is already loaded. A quiet
        // or new-follow request always refetches. The school comparison is evaluated only after
        // both flags test false.
        if (!needCheckNewAtten2Remaind && !isQuietly && user.getCurUserSchool().getUserSchool().getSchoolID() == changeSchoolID &&
                user.getCurUserSchool().getMainActivity5DomainFromWeb() != null) {

            if (onChangeSchoolResultListener != null) {
                onChangeSchoolResultListener.changeResultComplete();
            }
            return;
        }
        // Everything below runs inside the task given to UtilsTheadPool.runThead, so getNet_show
        // returns before the request finishes, and the listener is called from inside that task.
        UtilsTheadPool.runThead(() -> {
            UserBaseInfo baseInfo = user.getProfile();
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetNewest"}, new String[]{"ValidationToken", "Client", "UUID", "version"}, new String[]{MyApplication.getUserToken(mActivity), baseInfo.getClientString(), baseInfo.getUUID(), Tools.getVersion2Int(UtilsAboutSystem.getVersionName(mActivity))});
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            // A changeSchoolID of 0 asks for every school of the user as repeated parameters:
            // schools 3 and 7 append "&SchoolID=3&SchoolID=7". Any other value asks for that
            // school alone.
            if (changeSchoolID == 0) {
                for (UserSchool schoolID : user.getSchools()) {
                    sb.append("&SchoolID=");
                    sb.append(schoolID.getSchoolID());
                }
            } else {
                sb.append("&SchoolID=");
                sb.append(changeSchoolID);
            }
            if (!isQuietly) {
                // Message 0, carrying the entering-school text, is sent only for non-quiet calls.
                // Message 1 below follows every request, whether or not it succeeded.
                EMessage.obtain(mActivity.parentHandler, 0, "正在进入学校...");
            }
            MainActivity5DomainFromWeb mainActivity5DomainFromWeb = new ToolsObjectWithNet().getObjectFromNetGson(mActivity, sb.toString(), MainActivity5DomainFromWeb.class);
            EMessage.obtain(mActivity.parentHandler, 1);
            // Message 2 marks failure. It carries no text when no object came back, and the
            // server's message when the result code is not 200.
            if (mainActivity5DomainFromWeb == null) {
                EMessage.obtain(mActivity.parentHandler, 2);
            } else {
                int resultCode = mainActivity5DomainFromWeb.getResultCode(mActivity, mainActivity5DomainFromWeb.getRedirectURL());
                if (resultCode != 200) {
                    EMessage.obtain(mActivity.parentHandler, 2, mainActivity5DomainFromWeb.getMessage());
                } else {
                    // The requested ID is made current before the data is attached, so the data is
                    // set on whatever getCurUserSchool returns after that switch.
                    user.setCurUserSchoolByID(changeSchoolID);
                    user.getCurUserSchool().setMainActivity5DomainFromWeb(mainActivity5DomainFromWeb);
                    Intent rabbitIntent;
                    // Quiet and new-follow requests notify the NewAttenCheckBackReceiver action;
                    // ordinary school entries notify the MenuForWebChangeReceiver action. Each
                    // action is that receiver class's canonical name.
                    if (isQuietly || needCheckNewAtten2Remaind) {
                        rabbitIntent = new Intent(NewAttenCheckBackReceiver.class.getCanonicalName());
                    } else {
                        rabbitIntent = new Intent(MenuForWebChangeReceiver.class.getCanonicalName());
                    }
                    Tools.sendMyBroadCastReceiver(mActivity, rabbitIntent);
                    if (onChangeSchoolResultListener != null) {
                        onChangeSchoolResultListener.changeResultSuccess();
                    }
                }
            }

            // changeResultComplete ends every path through the task, success or failure. When
            // changeResultSuccess is also called, it comes first.
            if (onChangeSchoolResultListener != null) {
                onChangeSchoolResultListener.changeResultComplete();
            }
        });
    }


    public static void getNetManagerRoster(Context context, OnTestJustForResultCodeSuccessListener onTestJustForResultCodeSuccessListener) {
        User2 user = MyApplication.getUser(context);
        // The school ID comes from the user's current school entry, so that entry must be set
        // before this is called.
        String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetManagerNewest"}, new String[]{"ValidationToken", "SchoolID"}, new String[]{MyApplication.getUserToken(context), user.getCurUserSchool().getUserSchool().getSchoolID() + ""});
        ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
        // The context is cast to BaseActivity for the request, so any other Context type throws
        // ClassCastException.
        toolsObjectWithNet.getObjectFromNetGsonWithTest((BaseActivity) context, url, MainActivity5DomainFromWeb.class, false, onTestJustForResultCodeSuccessListener);
    }


    /**
     * 判断权限，要是没有则去取
     *
     * @param context
     * @param listener
     */
    public static synchronized void getNet_Permission(Context context, OnGetNetSuccessListener<PermissionByNet> listener) {
        // Being static and synchronized, the method locks Tools_GetNet.class, so concurrent
        // callers run the check and any request one at a time. Here the request runs on the
        // caller's thread, not through the thread pool.
        User2 user2 = MyApplication.getUser(context);
        if (user2.isNeedGetPerMission()) {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetNewPermission"}, new String[]{"ValidationToken"}, new String[]{MyApplication.getUserToken(context)});
            PermissionByNet permissionByNet = new ToolsObjectWithNet().getObjectFromNetGson(context, url, PermissionByNet.class);
            // Success needs a non-null response whose result code is 200. In every other case
            // getNetError is called, with null when nothing came back. The listener is used on
            // every path, so it must not be null.
            if (permissionByNet != null) {
                if (permissionByNet.getResultCode(context) == 200) {
                    listener.getNetSuccess(permissionByNet);
                    return;
                }
            }
            listener.getNetError(permissionByNet);
        } else {
            // When no fetch is needed, the permissions the user already holds are passed to
            // getNetSuccess without a request.
            listener.getNetSuccess(user2.getPermissionByNet());
        }
    }
}
