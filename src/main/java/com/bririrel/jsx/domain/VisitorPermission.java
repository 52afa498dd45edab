/*
 * Decides whether the current user may perform an action identified by an integer code and, when
 * not, can show a short toast naming that action. A user counts as a visitor when the debug flag
 * is set, when the application's user check reports the user as unusable, or when that user
 * belongs to no school. Any non-visitor is allowed every code without further checks. Both public
 * overloads return false for visitors whether or not a tip is shown.
 */
package com.bririrel.jsx.domain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.com.zalrifen.utils.interfaces.DebugValuse;

import com.bririrel.jsx.MyApplication;

/**
 * 游客权限:未登录或未加入任何学校的用户为游客,游客不能发布、评论、收藏、分享及修改账号信息
 */
public class VisitorPermission {

    /**
     * 判断当前用户能否做某件事,不能做时提示
     *
     * @param permissionCode 要做的事的编号
     */
    public static boolean isVisitorCanDo(Context context, int permissionCode) {
        // Delegates with the tip enabled, so callers that only need the answer must use the
        // three-argument form to stay silent.
        return isVisitorCanDo(context, permissionCode, true);
    }

    /**
     * 判断当前用户能否做某件事
     *
     * @param permissionCode 要做的事的编号
     * @param isShowTip      不能做时是否提示
     */
    public static boolean isVisitorCanDo(Context context, int permissionCode, boolean isShowTip) {
        // The permission code is not consulted for non-visitors; it only chooses the wording of
        // the tip.
        if (!isVisitor()) {
            return true;
        }
        if (isShowTip && context != null) {
            // Falls back to the given context when getApplicationContext returns null, so the
            // toast still has a context to use.
            final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
            final String tip = "游客不能" + getDoingName(permissionCode) + ",请先加入学校";
            // Posting to the main looper lets this method be called from a worker thread, since a
            // toast must be shown on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, tip, Toast.LENGTH_SHORT).show());
        }
        return false;
    }

    /**
     * 当前用户是否为游客
     */
    private static boolean isVisitor() {
        if (DebugValuse.deBug_visitorPermission) {
            return true;
        }
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // Either condition is enough, so a usable user with no school is still treated as a
        // visitor.
        return !checkUser2.isCanUse() || checkUser2.getUser2().isNotBelongSchools();
    }

    /**
     * Codes without a case, such as 10003, get the generic phrase rather than failing.
     */
    private static String getDoingName(int permissionCode) {
        switch (permissionCode) {
            case 10001:
                return "回复和评论";
            case 10002:
                return "发布作品";
            case 10004:
                return "修改账号信息";
            case 10005:
                return "收藏";
            case 10006:
                return "分享";
            case 10011:
                return "修改头像";
            default:
                return "进行此操作";
        }
    }
}
