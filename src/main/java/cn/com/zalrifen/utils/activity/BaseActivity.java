/*
 * A base for this app's screens that fixes the order of the subclass hooks in onCreate and fills
 * an optional shared title bar from Intent extras. Background code talks to the screen by posting
 * the int codes below to parentHandler, whose ParentHandler switch turns them into
 * progress-dialog, toast, data-refresh and finish calls on the activity. The isShowActivity flag,
 * set in onResume and cleared in onPause, decides whether SHOW_PROGRESSBAR and SHOW_ALL_MESSAGE
 * are shown, unless arg1 is ALL_ALLOW_SHOW_MSG. Broadcast receivers registered through
 * activityRegisterReceriver are kept in a set and unregistered in onDestroy. A right swipe and the
 * back key both close the screen through the FINISHED message.
 */
package cn.com.zalrifen.utils.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.IllegalStateException_Adapter;
import cn.com.zalrifen.utils.R;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.WeakReferenceHandler;
import cn.com.zalrifen.utils.fragments.BaseFragment;
import cn.com.zalrifen.utils.interfaces.ProgressDisMissCannotFinishActivity;
import cn.com.zalrifen.utils.receivers.ClearPreActivityReceiver;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;
import cn.com.zalrifen.utils.views.CustomProgressDialog;

import com.github.zackratos.ultimatebar.UltimateBar;

