/*
 * Hooks a screen gives LayoutChangeWithNetHelper: rebuilding views after data arrives, judging a
 * result through isHadData, an optional title view, reloading, toast errors, and request start,
 * finish and success notices.
 */
package cn.com.zalrifen.utils.interfaces;

import android.view.View;

import cn.com.zalrifen.utils.domains.JustForResultCode;

/**
 * 使用LayoutChangeWithNetHelper这个类
 *
 * @param <T>
 */
public interface OnLayoutChangeWithNetHelperListener<T extends JustForResultCode> {
    //load工具类刷新掉这个方法
    void getDataFromNetSuccess2InitView();

    boolean isHadData(T t);

    View getTitleView();

    boolean isNeedTitle();

    void OnReLoading();

    void showErrorMsgWithToast(String s);

    void testGetNetStart();

    void testGetNetOver();

    void testSuccess2(T t, String url, String reuquestType, int page);
}
