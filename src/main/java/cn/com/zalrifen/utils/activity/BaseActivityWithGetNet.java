/*
 * Builds an activity screen whose data comes from the network. initView stacks an optional title
 * above a FrameLayout that fills the remaining height, then hands the container and the subclass's
 * data view to the LayoutChangeWithNet of layoutChangeWithNetHelper, which also listens to the
 * request. getDataFromNet and OnReLoading switch that helper to loading, and error text goes to
 * parentHandler. After the view is built, onCreate subscribes to sticky FileServerAddr events;
 * onDestroy unsubscribes and destroys the helper.
 */
package cn.com.zalrifen.utils.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.R;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.OnLayoutChangeWithNetHelperListener;
import cn.com.zalrifen.utils.services.LayoutChangeWithNet;
import cn.com.zalrifen.utils.services.LayoutChangeWithNetHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 需要联网获取数据的Activity的基类
 * 界面由标题(isNeedTitle时,getTitleView)和数据视图(initViewWithNet)组成,数据视图上覆盖加载中/网络错误/没有数据的覆盖层,
 * 由layoutChangeWithNetHelper根据网络请求的结果切换;获取成功后在主线程调用getDataFromNetSuccess2InitView
 *
 * @param <T> 服务端返回的数据
 */
public abstract class BaseActivityWithGetNet<T extends JustForResultCode> extends BaseActivity
        implements OnLayoutChangeWithNetHelperListener<T> {

    /**
     * 作为网络请求的监听传入ToolsObjectWithNet
     */
    protected LayoutChangeWithNetHelper<T> layoutChangeWithNetHelper;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The helper is created first because the container and data view are attached to its
        // LayoutChangeWithNet below. onCreate also treats a non-null helper as the sign that
        // initView ran.
        layoutChangeWithNetHelper = new LayoutChangeWithNetHelper<>(getMyActivity(), this);

        LinearLayout root = new LinearLayout(getMyActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(isNeedFitsSystemWindows());
        if (isNeedTitle()) {
            View titleView = getTitleView();
            if (titleView != null) {
                // A title view that already has layout params keeps them; the default getTitleView
                // sets a fixed height. Otherwise it gets full width and wrap-content height.
                ViewGroup.LayoutParams params = titleView.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                root.addView(titleView, params);
            }
        }
        FrameLayout containerView = new FrameLayout(getMyActivity());
        // Height 0 with weight 1 gives the container all the height left under the title. For
        // example, a 1920px root with a 150px title leaves 1770px.
        root.addView(containerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LayoutChangeWithNet layoutChangeWithNet = layoutChangeWithNetHelper.getLayoutChangeWithNet();
        layoutChangeWithNet.setActivityContainerView(containerView);
        View dataView = initViewWithNet(savedInstanceState);
        // Only a non-null data view is passed on; with null, this method adds no data view to the
        // container.
        if (dataView != null) {
            layoutChangeWithNet.setActivityDataView(dataView);
        }
        // afterInitView runs after setContentView, so subclasses can already look up views inside
        // the installed layout.
        setContentView(root);
        afterInitView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 界面初始化完成后再接收文件服务器地址(不能启动当前activity时不会初始化界面)
        if (layoutChangeWithNetHelper != null && isNeed2GetFileServer()
                && !EventBus.getDefault().isRegistered(this)) {
            // Registering also delivers the latest sticky FileServerAddr at once, so an address
            // posted before this activity existed still reaches upDataListByGetFileServerSuccess.
            // The isRegistered check avoids registering the same subscriber twice, which EventBus
            // rejects with an exception.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void childResume() {
    }

    /**
     * 初始化数据视图
     *
     * @return 显示在标题下方的数据视图
     */
    protected abstract View initViewWithNet(Bundle savedInstanceState);

    /**
     * 界面设置完成后调用(例如在这里绑定控件)
     */
    protected void afterInitView() {
    }

    /**
     * 标题视图,默认为通用的标题栏(返回键、标题、右侧按钮)
     */
    @Override
    public View getTitleView() {
        // Inflated with no parent, so the view has no layout params of its own; the fixed-height
        // params set next are the ones initView reuses.
        View titleView = View.inflate(getMyActivity(), R.layout.title_allactivity, null);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getTitleViewHeight()));
        return titleView;
    }

    /**
     * 是否需要标题
     */
    @Override
    public boolean isNeedTitle() {
        // Returning false leaves out the title, so the container fills the whole root.
        return true;
    }

    /**
     * 通用标题栏的高度
     */
    protected int getTitleViewHeight() {
        // getDimension returns pixels as a float, and the cast truncates: 48.7px becomes 48.
        return (int) getResources().getDimension(R.dimen.title_height);
    }

    /**
     * 根布局是否需要fitsSystemWindows(为内容留出状态栏的位置)
     */
    protected boolean isNeedFitsSystemWindows() {
        // Applied to the root LinearLayout built in initView.
        return true;
    }

    /**
     * 联网获取数据,子类在这里发起请求;这里显示加载中的覆盖层
     */
    @Override
    public void getDataFromNet() {
        // Switches the helper to its loading overlay after the base call. It is skipped when
        // initView never created the helper.
        super.getDataFromNet();
        if (layoutChangeWithNetHelper != null) {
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
     * 点击网络错误或者没有数据的覆盖层时重新获取数据
     */
    @Override
    public void OnReLoading() {
        // Retrying goes through getDataFromNet, so the loading overlay shows again and any
        // subclass override sends its request again.
        getDataFromNet();
    }

    @Override
    public void showErrorMsgWithToast(String s) {
        // Sends the text to parentHandler as SHOW_ALL_MESSAGE rather than showing it here; the
        // inherited handler decides how it is displayed.
        EMessage.obtain(parentHandler, SHOW_ALL_MESSAGE, s);
    }

    /**
     * 开始网络请求,子类可以在这里显示刷新的动画
     */
    @Override
    public void testGetNetStart() {
    }

    /**
     * 网络请求结束,子类可以在这里结束刷新的动画
     */
    @Override
    public void testGetNetOver() {
    }

    /**
     * 是否需要在获取到文件服务器的地址后刷新(upDataListByGetFileServerSuccess)
     */
    protected boolean isNeed2GetFileServer() {
        // Returning false stops onCreate from subscribing, so upDataListByGetFileServerSuccess is
        // then never called.
        return true;
    }

    /**
     * 获取到文件服务器的地址后在主线程调用,用来刷新需要文件服务器的内容(例如图片)
     */
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {
    }

    /**
     * 接收文件服务器地址(sticky事件)
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void todoEventBusForGetFileServer(FileServerAddr fileServerAddr) {
        // Delivered on the main thread (ThreadMode.MAIN), so the subclass hook may touch views.
        // Null events are ignored.
        if (fileServerAddr != null) {
            upDataListByGetFileServerSuccess(fileServerAddr);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because registration is skipped when initView did not run or
        // isNeed2GetFileServer returned false.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The helper is null when initView never ran.
        if (layoutChangeWithNetHelper != null) {
            layoutChangeWithNetHelper.destroy();
        }
    }
}
