/*
 * Wraps the WeChat open SDK and the Tencent QQ SDK for WeChat login and payment. It also shares a
 * web-page link, with title, summary and image, to a WeChat chat, the WeChat timeline, QQ or
 * Qzone. Every WeChat call goes through regTWx, which rebuilds mIwxapi via isInstallWeixin. When
 * WeChat is missing or too old, regTWx leaves mIwxapi null after a toast, so each sender checks
 * for null. Share work runs on a pool thread, and QQ SDK calls are posted back to the UI thread.
 * The optional listener hears shareJumpStart before the work and shareJumpCompleted once the
 * request has been handed off, not when the user finishes.
 */
package com.bririrel.jsx.server;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.WeinXinOrderConf;
import com.bririrel.jsx.receiver.OpenWeiXinBackSuccessReceiver;
import com.bririrel.jsx.service.ProductTools;
import com.bririrel.jsx.tools.Tools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Share {
    /**
     * Replaced on every regTWx call, and null after a failed availability check.
     */
    private IWXAPI mIwxapi;
    private Activity context;
    private Tencent mTencent;
    private OnShareJumpCompleteListener onShareJumpCompleteListener;

    /**
     * Asks WeChat for user-info authorization; the fixed state string returns with the response so
     * the reply can be matched to this request.
     */
    public void LoginByWeiXin() {
        regTWx();
        //发送微信授权登录请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        String datetime = "carjob_wx_login";
        req.state = datetime;
        if (mIwxapi != null) mIwxapi.sendReq(req);
    }

    /**
     * Copies the server-prepared order fields unchanged into a pay request, and does nothing if
     * WeChat is unavailable.
     */
    public void weiXinPay(WeinXinOrderConf orderInfo) {
        regTWx();
        if (mIwxapi == null) return;
        PayReq request = new PayReq();
        request.appId = orderInfo.getAppID();
        request.partnerId = orderInfo.getPartnerID();
        request.prepayId = orderInfo.getPrepayID();
        request.packageValue = orderInfo.getPackage();
        request.nonceStr = orderInfo.getNonceStr();
        request.timeStamp = orderInfo.getTimestamp();
        request.sign = orderInfo.getSign();
        mIwxapi.sendReq(request);
    }

    /**
     * isInstallWeixin must run first, because it assigns the mIwxapi that the version check on the
     * next line dereferences.
     */
    private IWXAPI getMiwxapi() {
        boolean installWeixin = isInstallWeixin();
        // WeChat counts as supported only when the installed app reports an API level at least
        // equal to the SDK's own.
        boolean supportWxAPI = mIwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT;
        if (installWeixin && supportWxAPI) {
            return mIwxapi;
        }
        // The warning toast is posted to the UI thread because share callers reach this from a
        // pool thread.
        context.runOnUiThread(() -> {
            if (!installWeixin) {
                Toast.makeText(context, "没有安装微信客户端，请安装后再试.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "微信客户端不是最新版，请升级后再试.", Toast.LENGTH_SHORT).show();
            }
        });
        return null;
    }

    /**
     * Looks up the QQ package by name; a NameNotFoundException means it is not installed.
     */
    private boolean isInstallQQ() {
        try {
            context.getPackageManager().getApplicationInfo("com.tencent.mobileqq", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (
                PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public interface OnShareJumpCompleteListener {
        void shareJumpStart(ShareType shareType);

        void shareJumpCompleted(ShareType shareType);
    }

    /**
     * Static check for callers to run before sharing; when the product setting disables sharing,
     * it posts a notice through the activity's handler and returns false.
     */
    public static boolean isCanUseShare(BaseActivity context) {
        if (!ProductTools.Companion.getInstance().isNeedShare()) {
            EMessage.obtain(context.parentHandler, 2, 10, "暂时不支持和微信，QQ相关的功能");
            return false;
        }
        return true;
    }

    public Share(BaseActivity context) {
        this.context = context;
        // The QQ instance is created once here, while the WeChat API object is created afresh on
        // each availability check.
        mTencent = Tencent.createInstance(OtherPlatformAppID.Companion.getInstance().QQAppID, context);
    }

    /**
     * Also creates mIwxapi, so each call replaces any instance registered earlier.
     */
    public boolean isInstallWeixin() {
        mIwxapi = WXAPIFactory.createWXAPI(context, OtherPlatformAppID.Companion.getInstance().WXAppID, true);
        return mIwxapi.isWXAppInstalled();
    }

    /**
     * Registers the app ID only when the availability check returned an API object.
     */
    private void regTWx() {
        mIwxapi = getMiwxapi();
        if (mIwxapi == null) return;
        mIwxapi.registerApp(OtherPlatformAppID.Companion.getInstance().WXAppID);
    }

    /**
     * Shares to the WeChat timeline; shareToWeiXin below differs only in sending to a chat scene.
     */
    public void shareToFriends(String title, String describe, String url, String imagePath) {
        if (null != onShareJumpCompleteListener) {
            onShareJumpCompleteListener.shareJumpStart(ShareType.FRIENDS);
        }
        UtilsTheadPool.runThead(() -> {
            regTWx();
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = describe;
            // If the image path cannot be decoded, the message is sent without a thumbnail.
            Bitmap thumb = BitmapFactory.decodeFile(imagePath);
            if (thumb != null)
                msg.thumbData = compressImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            if (mIwxapi != null) mIwxapi.sendReq(req);
            // Fires even when mIwxapi was null and nothing was sent.
            if (null != onShareJumpCompleteListener) {
                onShareJumpCompleteListener.shareJumpCompleted(ShareType.FRIENDS);
            }
        });

    }

    public void shareToWeiXin(String title, String describe, String url, String imagePath) {
        if (null != onShareJumpCompleteListener) {
            onShareJumpCompleteListener.shareJumpStart(ShareType.WEIXIN);
        }
        UtilsTheadPool.runThead(() -> {
            regTWx();
            final WXWebpageObject wxMediaMessage = new WXWebpageObject();
            wxMediaMessage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(wxMediaMessage);
            msg.title = title;
            msg.description = describe;
            Bitmap thumb = BitmapFactory.decodeFile(imagePath);
            if (thumb != null) msg.thumbData = compressImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            if (mIwxapi != null) mIwxapi.sendReq(req);
            if (null != onShareJumpCompleteListener) {
                onShareJumpCompleteListener.shareJumpCompleted(ShareType.WEIXIN);
            }
        });
    }

    public enum ShareType {
        QQ, WEIXIN, QZONE, FRIENDS
    }


    /**
     * Unlike the WeChat paths, a missing QQ app is caught before the listener is told anything.
     */
    public void shareToQzone(String title, String describe, String url, String imagePath) {
        if (!isInstallQQ()) {
            context.runOnUiThread(() -> Toast.makeText(context, "还没有安装QQ,安装后重试", Toast.LENGTH_SHORT).show());
            return;
        }
        if (null != onShareJumpCompleteListener) {
            onShareJumpCompleteListener.shareJumpStart(ShareType.QZONE);
        }
        UtilsTheadPool.runThead(() -> {
            final Bundle share = new Bundle();
            share.putInt("req_type", 1);
            share.putString("title", title);
            //分享的消息摘要
            share.putString("summary", describe);
            ArrayList<String> ImageNameArr = new ArrayList<>();
            ImageNameArr.add(imagePath);
            // Qzone takes the image as a list of paths, whereas shareToQQ passes a single string.
            share.putStringArrayList("imageUrl", ImageNameArr);
            ELog.i("putStringArrayList", ImageNameArr.toString());
            //这条分享消息被好友点击后的跳转URL。
            share.putString("targetUrl", url);
            // The SDK call is posted to the UI thread, and only onComplete sends the completion
            // broadcast; errors are just logged.
            context.runOnUiThread(() -> mTencent.shareToQzone(context, share, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    ELog.i("MyIUiListener", "onError....QZONE，" + e.errorMessage + "," + e.errorDetail);
                }

                @Override
                public void onComplete(Object o) {
                    sendBroadCastComplete();
                }

                @Override
                public void onCancel() {
                }
            }));
            // Runs right after posting, so it comes before the user acts in the QQ screen.
            if (null != onShareJumpCompleteListener) {
                onShareJumpCompleteListener.shareJumpCompleted(ShareType.QZONE);
            }
        });
    }

    public void shareToQQ(String title, String describe, String url, String imagePath) {
        if (!isInstallQQ()) {
            context.runOnUiThread(() -> Toast.makeText(context, "还没有安装QQ,安装后重试", Toast.LENGTH_SHORT).show());
            return;
        }
        if (null != onShareJumpCompleteListener) {
            onShareJumpCompleteListener.shareJumpStart(ShareType.QQ);
        }
        UtilsTheadPool.runThead(() -> {
            final Bundle share = new Bundle();
            share.putInt("req_type", 1);
            share.putString("title", title);
            share.putString("summary", describe);
            share.putString("targetUrl", url);
            share.putString("imageUrl", imagePath);
            share.putInt("cflag", 2);
            share.putString("appName", context.getResources().getString(R.string.app_name));
            context.runOnUiThread(() -> mTencent.shareToQQ(context, share, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    ELog.i("MyIUiListener", "onError...QQ，" + e.errorMessage + "," + e.errorDetail);
                }

                @Override
                public void onComplete(Object o) {
                    sendBroadCastComplete();
                    ELog.i("MyIUiListener", "onComplete");
                }

                @Override
                public void onCancel() {
                    ELog.i("MyIUiListener", "onCancel");
                }
            }));
            if (null != onShareJumpCompleteListener) {
                onShareJumpCompleteListener.shareJumpCompleted(ShareType.QQ);
            }
        });
    }

    /**
     * The broadcast action is the receiver class's canonical name, with tagresultcode set to 1.
     */
    private void sendBroadCastComplete() {
        Intent intent = new Intent(OpenWeiXinBackSuccessReceiver.class.getCanonicalName());
        intent.putExtra("tagresultcode", 1);
        Tools.sendMyBroadCastReceiver(context, intent);
    }

    /**
     * Returns the type followed by the current time in milliseconds, so requests made in different
     * milliseconds get different transaction IDs.
     */
    private String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The first pass uses JPEG quality 80; if the result is over the limit, retries start at 99
     * and drop by one each round. The size test divides by 1024 as an integer, so 31743 bytes
     * gives 30 and stops, while 31744 gives 31 and keeps compressing.
     */
    private byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 以80的质量压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 30) { // 循环判断如果压缩后图片是否大于30kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options--;
            if (options == 1) break;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        return baos.toByteArray();
    }

    public void setOnShareJumpCompleteListener(OnShareJumpCompleteListener listener) {
        this.onShareJumpCompleteListener = listener;
    }

}
