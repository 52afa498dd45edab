package cn.com.zalrifen.utils.interfaces;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.services.LayoutChangeWithNetHelper;

public abstract class OnTestJustForResultCodeSuccessListener<T extends JustForResultCode> implements OnTestJustForResultCodeListener<T> {

    private LayoutChangeWithNetHelper<T> lc1;

    public OnTestJustForResultCodeSuccessListener(LayoutChangeWithNetHelper<T> lc1) {
        this.lc1 = lc1;
    }

    @Override
    public void test200Null(T t, String url, String reuquestType, int page) {// 200,但是数据是null
        lc1.test200Null(t, url, reuquestType, page);
    }


    @Override
    public void testNot200(T t, String url, String reuquestType, int page) {// 不是200 ,但是数据不是null (有可能是上次参数错误)
        ELog.i("testNot200", "testNot200testNot200");
        lc1.testNot200(t, url, reuquestType, page);
    }

    @Override
    public void testNull(String url, String reuquestType, int page, boolean isNetError) {
        lc1.testNull(url, reuquestType, page, isNetError);

    }

    @Override
    public void testGetNetStart() {
        //比如上拉屈西昂的动画
        lc1.testGetNetStart();
    }

    @Override
    public void testGetNetOver() {
        //收拾上拉刷新的动画
        lc1.testGetNetOver();
    }
}
