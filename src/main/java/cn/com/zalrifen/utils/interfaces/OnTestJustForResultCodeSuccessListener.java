/*
 * Adapts a LayoutChangeWithNetHelper to the result callback contract. Every outcome except
 * success, along with the start and finish notices, goes unchanged to the helper given at
 * construction. Subclasses supply only testSuccess, which keeps the shared handling of empty,
 * failed and in-progress states in the helper.
 */
package cn.com.zalrifen.utils.interfaces;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.services.LayoutChangeWithNetHelper;

public abstract class OnTestJustForResultCodeSuccessListener<T extends JustForResultCode> implements OnTestJustForResultCodeListener<T> {

    /**
     * Must be non-null, because every forwarding method uses it without a check.
     */
    private LayoutChangeWithNetHelper<T> layoutChangeWithNetHelper;

    public OnTestJustForResultCodeSuccessListener(LayoutChangeWithNetHelper<T> layoutChangeWithNetHelper) {
        this.layoutChangeWithNetHelper = layoutChangeWithNetHelper;
    }

    @Override
    public void test200Null(T t, String url, String reuquestType, int page) {// 200,但是数据是null
        layoutChangeWithNetHelper.test200Null(t, url, reuquestType, page);
    }


    @Override
    public void testNot200(T t, String url, String reuquestType, int page) {// 不是200 ,但是数据不是null (有可能是上次参数错误)
        // Logs before forwarding, unlike the other forwarding methods.
        ELog.i("testNot200", "testNot200testNot200");
        layoutChangeWithNetHelper.testNot200(t, url, reuquestType, page);
    }

    @Override
    public void testNull(String url, String reuquestType, int page, boolean isNetError) {
        layoutChangeWithNetHelper.testNull(url, reuquestType, page, isNetError);

    }

    @Override
    public void testGetNetStart() {
        //比如上拉屈西昂的动画
        layoutChangeWithNetHelper.testGetNetStart();
    }

    @Override
    public void testGetNetOver() {
        //收拾上拉刷新的动画
        layoutChangeWithNetHelper.testGetNetOver();
    }
}
