/*
 * Links network result checks to a LayoutChangeWithNet overlay and a listener. From the result
 * object, the msg and url strings and startIndex, the test methods choose the error overlay, the
 * empty overlay with a message, a toast through the listener, or success. Success goes through the
 * internal handler: one message removes the overlay, then a second asks the listener to build its
 * view. destroy clears queued messages and drops the overlay and listener, after which the
 * null-checked calls do nothing.
 */
package cn.com.zalrifen.utils.services;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.R;
import cn.com.zalrifen.utils.WeakReferenceHandler;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.interfaces.OnLayoutChangeWithNetHelperListener;
import cn.com.zalrifen.utils.interfaces.OnTestJustForResultCodeListener;

public class LayoutChangeWithNetHelper<T extends JustForResultCode> implements OnTestJustForResultCodeListener<T> {

    private OnLayoutChangeWithNetHelperListener<T> onLayoutChangeWithNetHelperListener;

    private LayoutChangeWithNet layoutChangeWithNet;

    public LayoutChangeWithNet getLayoutChangeWithNet() {
        return layoutChangeWithNet;
    }

    static final int GETNET_DATA_FROM_NET_SUCCESS = 60;
    static final int UPDATA_LISTVIEW = 70;

    /**
     * Message for the empty overlay when the result code is 200 but there is no data; null or
     * empty falls back to the built-in default text.
     */
    private String is200WithOutDataMsg;

    /**
     * Pending messages are removed first so a queued success cannot reach the listener; both
     * references are then nulled so later callbacks hit the null checks.
     */
    public void destroy() {
        if (parentWitchNetHandler != null) {
            parentWitchNetHandler.removeCallbacksAndMessages(null);
        }
        if (layoutChangeWithNet != null) {
            layoutChangeWithNet.destory();
            layoutChangeWithNet = null;
        }

        onLayoutChangeWithNetHelperListener = null;
    }

    public LayoutChangeWithNetHelper(Context context,OnLayoutChangeWithNetHelperListener<T> onLayoutChangeWithNetHelperListener) {
        this.onLayoutChangeWithNetHelperListener = onLayoutChangeWithNetHelperListener;

        layoutChangeWithNet = initNetLoadingView(context);
    }

    private LayoutChangeWithNet initNetLoadingView(Context context) {
        // Anonymous subclass that forwards overlay taps to the listener's OnReLoading.
        LayoutChangeWithNet layoutChangeWithNet = new LayoutChangeWithNet(context) {

            @Override
            public void reloading() {//点击覆盖层重新加载时调用
                if (onLayoutChangeWithNetHelperListener != null) onLayoutChangeWithNetHelperListener.OnReLoading();
            }
        };

        // Entries line up with modes {loading, error, empty}; the loading image is never shown,
        // because loading hides the image block.
        int[] ress = new int[]{R.mipmap.ic_launcher, R.mipmap.net_result_error, R.mipmap.net_result_empty};
        int[] modes = LayoutChangeWithNet.modes;
        layoutChangeWithNet.setModeRess(ress, modes);
        return layoutChangeWithNet;
    }

