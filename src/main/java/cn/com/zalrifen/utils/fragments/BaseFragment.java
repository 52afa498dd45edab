/*
 * Base fragment for hosts that are BaseActivity. onCreateView checks isCanStartThisActivity, reads
 * the arguments and calls initView; onViewCreated then runs findID, initValues, setOnClick and
 * setValuesAfterInit before marking the view as created. Other code reaches the UI by sending
 * messages to parentHandler, a main-looper handler that holds the fragment weakly. It forwards
 * progress, message and parameter-error requests to the activity's handler, passes finishing to
 * the activity, and delivers data and image updates only while the view exists. Receivers
 * registered through the fragment are unregistered when the view is destroyed.
 */
package cn.com.zalrifen.utils.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.IllegalStateException_Adapter;
import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.WeakReferenceHandler;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * Fragment的基类,所在的Activity需要是BaseActivity
 * 创建视图的顺序: initDataByArguments -> initView -> findID -> initValues -> setOnClick -> setValuesAfterInit
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 显示后台用的弹出框
     */
    private static final int SHOW_PROGRESSBAR = 0;
    /**
     * 隐藏后台用的弹出框
     */
    static final int HIDE_PROGRESS = 1;
    /**
     * 显示提示信息
     */
    static final int SHOW_ALL_MESSAGE = 2;
    /**
     * 设置数据,调用setData
     */
    private static final int SET_DATA = 3;
    /**
     * 设置图片(刷新完成),调用setImage
     */
    private static final int SET_IMAGE = 4;
    /**
     * 关闭所在的Activity
     */
    private static final int FINISHED = 5;
    /**
     * 参数错误
     */
    private static final int PARAMETER_ERROR = 6;

    /**
     * 处理UI相关的消息,what为上面的常量
     */
    public Handler parentHandler;

    /**
     * Cached host. onAttach sets it when the context is a BaseActivity; otherwise getMyActivity
     * fills it on first use.
     */
    private BaseActivity mActivity;
    /**
     * True only from the end of onViewCreated until onDestroyView. ParentHandler drops SET_DATA
     * and SET_IMAGE while it is false, so updates sent before the view is ready, or after it is
     * gone, do nothing.
     */
    private boolean isCreateView = false;
    private boolean isPause = false;
    /**
     * Changed only through setPauseOperation; the lifecycle methods here leave it alone.
     */
    private boolean isPauseOperation = false;
    /**
     * Receivers registered through fragmentRegisterReceriver. It is a HashSet, so the same
     * receiver object is tracked once even if it is registered twice.
     */
    private final HashSet<MyBroadCastReceiver<?>> broadcastReceivers = new HashSet<>();
    /**
     * Monitor used by updateListView around the adapter update.
     */
    private final Object object = new Object();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parentHandler stays null until onCreate runs. It then lives until onDestroy empties its
        // queue.
        parentHandler = new ParentHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ELog.i("onCreateView", getClass().getSimpleName());
        // Reset first, so a view that is refused or rebuilt does not count as created until
        // onViewCreated finishes again.
        isCreateView = false;
        // 不能显示当前的Fragment时不创建视图
        if (!isCanStartThisActivity()) {
            // With a null view the framework does not call onViewCreated, so the init chain is
            // skipped and isCreateView stays false.
            return null;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments are read before initView so that initView can use them. Without arguments
            // this hook is not called.
            initDataByArguments(arguments);
        }
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findID();
        initValues();
        setOnClick();
        setValuesAfterInit();
        // Set only after the four init steps, so ParentHandler delivers SET_DATA and SET_IMAGE
        // only from here on.
        isCreateView = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroyView() {
        // The flag is cleared before the view goes, so handler updates that arrive during teardown
        // are ignored. Receivers are tied to the view's lifetime, not the fragment's.
        isCreateView = false;
        unRegisterAllBroadCastReceiver();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (parentHandler != null) {
            // A null token removes every pending callback and message, so no queued update runs
            // after destroy.
            parentHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 所在的Activity
     */
    public BaseActivity getMyActivity() {
        // Falls back to getActivity when onAttach did not see a BaseActivity. The cast throws
        // ClassCastException if the host is some other activity, and a null host stays null.
        if (mActivity == null) {
            mActivity = (BaseActivity) getActivity();
        }
        return mActivity;
    }

    /**
     * 在FragmentManager中使用的tag
     */
    public String getFragmentTag() {
        // The simple class name, so two instances of the same class share one tag.
        return getClass().getSimpleName();
    }

    /**
     * 视图是否已经创建并初始化完成
     */
    public boolean isCreateView() {
        return isCreateView;
    }

    /**
     * 当前是否处于暂停状态
     */
    public boolean isPause() {
        return isPause;
    }

    /**
     * 是否是被手动暂停的(例如切换选项卡时)
     */
    public boolean isPauseOperation() {
        return isPauseOperation;
    }

    public void setPauseOperation(boolean pauseOperation) {
        isPauseOperation = pauseOperation;
    }

    /**
     * 是否可以显示当前的Fragment(权限等),不可以时不创建视图
     */
    protected boolean isCanStartThisActivity() {
        return true;
    }

    /**
     * 读取setArguments传来的参数,在initView之前调用
     */
    protected void initDataByArguments(Bundle arguments) {
    }

    /**
     * 初始化视图
     *
     * @return Fragment的视图
     */
    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 查找相关ID
     */
    public void findID() {
    }

    /**
     * 初始化数据,在findID之后调用
     */
    public void initValues() {
    }

    /**
     * 给相应的view设定监听事件
     */
    public abstract void setOnClick();

    /**
     * 在setOnClick之后调用
     */
    protected void setValuesAfterInit() {
    }

    /**
     * 设置数据,由parentHandler在主线程调用
     */
    protected void setData() {
    }

    /**
     * 设置数据,由parentHandler在主线程调用
     */
    protected void setData(Object object) {
    }

    /**
     * 设置图片(或结束刷新),由parentHandler在主线程调用
     */
    protected void setImage() {
    }

    /**
     * 设置图片(或结束刷新),由parentHandler在主线程调用
     */
    protected void setImage(Object object) {
    }

    /**
     * 注册广播接收器,视图销毁时自动注销
     */
    public void fragmentRegisterReceriver(MyBroadCastReceiver<?> receiver) {
        if (receiver == null) throw new NullPointerException("receiver is not allow NULL");
        Activity activity = getMyActivity();
        // The broadcast must carry a permission built from the package name plus ".receiver"; for
        // a package named x.y that is x.y.receiver. Only senders that hold it reach the receiver.
        String permission = UtilsAboutSystem.getPackageName(activity) + ".receiver";//注册广播所需的权限
        ELog.i("fragmentRegisterReceriver", permission + ",receiver:" + receiver.getClass().getSimpleName());
        // Registered on the activity, so it must be unregistered on that same activity, which
        // unRegisterAllBroadCastReceiver does. The null scheduler makes onReceive run on the main
        // thread.
        activity.registerReceiver(receiver, receiver.getIntentFilter(), permission, null);
        // Recorded only after registerReceiver returns, so a failed registration leaves nothing to
        // unregister.
        broadcastReceivers.add(receiver);
    }

    private void unRegisterAllBroadCastReceiver() {
        Activity activity = getMyActivity();
        // With no activity the loop skips every receiver, and the set is still cleared below.
        for (MyBroadCastReceiver<?> receiver : broadcastReceivers) {
            if (receiver != null && activity != null) {
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered. It is caught here so one failure does not stop the rest.
                    activity.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        broadcastReceivers.clear();
    }

    /**
     * 在主线程中用list的数据更新adapter
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void updateListView(final IllegalStateException_Adapter<?> adapter, final List<?> list, Activity activity) {
        // If any argument is null, nothing happens.
        if (adapter != null && list != null && activity != null) {
            activity.runOnUiThread(() -> {
                // The list is copied into a new Vector on the UI thread, so the adapter gets its
                // own collection rather than the caller's list.
                Vector vector = new Vector<>(list);
                // Locks on the fragment's own monitor object, which this class uses only here.
                synchronized (object) {  //防止 对adapter 在vector操作过程中被修改
                    ((IllegalStateException_Adapter) adapter).setVector(vector);
                }
            });
        }
    }

    /**
     * Static, so it holds no hidden reference to the fragment; the weak reference in
     * WeakReferenceHandler is its only link.
     */
    private static class ParentHandler extends WeakReferenceHandler<BaseFragment> {

        ParentHandler(BaseFragment reference) {
            super(reference);
        }

        @Override
        public void WeakReferenceHandleMessage(BaseFragment baseFragment, Message msg) {
            ELog.i("handleMessage", baseFragment.getClass().getSimpleName() + " msg.what=" + msg.what);
            // The host can be null once the fragment is detached, so each case that needs the
            // activity checks it.
            BaseActivity activity = baseFragment.getMyActivity();
            switch (msg.what) {
                case SHOW_PROGRESSBAR:
                case HIDE_PROGRESS:
                case SHOW_ALL_MESSAGE:
                    // 弹出框和提示信息由所在的Activity处理
                    if (activity != null) {
                        // The what value and payload go over unchanged, so the activity's handler
                        // reads these three message types with its own handling.
                        EMessage.obtain(activity.parentHandler, msg.what, msg.arg1, msg.arg2, msg.obj);
                    }
                    break;
                case SET_DATA:
                    // Ignored before onViewCreated finishes and after onDestroyView, so the views
                    // set up in findID exist whenever setData runs.
                    if (!baseFragment.isCreateView) return;
                    // A null obj selects the no-argument overload, so setData(Object) never
                    // receives null.
                    if (msg.obj == null) {
                        baseFragment.setData();
                    } else {
                        baseFragment.setData(msg.obj);
                    }
                    break;
                case SET_IMAGE:
                    // Same rule as SET_DATA: nothing happens unless the view is created, and a
                    // null obj selects setImage().
                    if (!baseFragment.isCreateView) return;
                    if (msg.obj == null) {
                        baseFragment.setImage();
                    } else {
                        baseFragment.setImage(msg.obj);
                    }
                    break;
                case FINISHED:
                    if (activity != null) {
                        // Closing is left to the host's finishByUI.
                        activity.finishByUI();
                    }
                    break;
                case PARAMETER_ERROR:
                    if (activity != null) {
                        // Ignores msg.obj and shows a fixed text through the activity's
                        // SHOW_ALL_MESSAGE with ALL_ALLOW_SHOW_MSG.
                        EMessage.obtain(activity.parentHandler, BaseActivity.SHOW_ALL_MESSAGE,
                                BaseActivity.ALL_ALLOW_SHOW_MSG, "参数错误");
                    }
                    break;
            }
        }
    }
}
