/*
 * Base listener that ignores start, finish and no-response events, leaving subclasses to implement
 * testSuccess, test200Null and testNot200.
 */
package cn.com.zalrifen.utils.interfaces;

import cn.com.zalrifen.utils.domains.JustForResultCode;

public abstract class OnTestJustForResultCodeSuccessOrNullListener<T extends JustForResultCode> implements OnTestJustForResultCodeListener<T> {

    @Override
    public void testGetNetStart() {
        //有的时候不需要显示等待...
    }

    @Override
    public void testGetNetOver() {
        //有的时候不需要显示等待...

    }
    @Override
    public void testNull(String url, String reuquestType, int page, boolean isNetError) {
        //有的时候 只在乎成功获取数据

    }


}