import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public abstract class BaseActivity extends FragmentActivity implements ClearPreActivityReceiver.OnClearPreActivityListener {
    /**
     * Set once per instance from the runtime class, so each subclass logs under its own simple
     * name.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Created in onCreate before the start check, so onDestroy and finishByUI find it even when
     * the activity refuses to start.
     */
    public ParentHandler parentHandler;
    protected CustomProgressDialog mProgressDialog;
    /**
     * False while onCreate runs the setup hooks and true only after the whole title-bar setup has
     * finished.
     */
    protected boolean isInitViewComplete = false;
    /**
     * Turns true on the first focus change and is never reset, so firstWindowFocusChangeDo runs at
     * most once per instance.
     */
    private boolean isFirstWindowFocusChange = false;
    /**
     * 显示后台用的弹出框
     */
    public static final int SHOW_PROGRESSBAR = 0;
    /**
     * 隐藏后台用的弹出框
     */
    public static final int HIDE_PROGRESS = 1;
    /**
     * 显示提示信息
     */
    public static final int SHOW_ALL_MESSAGE = 2;
    /**
     * 关闭当前窗口
     */
    public static final int FINISHED = 3;
    /**
     * get网络数据成功
     */
    public static final int GET_NET_SUCCESS = 200;
    /**
     * 全部全成,后台处理完MESSAGE,UI这做相关处理
     */
    public static final int ALL_COMPLETE = 5;
    /**
     * 设置图片
     */
    public static final int SET_IMAGE = 6;
    /**
     * 设置数据
     */
    public static final int SET_DATA = 7;
    /**
     * 参数错误
     */
    public static final int PARAMETER_ERROR = 8;
    /**
     * 一定要显示的msg
     */
    public static final int ALL_ALLOW_SHOW_MSG = 10;
    /**
     * 没有权限
     */
    public static final int HAD_NO_PERMISSION_WARNING = 11;
    /**
     * 修改 progressBar的Msg
     */
    public static final int CHANGE_PROGRESS_MESSAGE = 12;
    /**
     * Handled by re-posting SHOW_ALL_MESSAGE with ALL_ALLOW_SHOW_MSG, so its text is shown even
     * when the screen is not in front.
     */
    public static final int NO_PERMISSION = 13;

    /**
     * 打开当前窗口时参数key名称
     */
    public static final String TITLE_ACTIVITY = "title";
    /**
     * 无动作
     */
    public static final int SENDRESTYPE_NOTHING = 0;
    /**
     * 发送新的
     */
    public static final int SENDRESTYPE_ADD = 1;
    /**
     * 发送当前的
     */
    public static final int SENDRESTYPE_DOING = 2;
    /**
     * 发送当前的 title
     */
    public static final String SENDRESTYPE_DOING_TITLE = "doing";

    /**
     * 滑动关闭，与水平坐标差
     */
    public static final float defaultCloseMove_X = 600;
    /**
     * 滑动关闭，与垂直坐标差
     */
    public static final float defaultCloseMove_Y = 200;

    /**
     * True between onResume and onPause; ParentHandler drops progress and message requests while
     * it is false unless arg1 is ALL_ALLOW_SHOW_MSG.
     */
    protected boolean isShowActivity = false;

    /**
     * Forwards every focus change to the framework, but calls firstWindowFocusChangeDo only on the
     * first one, which is the first point where the laid-out views have their real sizes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstWindowFocusChange) return;
        isFirstWindowFocusChange = true;
        firstWindowFocusChangeDo();
    }

    /**
     * Callback from the ClearPreActivityReceiver registered in onCreate; it finishes directly
     * instead of posting FINISHED.
     */
    @Override
    public void clearActivity() {
        ELog.i("activityRegisterReceriver", "clearActivity  " + this);
        finish();
    }

    /**
     * 第一次WindowFocusChange事件
     */
    protected void firstWindowFocusChangeDo() {

    }

    /**
     * 标题
     */
    String title;

    /**
     * ParentHandler and the receiver and status-bar code reach the activity through this method,
     * so a subclass override changes the instance they use.
     */
    protected BaseActivity getMyActivity() {
        return this;
    }

    /**
     * 设置显示的标题
     *
     * @param title
     */
    protected void setBaseTitle(final String title) {
        this.title = title;
        // Posting to the UI thread lets background threads call this; it expects the layout to
        // contain tv_title_allactivity, because the lookup result is used without a null check.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.tv_title_allactivity)).setText(title);
            }
        });
    }

    /**
     * 是否可以启动当前activity
     *
     * @return
     */
    public boolean isCanStartThisActivity() {
        return true;
    }

    /**
     * isShowActivity is set before super.onResume so messages posted during resume are not
     * dropped; after childResume, each BaseFragment currently attached gets onHiddenChanged(false)
     * so it can refresh as if it had just become visible.
     */
    @Override
    protected void onResume() {
        isShowActivity = true;
        super.onResume();
        childResume();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment.onHiddenChanged(false);
            }
        }
    }

    public abstract void childResume();

    /**
     * Whenever the system font scale is not 1 (for example 1.3 for large text), the configuration
     * is replaced by a default one and pushed into the Resources, so text keeps the size set in
     * the layouts.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Mirror of onResume: the flag is cleared after super.onPause, and every attached BaseFragment
     * is told it is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isShowActivity = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment.onHiddenChanged(true);
            }
        }
    }

    /**
     * 是否需要连续按返回键两次退出程序
     */
    protected boolean isNeedPress2ToOut() {
        return false;
    }

    /**
     * Counts back presses while the double-back exit is on; a Timer resets it to 0 three seconds
     * after the first press.
     */
    private int keyBackClickCount = 0;

    /**
     * When isNeedPress2ToOut returns true, back key-down events are consumed here, so onKeyDown
     * never sees them and its isBeforeFinish check does not apply.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isNeedPress2ToOut()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The post-increment switches on the old count: 0 shows the hint and starts the
                // reset timer, 1 finishes the screen; any later press before the reset is consumed
                // with no action.
                switch (keyBackClickCount++) {
                    case 0:
                        Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
                        // The Timer runs on its own thread, so the reset happens three seconds
                        // after the first press whatever the UI is doing.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                keyBackClickCount = 0;
                            }
                        }, 3000);
                        break;
                    case 1:
                        finishByUI();
                        overridePendingTransition(R.anim.enter_right2left,
                                R.anim.out_left2right);
                        // The System.exit delay of 500 ms gives the FINISHED message and the exit
                        // animation time to run before the process ends.
                        Timer timer1 = new Timer();
                        timer1.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 500);
                        break;
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Dispatches the message codes declared above to the activity passed to WeakReferenceHandler;
     * the activity is handed to WeakReferenceHandleMessage as its first argument.
     */
    private static class ParentHandler extends WeakReferenceHandler<BaseActivity> {

        ParentHandler(BaseActivity reference) {
            super(reference);
        }

        @Override
        public void WeakReferenceHandleMessage(BaseActivity baseActivity, Message msg) {
            ELog.i("handleMessage", "msg.what=" + msg.what);
            switch (msg.what) {
                case SHOW_PROGRESSBAR:
                    // A show request is dropped while the screen is paused unless arg1 equals
                    // ALL_ALLOW_SHOW_MSG.
                    if (!baseActivity.isShowActivity
                            && msg.arg1 != ALL_ALLOW_SHOW_MSG)
                        return;
                    ELog.i("SHOW_PROGRESSBAR",
                            "(String) msg.obj:" + msg.obj);
                    baseActivity.showProgressDialog((String) msg.obj);
                    break;
                case HIDE_PROGRESS:
                    ELog.i("SHOW_PROGRESSBAR", "HIDE_PROGRESS");
                    baseActivity.hideProgressDialog();
                    break;
                case SHOW_ALL_MESSAGE:
                    // Same visibility rule as SHOW_PROGRESSBAR; a null or empty obj falls back to
                    // a network-failure text.
                    if (msg.arg1 != ALL_ALLOW_SHOW_MSG
                            && !baseActivity.isShowActivity)
                        return;
                    String mesString = (String) msg.obj;
                    if (!TextUtils.isEmpty(mesString)) {
                        Toast.makeText(baseActivity, mesString,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(baseActivity, "网络连接失败，请稍后再试.",
                                Toast.LENGTH_SHORT).show();
                    }
                    // Each message shown also closes the progress dialog, so a background task can
                    // report an error and end the loading state with one message.
                    baseActivity.parentHandler.sendEmptyMessage(HIDE_PROGRESS);
                    break;
                case FINISHED:
                    baseActivity.finish();
                    break;
                case ALL_COMPLETE:
                    baseActivity.finishByUI();
                    break;
                case SET_IMAGE:
                    BaseActivity curActivity = baseActivity.getMyActivity();
                    if (curActivity == null || curActivity.isFinishing()) return;
                    baseActivity.setImage();
                    break;
                case SET_DATA:
                    BaseActivity myActivity = baseActivity.getMyActivity();
                    if (myActivity == null || myActivity.isFinishing()) return;
                    if (msg.obj == null) {
                        baseActivity.setData();
                    } else {
                        baseActivity.setData(msg.obj);
                    }
                    break;
                // The error codes are not shown here directly but re-enter the switch as
                // SHOW_ALL_MESSAGE with arg1 ALL_ALLOW_SHOW_MSG and a fixed text.
                case PARAMETER_ERROR:
                    EMessage.obtain(baseActivity.parentHandler, SHOW_ALL_MESSAGE,
                            ALL_ALLOW_SHOW_MSG, "参数错误");
                    break;
                case HAD_NO_PERMISSION_WARNING:
                    EMessage.obtain(baseActivity.parentHandler, SHOW_ALL_MESSAGE, ALL_ALLOW_SHOW_MSG, "没有权限");
                    break;
                case CHANGE_PROGRESS_MESSAGE:
                    baseActivity.changeProgressMsg((String) msg.obj);
                    break;
                case NO_PERMISSION:
                    EMessage.obtain(baseActivity.parentHandler, SHOW_ALL_MESSAGE, ALL_ALLOW_SHOW_MSG, "无法获取对应权限,请重试");
                    break;
            }
        }
    }

    /**
     * Closes the screen by posting FINISHED instead of calling finish, so the finish happens on
     * the handler's thread; safe to call from a background thread or a timer.
     */
    public void finishByUI() {
        EMessage.obtain(parentHandler, FINISHED);
    }

    @Override
    public void finish() {
        ELog.i("ActivityFinish", getClass().getName());
        super.finish();
    }

    protected void setData(Object object) {

    }

    protected void setData() {
    }

    protected void setImage() {
    }

    /**
     * The hooks run in a fixed order: initView, then getValuseFromPreActivity, findID,
     * initIntentValuse, initViewValuse, setOnclick and getDataFromNet, and only after that is the
     * shared title bar filled, so a subclass must inflate its layout in initView for the title
     * views to be found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ELog.i("onCreateView", getClass().getSimpleName());
        isInitViewComplete = false;
        // The handler and receiver set are created before the start check so that onDestroy, which
        // uses both, works after an early return.
        parentHandler = new ParentHandler(this);
        broadcastReceivers = new HashSet<>();
        // 不能启动当前activity时执行退出方法
        if (!isCanStartThisActivity()) {
            // Finishing is posted rather than done inline, and no layout, gesture detector or
            // receiver is set up on this path.
            EMessage.obtain(parentHandler, FINISHED);
            return;
        }
        setStatusAndNavBar();
        initView(savedInstanceState);
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        activityRegisterReceriver(new ClearPreActivityReceiver(this));
        Intent intent = getIntent();
        // The title extra wins over nothing but can be replaced later through setBaseTitle; it is
        // read after initView, so subclasses can see it only through getActivityTitle in the later
        // hooks.
        title = intent.getStringExtra(TITLE_ACTIVITY);
        String doingTitle = intent.getStringExtra(SENDRESTYPE_DOING_TITLE);
        getValuseFromPreActivity(intent);
        findID();
        initIntentValuse(getIntent());
        initViewValuse();
        setOnclick();
        getDataFromNet();

        // title
        TextView tv_title = (TextView) findViewById(R.id.tv_title_allactivity);

        if (title != null && tv_title != null) {
            tv_title.setText(title);
        }
        // Picks the title-bar button mode: the titleButton extra (default SENDRESTYPE_NOTHING),
        // forced to SENDRESTYPE_DOING whenever a non-empty doing title was passed.
        int titleButton = intent.getIntExtra("titleButton", SENDRESTYPE_NOTHING);
        // 如果传送标题不为空 增加当前
        if (!TextUtils.isEmpty(doingTitle)) {
            titleButton = SENDRESTYPE_DOING;
        }
        ImageView iv_add_title = (ImageView) findViewById(R.id.iv_add_title);
        TextView tv_doing = (TextView) findViewById(R.id.tv_doing_allactivity);

        // Both views are optional; a layout lacking either one gets no button setup at all. An
        // unknown titleButton value leaves their visibility as the layout set it.
        if (iv_add_title != null && tv_doing != null) {
            if (!TextUtils.isEmpty(doingTitle)) tv_doing.setText(doingTitle);
            switch (titleButton) {
                case SENDRESTYPE_NOTHING:
                    iv_add_title.setVisibility(View.GONE);
                    tv_doing.setVisibility(View.GONE);
                    break;
                case SENDRESTYPE_ADD:
                    iv_add_title.setVisibility(View.VISIBLE);
                    tv_doing.setVisibility(View.GONE);
                    break;
                case SENDRESTYPE_DOING:
                    iv_add_title.setVisibility(View.GONE);
                    tv_doing.setVisibility(View.VISIBLE);
                    break;
            }
            // State lists are matched in order, so the not-pressed entry comes first and gives
            // white, while a pressed touch gives dark gray.
            tv_doing.setTextColor(new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_pressed}
                    },
                    new int[]{
                            getResources().getColor(android.R.color.white), //正常
                            getResources().getColor(android.R.color.darker_gray) //按下
                    }
            ));
            // Both buttons share startClickT, and every click, even a rejected one, moves it: with
            // limiting on, clicks at 10000 and 13000 ms give one addNewThis, and the next is only
            // accepted after 18000 ms.
            tv_doing.setOnClickListener(v -> {
                long endClickT = System.currentTimeMillis();
                ELog.i("setOnClickListener", "isNeedLimitClick=" + isNeedLimitClick() + ",endClickT - startClickT=" + (endClickT - startClickT));
                if (!isNeedLimitClick() || endClickT - startClickT > CLICK_INTERVAL) {
                    ELog.i("setOnClickListener", "addNewThis");
                    addNewThis();
                }
                startClickT = endClickT;
            });
            iv_add_title.setBackgroundDrawable(Utils.setStateListDrawable(this,
                    R.mipmap.add, R.mipmap.add_press));
            // Resetting to 0 lets the first click pass, since any current time minus 0 is far
            // above CLICK_INTERVAL.
            startClickT = 0;
            iv_add_title.setOnClickListener(v -> {
                long endClickT = System.currentTimeMillis();
                if (!isNeedLimitClick() || endClickT - startClickT > CLICK_INTERVAL) addNewThis();
                startClickT = endClickT;
            });
        }
        // 返回键
        ImageView backImage = (ImageView) findViewById(R.id.iv_back_titleaactivity);
        if (backImage != null) {
            backImage.setBackgroundDrawable(Utils.setStateListDrawable(this,
                    R.mipmap.back_arrw, R.mipmap.back_arrw_press));
            // afterBack always runs; the screen then finishes directly, without the handler, only
            // if isBeforeFinish allows it.
            backImage.setOnClickListener(v -> {
                afterBack();
                if (isBeforeFinish()) {
                    finish();
                }
            });
        }
        isInitViewComplete = true;
    }

    public String getActivityTitle() {
        return title;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The subclass writes its fields into outState before super saves the bundle, so they are
        // restored with the rest of the state.
        onMySaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected boolean isNeedLimitClick() {
        return false;
    }

    /**
     * 限制点击的间隔时间 5000毫秒
     **/
    protected final long CLICK_INTERVAL = 5000;
    /**
     * Time in milliseconds of the last click on either title-bar button; the throttle compares
     * against it.
     */
    private long startClickT;

    /**
     * 执行返回按钮
     */
    protected void afterBack() {

    }

    /**
     * 执行返回按钮，是否可以将当前Activity退出
     */
    public boolean isBeforeFinish() {
        return true;
    }

    /**
     * 发送新的当前内容
     */
    protected void addNewThis() {

    }

    /**
     * Unregisters every receiver added through activityRegisterReceriver and empties the set, so
     * calling it twice does not unregister anything a second time.
     */
    public void unRegisterAllBroadCastReceiver() {
        for (MyBroadCastReceiver<?> receiver : broadcastReceivers) {
            if (receiver != null) {
                unBaseActivityRegisterReceriver(receiver);
            }
        }
        broadcastReceivers.clear();
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Receivers are unregistered and pending handler messages and callbacks removed, so no
        // posted FINISHED, SET_DATA or toast reaches the activity after destruction.
        super.onDestroy();
        // unregister receiver
        unRegisterAllBroadCastReceiver();
        if (parentHandler != null) {
            parentHandler.removeCallbacksAndMessages(null);
        }
        mGestureDetector = null;
    }

    /**
     * Every receiver registered via activityRegisterReceriver is kept here so onDestroy can
     * unregister it; a HashSet keeps one entry per receiver.
     */
    private HashSet<MyBroadCastReceiver<?>> broadcastReceivers;

    /**
     * A null receiver throws at once; a new Handler bound to the calling thread's Looper receives
     * the broadcasts, so onCreate callers get onReceive on the main thread.
     */
    public void activityRegisterReceriver(MyBroadCastReceiver<?> receriver) {
        if (receriver == null) throw new NullPointerException("receiver is not allow NULL");
        // The receiver is registered with the permission packageName + ".receiver", so only
        // senders holding that permission reach it.
        String permission = UtilsAboutSystem.getPackageName(getMyActivity()) + ".receiver";//注册广播所需的权限
        ELog.i("activityRegisterReceriver", permission + ",receiver:" + receriver.getClass().getSimpleName());
        registerReceiver(receriver, receriver.getIntentFilter(), permission, new Handler());
        broadcastReceivers.add(receriver);
    }

    /**
     * Unregisters without removing the receiver from broadcastReceivers, so onDestroy will
     * unregister it again.
     */
    public void unBaseActivityRegisterReceriver(BroadcastReceiver receriver) {
        if (receriver != null) unregisterReceiver(receriver);
    }

    /**
     * 获取上个页面传来的值
     *
     * @param intent
     */
    public void getValuseFromPreActivity(Intent intent) {
    }

    /**
     * 像网络获取数据
     */
    public void getDataFromNet() {

    }

    /**
     * 给相应的view设定监听事件
     */
    public abstract void setOnclick();

    /**
     * 初始化视图
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * 记录当前参数 在onSaveInstanceState中调用
     */
    public abstract void onMySaveInstanceState(Bundle outState);

    /**
     * 这个在initview之后使用
     */
    public void initViewValuse() {

    }

    /**
     * 初始化意图接收到的值
     */
    public void initIntentValuse(Intent intent) {

    }

    /**
     * 查找相关ID
     */
    public void findID() {

    }

    /**
     * 滑动事件监听
     */
    private GestureDetector mGestureDetector;

    /**
     * 手势监听类
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        /**
         * A rightward swipe longer than 600 px that drifts under 200 px vertically closes the
         * screen: from x=100 to x=750 with a 50 px vertical change gives 650 > 600, so it
         * finishes; any leftward swipe gives a negative difference and never closes it.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (e2 == null || e1 == null) {
                return false;
            } else if (e2.getX() - e1.getX() > defaultCloseMove_X
                    && Math.abs(e1.getY() - e2.getY()) < defaultCloseMove_Y) {
                finishByUI();
                return true;
            } else {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    }

    /**
     * Feeds every touch that reaches the activity to the swipe detector, which is null after
     * onDestroy or when the start check failed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * The back key is always consumed here, so the default back handling never runs; the screen
     * only closes, through the handler, when isBeforeFinish returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBeforeFinish()) {
                finishByUI();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a new Vector on the UI thread from the SparseArray in ascending key order, e.g. keys
     * 5, 2, 9 give items in the order 2, 5, 9, then hands it to the adapter under the shared lock.
     */
    protected<T> void updateListView(final IllegalStateException_Adapter<T> adapter, final SparseArray<T> seArray, Activity activity) {
        if (adapter != null && seArray != null && activity != null) {
            activity.runOnUiThread(() -> {
                Vector<T> vector = new Vector<>();
                for (int i = 0; i < seArray.size(); i++) {
                    vector.add(seArray.get(seArray.keyAt(i)));  //保留顺序
                }
                synchronized (object) {
                    adapter.setVector(vector);
                }
            });
        }
    }

    /**
     * Copies the list on the UI thread, so later changes to the caller's list do not change the
     * adapter's data.
     */
    protected<T> void updateListView(final IllegalStateException_Adapter<T> adapter, final List<T> list, Activity activity) {
        if (adapter != null && list != null && activity != null) {
            activity.runOnUiThread(() -> {
                Vector<T> vector = new Vector<>(list);
                synchronized (object) {
                    adapter.setVector(vector);
                }
            });
        }
    }

    /**
     * Unlike the other overloads, the caller's Vector itself is given to the adapter, so changes
     * the caller makes later also change the adapter's data.
     */
    protected<T> void updateListView(final IllegalStateException_Adapter<T> adapter, final Vector<T> vector, Activity activity) {
        if (adapter != null && vector != null && activity != null) {
            activity.runOnUiThread(() -> {
                synchronized (object) {  //防止 对adapter 在vector操作过程中被修改
                    adapter.setVector(vector);
                }
            });
        }
    }

    /**
     * Lock shared by all updateListView overloads, so only one setVector call runs at a time on
     * this activity.
     */
    final Object object = new Object();

    /**
     * 隐藏progressbar
     */
    private void hideProgressDialog() {
        // Dismissing also fires the dialog's own dismiss listener, which clears mProgressDialog
        // too; the window dimming is restored in finally even if dismiss throws, and errors from
        // that restore are ignored.
        try {
            ELog.i("SHOW_PROGRESSBAR", "mProgressDialog:" + mProgressDialog);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                Utils.backgroundAlpha(this, 1f);
            } catch (Exception e) {
            }
        }

    }

    /**
     * 修改progressBar 的Msg
     */
    private void changeProgressMsg(String msg) {
        // With no dialog open, the new text goes through SHOW_PROGRESSBAR, so it opens a dialog
        // under that message's visibility rule instead of being lost.
        if (mProgressDialog == null) {
            EMessage.obtain(parentHandler, SHOW_PROGRESSBAR, msg);
        } else {
            mProgressDialog.setMsg(msg);
        }
    }

    /**
     * 显示 对话款
     *
     * @param msg
     */
    private void showProgressDialog(final String msg) {
        // Only creates and shows a dialog when none exists; while one is open, a new request is
        // ignored and its text is not changed, for that use CHANGE_PROGRESS_MESSAGE.
        try {
            Utils.backgroundAlpha(this, 0.5f);
            ELog.i("SHOW_PROGRESSBAR", "showProgressDialog:" + mProgressDialog);
            if (mProgressDialog == null) {
                mProgressDialog = new CustomProgressDialog(this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog
                        .setOnDismissListener(dialog -> mProgressDialog = null);
                // Only activities implementing ProgressDisMissCannotFinishActivity react to
                // cancelling the dialog: they restore the dimming and close through the handler if
                // isBeforeFinish allows it.
                if (BaseActivity.this instanceof ProgressDisMissCannotFinishActivity) {
                    mProgressDialog.setOnCancelListener(dialog -> {
                        Utils.backgroundAlpha(this, 1f);
                        if (isBeforeFinish()) {
                            finishByUI();
                        }
                    });
                }
                if (msg == null) {
                    mProgressDialog.setMsg("正在加载...");
                } else {
                    mProgressDialog.setMsg(msg);
                }
                // The dialog is not shown once the activity is finishing, but it stays in
                // mProgressDialog until a hide request clears it.
                if (!this.isFinishing()) {
                    mProgressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                Utils.backgroundAlpha(this, 1f);
            } catch (Exception e) {
            }
        }

    }

    // 设置状态栏全透明
    protected void setStatusBarFullTransparent() {
        // From API 21 the layout is drawn under a transparent status bar; on API 19 and 20 only
        // the translucent flag is set, and below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {//5.0及以上
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {//4.4到5.0
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Subclasses override this to change the color resource used for both the status and
     * navigation bars in the methods below.
     */
    protected int getStatusBarColor() {
        return R.color.main_top_background;
    }

    /**
     * Called from onCreate before initView, so the bars are already colored when the layout is
     * inflated.
     */
    protected void setStatusAndNavBar() {
        // 全部设置
        UltimateBar.newColorBuilder()
                .statusColor(ContextCompat.getColor(getMyActivity(), getStatusBarColor()))
                .applyNav(true)
                .navColor(ContextCompat.getColor(getMyActivity(), getStatusBarColor()))
                .build(this)
                .apply();
    }

    /**
     * The color pass sets both bars, then the immersion pass is applied on top, with
     * applyNav(false) for the navigation bar.
     */
    protected void defaultCanLanscapeStatusBar() {
        UltimateBar.newColorBuilder()
                .statusColor(ContextCompat.getColor(getMyActivity(), getStatusBarColor()))
                .applyNav(true)
                .navColor(ContextCompat.getColor(getMyActivity(), getStatusBarColor()))
                .build(this)
                .apply();
        UltimateBar.newImmersionBuilder()
                .applyNav(false)
                .build(getMyActivity())
                .apply();
    }
    /**
     * Same two passes as defaultCanLanscapeStatusBar, but the color pass makes the navigation bar
     * transparent instead of using getStatusBarColor.
     */
    protected void defaultTranselateCanLanscapeStatusBar() {
        UltimateBar.newColorBuilder()
                .statusColor(ContextCompat.getColor(getMyActivity(), getStatusBarColor()))
                .applyNav(true)
                .navColor(ContextCompat.getColor(getMyActivity(), android.R.color.transparent))
                .build(this)
                .apply();
        UltimateBar.newImmersionBuilder()
                .applyNav(false)
                .build(getMyActivity())
                .apply();
    }

}
