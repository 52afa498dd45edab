// Stand-in for the QQ open SDK's Tencent (not served by any registry). There is no QQ client or QQ
// server here: a share never succeeds by itself; each request is answered with an error, and no
// activity result belongs to it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * QQ开放平台入口
 */
public class Tencent {
    /** QQ不可用 */
    private static final int ERROR_QQ_UNAVAILABLE = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * 创建实例
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * 分享到QQ空间
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener, "shareToQzone");
    }

    /**
     * 分享给QQ好友
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener, "shareToQQ");
    }

    /**
     * 处理QQ返回的Activity结果
     *
     * @return 结果不属于QQ时返回false（本实现从不启动QQ，所以总是false）
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void reportUnavailable(IUiListener listener, String action) {
        if (listener != null) {
            // The listener hears this at once, inside the share call; the QQ SDK answers later,
            // through onActivityResultData.
            listener.onError(new UiError(ERROR_QQ_UNAVAILABLE, "QQ不可用",
                    action + ": no QQ client for app " + appId));
        }
    }
}
