/*
 * Wraps a fragment's content for network loading. onCreateView lets BaseFragment build the data
 * view, then places it in a FrameLayout under an optional title and hands both to the
 * LayoutChangeWithNet of a newly created layoutChangeWithNetHelper. onViewCreated starts the first
 * request and subscribes to sticky FileServerAddr events; onDestroy unsubscribes and destroys the
 * helper. Request results come back through the OnLayoutChangeWithNetHelperListener methods, and
 * errors and the end of each request are sent to parentHandler.
 */
package cn.com.zalrifen.utils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.OnLayoutChangeWithNetHelperListener;
import cn.com.zalrifen.utils.services.LayoutChangeWithNet;
import cn.com.zalrifen.utils.services.LayoutChangeWithNetHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 需要联网获取数据的Fragment的基类
 * 视图由标题(isNeedTitle时)和数据视图(initView)组成,数据视图上覆盖加载中/网络错误/没有数据的覆盖层,
 * 由layoutChangeWithNetHelper根据网络请求的结果切换;获取成功后在主线程调用getDataFromNetSuccess2InitView
 *
 * @param <T> 服务端返回的数据
 */
public abstract class BaseFragmentWithGetNet<T extends JustForResultCode> extends BaseFragment
        implements OnLayoutChangeWithNetHelperListener<T> {

    /**
     * 作为网络请求的监听传入ToolsObjectWithNet
     */
    protected LayoutChangeWithNetHelper<T> layoutChangeWithNetHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view can be created again after onDestroyView, so a helper left from the earlier
        // view is destroyed before a new one replaces it.
        if (layoutChangeWithNetHelper != null) {
            layoutChangeWithNetHelper.destroy();
        }
        // Created before super.onCreateView, so initView and the later init hooks already see a
        // helper.
        layoutChangeWithNetHelper = new LayoutChangeWithNetHelper<>(getMyActivity(), this);
        View dataView = super.onCreateView(inflater, container, savedInstanceState);
        if (dataView == null) {
            // Null when BaseFragment refused the view. No wrapper is built, onViewCreated does not
            // run, and no request starts.
            return null;
        }
        LinearLayout root = new LinearLayout(getMyActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        if (isNeedTitle()) {
            View titleView = getTitleView();
            if (titleView != null) {
                ViewGroup.LayoutParams params = titleView.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                root.addView(titleView, params);
            }
        }
        FrameLayout containerView = new FrameLayout(getMyActivity());
        // Height 0 with weight 1 makes the container fill all the space below the title.
        root.addView(containerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LayoutChangeWithNet layoutChangeWithNet = layoutChangeWithNetHelper.getLayoutChangeWithNet();
        layoutChangeWithNet.setActivityContainerView(containerView);
        layoutChangeWithNet.setActivityDataView(dataView);
        // The root, not dataView, becomes the fragment's view, so onViewCreated receives this
        // LinearLayout.
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts after BaseFragment's init chain, so fields set in findID and
        // initValues are ready. Each new view starts another request.
        getDataFromNet();
        // Registering delivers the latest sticky address at once. The check matters because
        // onViewCreated can run again for a new view while the fragment is still registered.
        if (isNeed2GetFileServer() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing in onDestroy rather than onDestroyView keeps the subscription across view
        // rebuilds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (layoutChangeWithNetHelper != null) {
            layoutChangeWithNetHelper.destroy();
        }
    }

    /**
     * 联网获取数据,子类在这里发起请求;这里显示加载中的覆盖层
     */
    protected void getDataFromNet() {
        if (layoutChangeWithNetHelper != null) {
            // Switches the overlay to loading. The helper is null only before the first
            // onCreateView.
            layoutChangeWithNetHelper.getDataFromNetStart();
        }
    }

    /**
     * 获取数据成功后在主线程调用,用来显示数据
     */
    @Override
    public void getDataFromNetSuccess2InitView() {
    }

    /**
     * 标题视图,isNeedTitle为true时显示在数据视图的上方
     */
    @Override
    public View getTitleView() {
        // Returning null shows no title even when isNeedTitle is true.
        return null;
    }

    /**
     * 是否需要标题
     */
    @Override
    public boolean isNeedTitle() {
        // The default has no title; a subclass must return true here and a non-null getTitleView
        // for one to appear.
        return false;
    }

    /**
     * 点击网络错误或者没有数据的覆盖层时重新获取数据
     */
    @Override
    public void OnReLoading() {
        getDataFromNet();
    }

    @Override
    public void showErrorMsgWithToast(String s) {
        // Sends the text to parentHandler as SHOW_ALL_MESSAGE, which ParentHandler forwards to the
        // host activity's handler.
        EMessage.obtain(parentHandler, SHOW_ALL_MESSAGE, s);
    }

    /**
     * 开始网络请求,子类可以在这里显示刷新的动画
     */
    @Override
    public void testGetNetStart() {
    }

    /**
     * 网络请求结束:关闭请求前显示的加载框(parentHandler 0),子类可以在这里结束刷新的动画
     */
    @Override
    public void testGetNetOver() {
        // HIDE_PROGRESS carries no payload; ParentHandler forwards it to the host activity's
        // handler.
        EMessage.obtain(parentHandler, HIDE_PROGRESS);
    }

    /**
     * 是否需要在获取到文件服务器的地址后刷新(upDataListByGetFileServerSuccess)
     */
    protected boolean isNeed2GetFileServer() {
        return true;
    }

    /**
     * 获取到文件服务器的地址后在主线程调用,用来刷新需要文件服务器的内容(例如图片)
     */
    protected abstract void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr);

    /**
     * 接收文件服务器地址(sticky事件)
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void todoEventBusForGetFileServer(FileServerAddr fileServerAddr) {
        if (fileServerAddr != null) {
            // Delivered on the main thread; null events are ignored.
            upDataListByGetFileServerSuccess(fileServerAddr);
        }
    }
}