    @Override
    public void testNull(String msg, String url, int startIndex, boolean isShowToast) {
        // Error overlay only when msg and url are both empty and startIndex is below 2, e.g.
        // (null, null, 0); with startIndex 2, only a toast with null text is requested and the
        // overlay stays as it is.
        if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(url) && startIndex < 2) {
            getDataFromNetError(isShowToast);
        }else {
            if (onLayoutChangeWithNetHelperListener != null) onLayoutChangeWithNetHelperListener.showErrorMsgWithToast(null);
        }
    }

    @Override
    public void testNot200(T t, String msg, String url, int startIndex) {
        // Toast path when exactly one of msg and url is empty or startIndex is 2 or more; e.g. msg
        // "a" with a null url toasts t's message, or an empty string if t is null.
        if (TextUtils.isEmpty(msg) != TextUtils.isEmpty(url) || startIndex >= 2) {
            ELog.i("testNot200","....2 "+onLayoutChangeWithNetHelperListener);
            if (onLayoutChangeWithNetHelperListener != null) onLayoutChangeWithNetHelperListener.showErrorMsgWithToast(t!= null?t.getMessage():"");
            return;
        }
        // Empty overlay text is t's own message when its result code is not 200, otherwise
        // is200WithOutDataMsg or the default; a null t is treated like code 200.
        ELog.i("testNot200","....1");
        //resultCode非200，或为200但没有数据时执行
        getDataFromNetDataEmpty(t != null && t.getResultCode() != 200 ? t.getMessage() : (!TextUtils.isEmpty(is200WithOutDataMsg)?is200WithOutDataMsg:"没有找到任何内容"));
    }

    public void setIs200WithOutDataMsg(String is200WithOutDataMsg) {
        this.is200WithOutDataMsg = is200WithOutDataMsg;
    }

    @Override
    public void testSuccess(T t, String msg, String url, int startIndex) {
        //resultCode为200时执行,判断数据是否为空
        if (onLayoutChangeWithNetHelperListener != null && onLayoutChangeWithNetHelperListener.isHadData(t)) {
            // isHadData decides whether there is data; testSuccess2 runs before the success
            // message is posted.
            onLayoutChangeWithNetHelperListener.testSuccess2(t,msg,url,startIndex);
            getDataFromNetSuccess();//该方法内部实现对界面的刷新...的方法
        }else {
            // With no data, the empty overlay appears only when msg and url are both empty or both
            // set and startIndex is below 2, since test200Null passes to testNot200, which repeats
            // that test; any other case changes nothing.
            if (TextUtils.isEmpty(msg) == TextUtils.isEmpty(url) && startIndex < 2) {
                test200Null(t,msg,url,startIndex);
            }
        }
    }

    @Override
    public void test200Null(T t, String msg, String url, int startIndex) {
        testNot200(t, msg, url, startIndex);
    }

    @Override
    public void testGetNetOver() {
        if (onLayoutChangeWithNetHelperListener != null) onLayoutChangeWithNetHelperListener.testGetNetOver();
    }

    @Override
    public void testGetNetStart() {
        if (onLayoutChangeWithNetHelperListener != null) onLayoutChangeWithNetHelperListener.testGetNetStart();
    }

    public void updataListView() {
        EMessage.obtain(parentWitchNetHandler, UPDATA_LISTVIEW);
    }


    public void getDataFromNetSuccess() {
        // The handler switches the overlay to success and then posts UPDATA_LISTVIEW, so the view
        // rebuild runs as a separate, later message.
        EMessage.obtain(parentWitchNetHandler, GETNET_DATA_FROM_NET_SUCCESS);
    }

    public void getDataFromNetDataEmpty(String msg) {
        ELog.i("testNot200","....msg:" + msg + ",layoutChangeWithNet :" + layoutChangeWithNet);
        if (layoutChangeWithNet != null) {
            // Does nothing after destroy, when layoutChangeWithNet is null.
            layoutChangeWithNet.empty();
            layoutChangeWithNet.setErrorMsg(msg);
        }
    }

    public void getDataFromNetStart() {
        if (layoutChangeWithNet != null) layoutChangeWithNet.loading();
    }



    public void testSuccessWithOutNet() {
        // Runs the success check with no result object: if isHadData(null) is true the overlay
        // goes to success; otherwise startIndex 0 and two null strings lead to the empty overlay
        // with is200WithOutDataMsg or the default text.
        testSuccess(null, null, null,0);
    }

    private void getDataFromNetError(boolean isShowToast) {
        // The toast appears only when asked for; the error overlay is requested either way.
        if (isShowToast) {
            if (onLayoutChangeWithNetHelperListener != null) onLayoutChangeWithNetHelperListener.showErrorMsgWithToast(null);
        }
        if (layoutChangeWithNet != null) layoutChangeWithNet.netError();
    }

    /**
     * A field initializer, so it is created before the constructor body runs and exists for every
     * method.
     */
    private ParentWitchNetHandler parentWitchNetHandler = new ParentWitchNetHandler(this);





    //****************************************** Handler
    private static class ParentWitchNetHandler extends WeakReferenceHandler<LayoutChangeWithNetHelper>{

        ParentWitchNetHandler(LayoutChangeWithNetHelper mLayoutChangeWithNetHelper) {
            super(mLayoutChangeWithNetHelper);
        }

        @Override
        public void WeakReferenceHandleMessage(LayoutChangeWithNetHelper layoutChangeWithNetHelper, Message msg) {
            switch (msg.what) {
                case GETNET_DATA_FROM_NET_SUCCESS:
                    if (layoutChangeWithNetHelper.layoutChangeWithNet != null) layoutChangeWithNetHelper.layoutChangeWithNet.success();
                    EMessage.obtain(layoutChangeWithNetHelper.parentWitchNetHandler, UPDATA_LISTVIEW);
                    break;
                case UPDATA_LISTVIEW:
                    if (layoutChangeWithNetHelper.onLayoutChangeWithNetHelperListener != null) {
                        // The rebuild is skipped for an activity that is finishing or a fragment
                        // whose view is not created; a listener of any other type is never called
                        // here.
                        if (layoutChangeWithNetHelper.onLayoutChangeWithNetHelperListener instanceof BaseActivityWithGetNet) {

                            if (!((BaseActivityWithGetNet) layoutChangeWithNetHelper.onLayoutChangeWithNetHelperListener).isFinishing()) layoutChangeWithNetHelper.onLayoutChangeWithNetHelperListener.getDataFromNetSuccess2InitView();

                        } else if (layoutChangeWithNetHelper.onLayoutChangeWithNetHelperListener instanceof BaseFragmentWithGetNet) {

                            if (((BaseFragmentWithGetNet) layoutChangeWithNetHelper.onLayoutChangeWithNetHelperListener).isCreateView()) layoutChangeWithNetHelper.onLayoutChangeWithNetHelperListener.getDataFromNetSuccess2InitView();
                        }
                    }
                    break;
            }
        }
    }

}
