// Stand-in for the QQ open SDK's IUiListener (not served by any registry).
package com.tencent.tauth;

/**
 * QQ登录/分享结果回调
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
