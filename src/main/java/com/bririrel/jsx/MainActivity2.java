/*
 * Runs the app's main tabbed screen and is the hub for incoming push messages. On startup,
 * initView recovers any recreated fragments and binds the views, and initViewValuse registers the
 * broadcast receivers and sets up the tabs and badges. initViewValuse then moves voice, push, SDK
 * and chat checks onto a pool thread. The tab fragments are built by initFragment only once
 * permissions are known, either straight from a cached permission file or later when
 * getPerMissions is called back. Each push arrives in getNewJPsh, which posts a local notification
 * and then, limited by a per-type timestamp, rebroadcasts it, refreshes data or updates the badge
 * key sets. MyHandler shows or hides the add button according to the tab that is selected and the
 * user's send rights.
 */
package com.bririrel.jsx;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.Utils_net;
import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.utils.interfaces.OnPasswordOrUserNameErrorListener;
import cn.com.zalrifen.utils.interfaces.ProgressDisMissCannotFinishActivity;
import cn.com.zalrifen.utils.receivers.PasswordOrUserNameErrorReceiver;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.igexin.sdk.PushManager;
import com.bririrel.jsx.baidutts.InitBaiDuTTS;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.JPshDomain;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.MainActivity5DomainFromWeb;
import com.bririrel.jsx.domain.PermissionByNet;
import com.bririrel.jsx.domain.PlatformCheckHadNewMsgDomain;
import com.bririrel.jsx.domain.PlatformSearchDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.domain.VisitorPermission;
import com.bririrel.jsx.enums.DataSource;
import com.bririrel.jsx.enums.MenuItemType_Atten;
import com.bririrel.jsx.fragments.MainAliveFragment;
import com.bririrel.jsx.fragments.MainMsgFragment;
import com.bririrel.jsx.fragments.MineFragment3;
import com.bririrel.jsx.fragments.PlatformFragment;
import com.bririrel.jsx.fragments.PostListFragment4_Growth;
import com.bririrel.jsx.fragments.SqctoAliveListFragment_Growth;
import com.bririrel.jsx.interfaces.Const_StringArray;
import com.bririrel.jsx.interfaces.OnChangeSchoolResultListener;
import com.bririrel.jsx.interfaces.OnGetNetSuccessListener;
import com.bririrel.jsx.interfaces.OnTestJustForResultCodeSuccessListener;
import com.bririrel.jsx.receiver.AliveStatusChangeReceiver;
import com.bririrel.jsx.receiver.AttenVoiceOpenedReceiver;
import com.bririrel.jsx.receiver.ExitSystemReceiver;
import com.bririrel.jsx.receiver.GetNewJPshReceiver;
import com.bririrel.jsx.receiver.GetPerMissionReceiver;
import com.bririrel.jsx.receiver.NewAttenCheckBackReceiver;
import com.bririrel.jsx.receiver.New_AliveReceiver;
import com.bririrel.jsx.receiver.New_AskLeaveReceiver;
import com.bririrel.jsx.receiver.New_ChatMsgReceiver;
import com.bririrel.jsx.receiver.New_CheckIDCardReceiver;
import com.bririrel.jsx.receiver.New_ClassAuditReceiver;
import com.bririrel.jsx.receiver.New_PostReceiver;
import com.bririrel.jsx.receiver.New_ScoreReceiver;
import com.bririrel.jsx.receiver.OpenWeiXinBackSuccessReceiver;
import com.bririrel.jsx.receiver.ShowMineRedPointReceiver;
import com.bririrel.jsx.server.GetUIJSXIntentService;
import com.bririrel.jsx.server.GetUIJSXPushService;
import com.bririrel.jsx.server.NotificationLoca;
import com.bririrel.jsx.server.OtherPlatformAppID;
import com.bririrel.jsx.server.Share;
import com.bririrel.jsx.server.ShowPopMenuSqcto;
import com.bririrel.jsx.service.ProductTools;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.tools.Tools_GetNet;
import com.bririrel.jsx.view.BadgeView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The implemented listener interfaces are the callbacks that the receivers registered in
 * initViewValuse, the WeiXin login flow and the voice toggles deliver into this activity.
 */
public class MainActivity2 extends BaseActivityWithOutFitWindowsFalseNoGetDataFormNet implements ProgressDisMissCannotFinishActivity,
        ExitSystemReceiver.OnExitSystemListener, GetNewJPshReceiver.OnGetNewJPshListener, ShowMineRedPointReceiver.OnShowMineRedPointListener,
        OpenWeiXinBackSuccessReceiver.OnOpenWeiXinBackSuccessListener, AttenVoiceOpenedReceiver.OnAttenVoiceOpenedListener, GetPerMissionReceiver.OnGetPerMissionListener, OnPasswordOrUserNameErrorListener {

    /**
     * Created in initView before any code can post to it, and set to null in onDestroy;
     * initFragment and the tab listener post ADD_POST and ADD_LIVE to it.
     */
    private MyHandler mHandler;
    //fragment
    private PlatformFragment platformFragment;//平台
    private PostListFragment4_Growth postListFragment4_growth;//美文列表
    private MineFragment3 mineFragment3;
    private MainAliveFragment mainAliveFragment;//直播列表
    private MainMsgFragment mainMsgFragment;//消息列表
    private SqctoAliveListFragment_Growth aliveListFragmentMain;//直播列表

    /**
     * True when the activity is being recreated; initViewValuse then skips initPermission, because
     * onRestoreInstanceState calls it instead.
     */
    private boolean isHadDataForInit = false;
    /**
     * Index of the selected tab, saved under "saveIndex" and also used as an index into
     * Const_StringArray.mainTags for the title; for example index 1 shows mainTags[1].
     */
    private int curIndex = 0;

    /**
     * These fields are bound by ButterKnife.bind in initView, so they stay null until
     * setContentView and bind have run.
     */
    @BindView(R.id.rb_1_main7)
    RadioButton rb_1_main7;
    @BindView(R.id.rb_2_main7)
    RadioButton rb_2_main7;
    @BindView(R.id.rb_4_main7)
    RadioButton rb_4_main7;
    @BindView(R.id.rb_3_main7)
    RadioButton rb_3_main7;
    @BindView(R.id.rg_main7)
    RadioGroup rg_main7;
    @BindView(R.id.iv_addpost_main2)
    ImageView iv_addpost_main2;
    @BindView(R.id.iv_search_main2)
    ImageView iv_search_main2;
    @BindView(R.id.tv_title_main2)
    TextView tv_title_main2;
    @BindView(R.id.btn_3_main7)
    Button btn_3_main7;
    @BindView(R.id.btn_3_null_main7)
    TextView btn_3_null_main7;

    /**
     * Counts back presses in dispatchKeyEvent; a timer resets it to 0 three seconds after the
     * first press.
     */
    private int keyBackClickCount = 0;//退出
    /**
     * Radio id of the last tab that was actually shown; showNoService re-checks it to undo a
     * refused switch, and MyHandler compares against it.
     */
    private int preCheckID = R.id.rb_1_main7;
    /**
     * Badge dots created in initButton_BadgeView: bv_1_main7 sits on the first tab's button and
     * bv_4_main7 on the mine tab's button.
     */
    private BadgeView bv_1_main7;
    private BadgeView bv_4_main7;

    /**
     * Bottom and title containers that onConfigurationChanged hides in landscape and shows again
     * in portrait.
     */
    @BindView(R.id.ll_title_height_main_2)
    LinearLayout ll_title_height_main_2;
    @BindView(R.id.rl_main_2)
    RelativeLayout rl_main_2;
    @BindView(R.id.rl_title_main_2)
    RelativeLayout rl_title_main_2;


    /**
     * Called through PasswordOrUserNameErrorReceiver, which initViewValuse registers; it hands
     * control to the shared re-login flow.
     */
    @Override
    public void userNameOrPasswordError() {
        Tools.passwordErrorNeedReLogin(getMyActivity());
    }

    /**
     * Uses key "15", the same key as the chat push type, so this toggle adds or removes only the
     * chat entry; other keys such as "3" or "10000" keep the mine badge visible after a REMOVE.
     */
    @Override
    public void showOrHiddenMineRedPoint(boolean isShow) {
        updateBvShowMine("15",isShow? TYPE_ADDNEWJ.ADD:TYPE_ADDNEWJ.REMOVE);
    }

    //是否是横屏的
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The platform delivers this callback only when the activity handles configuration changes
        // itself rather than being recreated.
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape or portrait leaves the current visibility
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏， 在此处添加额外的处理代码
            rl_main_2.setVisibility(View.GONE);
            rl_title_main_2.setVisibility(View.GONE);
            ll_title_height_main_2.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当前为竖屏， 在此处添加额外的处理代码
            rl_main_2.setVisibility(View.VISIBLE);
            rl_title_main_2.setVisibility(View.VISIBLE);
            ll_title_height_main_2.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void modLayoutWithOutFitWindowFalse() {
        // Sets the title spacer's height to the value from the base class's getTitleViewHeight, so
        // content laid out under it starts below that height.
        View view = findViewById(R.id.ll_title_height_main_2);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getTitleViewHeight();
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void initView(Bundle savedInstanceState) {


        ELog.i("checkFragmentError", getClass().getSimpleName() + ".....initView....:" + savedInstanceState);

        //fragment
        if (savedInstanceState != null) {
            isHadDataForInit = true;
            FragmentManager fm = getSupportFragmentManager();
            postListFragment4_growth = (PostListFragment4_Growth) fm.findFragmentByTag("PostListFragment4_Growth");
            aliveListFragmentMain = (SqctoAliveListFragment_Growth) fm.findFragmentByTag("SqctoAliveListFragment_Growth");
            mainMsgFragment = (MainMsgFragment) fm.findFragmentByTag("MainMsgFragment");
            mainAliveFragment = (MainAliveFragment) fm.findFragmentByTag("MainAliveFragment");
            platformFragment = (PlatformFragment) fm.findFragmentByTag("PlatformFragment");
            mineFragment3 = (MineFragment3) fm.findFragmentByTag("MineFragment3");
        }

        //init
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        // The handler must exist before initViewValuse, because initPermission can run
        // initFragment, which posts messages to mHandler.
        mHandler = new MyHandler(this);

        // Registration succeeds because the class declares a @Subscribe method; onDestroy removes
        // it again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        // Each receiver takes this activity as its listener and is registered through the base
        // class helper; the callbacks land in the interface methods implemented below.
        activityRegisterReceriver(new GetNewJPshReceiver(this));
        activityRegisterReceriver(new ExitSystemReceiver(this));//退出系统
        activityRegisterReceriver(new PasswordOrUserNameErrorReceiver(this));//用户名或者密码不对了
        activityRegisterReceriver(new GetPerMissionReceiver(this));
        activityRegisterReceriver(new AttenVoiceOpenedReceiver(this));
        activityRegisterReceriver(new ShowMineRedPointReceiver(this));
        // Tab texts and icons must be set before initFragment, which changes rb_3_main7's
        // visibility according to the same share-channel flag.
        initRadioButton();
        initButton_BadgeView();


        ELog.i("checkFragmentError", getClass().getSimpleName() + ".....initViewValuse....:");

        //获取服务器数据
        if (!isHadDataForInit) {
            initPermission();
        }
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // The WeiXin binding reminder runs only when DebugValuse.deBug is false, and only for a
        // usable signed-in user.
        if (!DebugValuse.deBug) {
            if (!checkUser2.isCanUse()) {
                return;
            }
            //是否绑定了微信
            final boolean isWeiXinBind = checkUser2.getUser2().getProfile().isIsBindedToWX();
            //分享对象
            if (Share.isCanUseShare(getMyActivity())) {
                final Share share2Weixin = new Share(this);
                // The dialog appears only when the account is not bound and WeiXin is installed;
                // confirming registers OpenWeiXinBackSuccessReceiver before login starts, so the
                // result can reach OnWeiXinLogin.
                if (!isWeiXinBind && share2Weixin.isInstallWeixin()) {
                    ShowWarningMsgBox.show(this, "尊敬的用户：", "您的账号未绑定微信，可能存在被盗号的风险，请绑定微信。\n绑定后就可以直接点击登录处的微信登录进入。", "确定", "取消", (dialog, which) -> {
                        //注册广播
                        activityRegisterReceriver(new OpenWeiXinBackSuccessReceiver(this));
                        //授权登录
                        share2Weixin.LoginByWeiXin();
                    });
                }
            }
        }


        //大图加载(在主线程,列表显示图片之前)
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).build());

        //2、判断是否开启语音
        //3、init推送
        //4、其他SDK初始化
        UtilsTheadPool.runThead(() -> {
            // These steps run in this order on a pool thread, not the main thread: read the voice
            // flag, start push and TTS, initialize other SDKs, then restore the chat red point.
            initAttenVoice();
            initPush();
            initOtherSDK();
            checkNewChatMsg();
            // The file server addresses are fetched only when the user has none yet. The callback
            // reads the user again, since it may have changed meanwhile, and posts the result as a
            // sticky event so later subscribers still receive it.
            if (checkUser2.isCanUse() && checkUser2.getUser2().getFileServerAddr() == null) {
                //获取所有的文件服务器的IP地址
                Utils_net.getFileServerAddr(getMyActivity(), fileServerAddr -> {
                    CheckUser2 mmCheckUser2 = MyApplication.checkUser2();
                    if (mmCheckUser2.isCanUse()) {
                        mmCheckUser2.getUser2().setFileServerAddr(fileServerAddr.getIpAddress());
                        EventBus.getDefault().postSticky(fileServerAddr);
                    }
                });
            }
        });
    }

    //初始化语音
    private void initAttenVoice() {
        // Returns early when there is no usable user or no profile; otherwise it reads the
        // per-user preference key "open_speak_key_" plus the user ID.
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        UserBaseInfo userBaseInfo = user2.getProfile();
        if (userBaseInfo == null) {
            return;
        }
        //关注语音播报
        Boolean openAttenVoice = (Boolean) UtilsSPWriteRead.readInfoFromSP(this, "open_speak", "open_speak_key_" + userBaseInfo.getUserID(), UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
        // getNewJPsh later checks this flag before speaking attendance pushes of types 21, 22, 45
        // and 46.
        user2.setOpenAttenVoice(openAttenVoice);
    }

    @Override
    protected void onDestroy() {
        // Tear-down: unregister from EventBus, stop the TTS, destroy local notifications, drop the
        // handler, and clear the network flag that initPermission sets to true.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        closeAttenVoice();
        NotificationLoca.getInstance(this).destroy();
        mHandler = null;
        Tools_GetNet.isCanGetNet = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        ELog.i("checkFragmentError", getClass().getSimpleName() + ".....onRestoreInstanceState....:" + savedInstanceState);
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every back stack entry, so no stale
        // transactions remain on top of the restored tabs.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Restores the tab index, default 0, before initPermission, so that initFragment opens the
        // tab that was last selected.
        curIndex = savedInstanceState.getInt("saveIndex", 0);
        initPermission();
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

        // putFragment is called only for fragments that are currently added; for a fragment not
        // attached to the manager, putFragment throws IllegalStateException.
        ELog.i("checkFragmentError", getClass().getSimpleName() + ".....onMySaveInstanceState....:" + outState);
        //保存Fragment数据
        if (postListFragment4_growth != null && postListFragment4_growth.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "PostListFragment4_Growth", postListFragment4_growth);
        }
        if (aliveListFragmentMain != null && aliveListFragmentMain.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "SqctoAliveListFragment_Growth", aliveListFragmentMain);
        }
        if (mainMsgFragment != null && mainMsgFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "MainMsgFragment", mainMsgFragment);
        }
        if (mainAliveFragment != null && mainAliveFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "MainAliveFragment", mainAliveFragment);
        }
        if (platformFragment != null && platformFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "PlatformFragment", platformFragment);
        }
        if (mineFragment3 != null && mineFragment3.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "MineFragment3", mineFragment3);
        }
        outState.putInt("saveIndex", curIndex);
    }

    //获取切换机构之后的信息
    private void getNet_show(final boolean isShowProgress, final boolean isShowError) {
        // No usable user means nothing to do, and a missing profile forces re-login. A school
        // member refreshes data for the current school ID and checks for an app update only when
        // the change succeeds; a user without a school checks for an update straight away.
        final CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        final User2 user2 = checkUser2.getUser2();
        if (user2.getProfile() == null) {
            Tools.ErrorMsgNeedReLogin(this, "登录信息有误,请重新登录", false, null);
            return;
        }
        final String token = user2.getProfile().getToken();
        if (!user2.isNotBelongSchools()) {
            Tools_GetNet.getNet_show(this, isShowProgress,isShowError, user2.getCurUserSchool().getUserSchool().getSchoolID(), new OnChangeSchoolResultListener() {
                @Override
                public void changeResultSuccess() {
                    Tools.checkAppUpdate(MainActivity2.this, false, null, token);
                }

                @Override
                public void changeResultComplete() {
                    //it not change school success you do noting
                }
            });
        } else {
            Tools.checkAppUpdate(this, false, null, token);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the request code so an update dialog waiting on storage permission can
        // continue.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Tools.onAppUpdatePermissionResult(requestCode);//升级对话框申请的存储权限
    }

    /**
     * Left empty: the exit broadcast this activity sends does not trigger anything here.
     */
    @Override
    public void onExit() {
    }

    //退出按钮
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 是否触发按键为back键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Post-increment: the first press takes case 0 and shows a toast, and a timer resets
            // the count after 3000 ms. A second press within that window takes case 1, moves the
            // task back and broadcasts the exit. For example, presses at 0 s and 2 s exit, but
            // presses at 0 s and 4 s show the toast twice.
            switch (keyBackClickCount++) {
                case 0:
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            keyBackClickCount = 0;
                        }
                    }, 3000);
                    break;
                case 1:
                    // 点击退出
                    moveTaskToBack(false);     //true对任何Activity都适用
                    Tools.sendMyBroadCastReceiver(MainActivity2.this, new Intent(ExitSystemReceiver.class.getCanonicalName()));
                    break;
                default:
                    break;
            }
            // Every back key-down is consumed, so the default finish never runs; key-up and other
            // keys pass through to super.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void childResume() {
        // Each resume clears the unread counter and the launcher icon badge.
        if (MyApplication.COUNT_NOREAD != 0) {
            MyApplication.COUNT_NOREAD = 0;
        }
        ShortcutBadger.removeCount(this);
    }

    //初始化
    private void initButton_BadgeView() {
        // Both badges are 10-pixel dots converted with Px2Dp, attached next to their buttons and
        // hidden until updateBvShow finds a pending key.
        Button btn_4_main7 = (Button) findViewById(R.id.btn_4_main7);
        bv_4_main7 = new BadgeView(this);
        bv_4_main7.setTargetView(btn_4_main7);//控件附近显示
        bv_4_main7.setWidth(UtilsPic.Px2Dp(this, 10));
        bv_4_main7.setHeight(UtilsPic.Px2Dp(this, 10));
        bv_4_main7.setVisibility(View.GONE);


        Button btn_1_main7 = (Button) findViewById(R.id.btn_1_main7);
        bv_1_main7 = new BadgeView(this);
        bv_1_main7.setTargetView(btn_1_main7);//控件附近显示
        bv_1_main7.setWidth(UtilsPic.Px2Dp(this, 10));
        bv_1_main7.setHeight(UtilsPic.Px2Dp(this, 10));
        bv_1_main7.setVisibility(View.GONE);

    }

    private void initRadioButton() {
        // The same 35 dp square bounds are used for every icon; setCompoundDrawables draws with
        // the drawable's own bounds, so setBounds must come first.
        int lengthTouBu = UtilsPic.Dp2Px(this, 35.0f);
        Rect rect = new Rect(0, 0, lengthTouBu, lengthTouBu);
        Drawable drawable = getResources().getDrawable(R.drawable.main7_select_msg);
        drawable.setBounds(rect);
        rb_1_main7.setText(Const_StringArray.mainTags[0]);
        rb_1_main7.setCompoundDrawables(null, drawable, null, null);
        Drawable drawable2 = getResources().getDrawable(R.drawable.main7_select_program);
        drawable2.setBounds(rect);
        rb_2_main7.setText(Const_StringArray.mainTags[1]);
        rb_2_main7.setCompoundDrawables(null, drawable2, null, null);


        // With the share channel there are four tabs labelled mainTags[0..3]. Without it, the mine
        // tab takes mainTags[2], because initFragment hides rb_3_main7 and places the mine
        // fragment at index 2.
        ProductTools productTools = ProductTools.Companion.getInstance();
        if (productTools.isNeedShareChannel()) {
            Drawable drawable3 = getResources().getDrawable(R.drawable.main7_select_all);
            drawable3.setBounds(rect);
            rb_3_main7.setText(Const_StringArray.mainTags[2]);
            rb_3_main7.setCompoundDrawables(null, drawable3, null, null);

            Drawable drawable4 = getResources().getDrawable(R.drawable.main7_select_mine);
            drawable4.setBounds(rect);
            rb_4_main7.setText(Const_StringArray.mainTags[3]);
            rb_4_main7.setCompoundDrawables(null, drawable4, null, null);
        } else {
            Drawable drawable4 = getResources().getDrawable(R.drawable.main7_select_mine);
            drawable4.setBounds(rect);
            rb_4_main7.setText(Const_StringArray.mainTags[2]);
            rb_4_main7.setCompoundDrawables(null, drawable4, null, null);
        }
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();

        //联系人
        getDataAllRoster();
        //从网络获取切换学校公告
        getNet_show(true, true);
    }

    /**
     * Makes sure the "new chat" preference is written at most once per activity instance.
     */
    private boolean hadRecordChatNew;

    /**
     * The typeID string picks the branch. Most types return, but 21, 22, 45, 46, 32 and 41 to 44
     * break out to the check-card tail. A throttled action runs only when the last stamp plus the
     * window is less than now. For example, a stamp of 10,000 ms blocks a push at 13,000 ms but
     * lets one through at 16,000 ms; the notification is still posted every time.
     */
    @Override
    public void getNewJPsh(JPshDomain jPshDomain) {
        long cur_time;
        String typeID = jPshDomain.getTypeID();
        switch (typeID) {

            // New post: every push gets a notification, but the New_PostReceiver broadcast is
            // limited to once per 5 seconds.
            case "1"://1、新的美文
                NotificationLoca.getInstance(this).createNewNotification(jPshDomain.getTitle(), jPshDomain.getAlert());
                //走系统广播去subscript和主页显示
                cur_time = System.currentTimeMillis();
                if (startTimePushPost.get() + 5 * 1000 < cur_time) {
                    Tools.sendMyBroadCastReceiver(this, new Intent(New_PostReceiver.class.getCanonicalName()));
                    startTimePushPost.set(cur_time);
                }
                return;
            case "2"://2、新的直播
                NotificationLoca.getInstance(this).createNewNotification(jPshDomain.getTitle(), jPshDomain.getAlert());
                cur_time = System.currentTimeMillis();
                if (startTimePushAlive.get() + 5 * 1000 < cur_time) {
                    Tools.sendMyBroadCastReceiver(this, new Intent(New_AliveReceiver.class.getCanonicalName()));
                    startTimePushAlive.set(cur_time);
                }
                return;
            // Besides the broadcast, this adds key "3" to the mine badge set, so the dot stays
            // until that key is removed.
            case "3"://3、有产品课申请需要处理
                NotificationLoca.getInstance(this).createNewNotification(jPshDomain.getTitle(), jPshDomain.getAlert());
                cur_time = System.currentTimeMillis();
                if (startTimePushProduct.get() + 5 * 1000 < cur_time) {
                    updateBvShowMine("3", TYPE_ADDNEWJ.ADD);
                    Tools.sendMyBroadCastReceiver(this, new Intent(New_ClassAuditReceiver.class.getCanonicalName()));
                    startTimePushProduct.set(cur_time);
                }
                return;
            // Type 14 checks for an update with a null token, unlike getNet_show, which passes the
            // user's token.
            case "14"://14、App需要更新
                cur_time = System.currentTimeMillis();
                NotificationLoca.getInstance(this).createNewNotification(jPshDomain.getTitle(), jPshDomain.getAlert());
                if (startTimePushUpData.get() + 5 * 1000 < cur_time) {
                    Tools.checkAppUpdate(this, false, null, null);
                    startTimePushUpData.set(cur_time);
                }
                return;
            case "16"://16、直播状态变化
                NotificationLoca.getInstance(this).createNewNotification(jPshDomain.getTitle(), jPshDomain.getAlert());
                cur_time = System.currentTimeMillis();
                if (startTimePushAliveMsgChange.get() + 5 * 1000 < cur_time) {
                    Tools.sendMyBroadCastReceiver(this, new Intent(AliveStatusChangeReceiver.class.getCanonicalName()));
                    startTimePushAliveMsgChange.set(cur_time);
                }
                return;
            // Chat uses a 2-second window, shorter than the 5 seconds used elsewhere.
            case "15"://15、有新的聊天信息
                // Saves a per-user flag so that checkNewChatMsg can show the red point again on
                // the next launch.
                if (!hadRecordChatNew) {
                    //记录有新的聊天信息
                    CheckUser2 checkUser2 = MyApplication.checkUser2();
                    if (checkUser2.isCanUse()) {
                        int userID = checkUser2.getUser2().getProfile().getUserID();
                        UtilsSPWriteRead.wirteInfoToSP(getMyActivity(), "sp_had_new_chat_msg", "sp_had_new_chat_msg_key_" + userID, true, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
                    }
                    hadRecordChatNew = true;
                }
                // Uses a fixed title when the push has none.
                NotificationLoca.getInstance(this).createNewNotification(TextUtils.isEmpty(jPshDomain.getTitle()) ? "私信" : jPshDomain.getTitle(), jPshDomain.getAlert());
                long curTime = System.currentTimeMillis();
                if (startTimePushChat.get() + 2 * 1000 < curTime) {
                    Intent intent = new Intent(ShowMineRedPointReceiver.class.getCanonicalName());
                    intent.putExtra("isShow", true);
                    Tools.sendMyBroadCastReceiver(getMyActivity(), intent);

                    Intent intentSend = new Intent(New_ChatMsgReceiver.class.getCanonicalName());
                    Tools.sendMyBroadCastReceiver(getMyActivity(), intentSend);
                    startTimePushChat.set(curTime);
                }
                return;
            // Attendance types: speak the words if the user turned voice on and has the voice
            // menu. Types 45 and 46 reload the roster, while 21 and 22 refresh school data without
            // error display, each on its own 5-second timer. All four then fall to the tail.
            case "21":
            case "22":
            case "45":
            case "46":
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                if (!checkUser2.isCanUse()) {
                    return;
                }
                User2 user2 = checkUser2.getUser2();
                //开启语音
                if (user2.isOpenAttenVoice() && user2.judgeFuncMenu(MenuItemType_Atten.AttenVoiceSetting.getMenuTag())) {
                    // Uses the TTS instance that openAttenVoice creates during initPush.
                    initBaiDuTTS.speak(jPshDomain.getSpeakWords());
                }
                cur_time = System.currentTimeMillis();
                if (jPshDomain.getTypeID().equals("45") || jPshDomain.getTypeID().equals("46")) {
                    if (startTimePushCheckShowAll.get() + 5 * 1000 < cur_time) {
                        getDataAllRoster();
                        startTimePushCheckShowAll.set(cur_time);
                    }
                } else {
                    if (startTimePushCheckShowMine.get() + 5 * 1000 < cur_time) {
                        getNet_show(true, false);
                        startTimePushCheckShowMine.set(cur_time);
                    }
                }
                break;
            // The notification is posted with the extra false argument, and the broadcast is not
            // throttled.
            case "31"://31、外出通知有更新
                NotificationLoca.getInstance(this).createNewNotification(jPshDomain.getTitle(), jPshDomain.getAlert(), false);
                Tools.sendMyBroadCastReceiver(getMyActivity(), New_AskLeaveReceiver.class);
                return;
            // These types do nothing here and go straight to the tail that notifies and refreshes
            // card verification.
            case "32":
            case "41":
            case "42":
            case "43":
            case "44":
                break;
            // Report types, and the internal "10000" posted by checkPlatformReportMsg, flag new
            // post messages on the user and add key "10000" to the mine badge, within a 5-second
            // window.
            case "51":
            case "52":
            case "53":
            case "54":
            case "55":
            case "56":
            case "57":
            case "58":
            case "10000":
                CheckUser2 checkUser22 = MyApplication.checkUser2();
                if (!checkUser22.isCanUse()) {
                    return;
                }
                NotificationLoca.getInstance(this).createNewNotification(jPshDomain.getTitle(), jPshDomain.getAlert());
                cur_time = System.currentTimeMillis();
                if (startTimePushReport.get() + 5 * 1000 < cur_time) {
                    User2 user3 = checkUser22.getUser2();
                    user3.getNewMsgList().setHasNewPostMessage(this, true);
                    updateBvShowMine("10000", TYPE_ADDNEWJ.ADD);
                    startTimePushReport.set(cur_time);
                }
                return;
            // Every new-score push is rebroadcast, with no throttle.
            case "64"://64、发布新的成绩
                NotificationLoca.getInstance(this).createNewNotification(jPshDomain.getTitle(), jPshDomain.getAlert());
                Tools.sendMyBroadCastReceiver(getMyActivity(), New_ScoreReceiver.class);
                return;
            // Unknown type IDs are ignored, with no notification.
            default:
                return;
        }
        //考勤类消息：通知并刷新校卡验证
        NotificationLoca.getInstance(this).createNewNotification(jPshDomain.getTitle(), jPshDomain.getAlert(), false);
        // One timestamp is shared by every type that reaches this tail, so for example a 21
        // followed by a 41 within 5 seconds sends only one broadcast.
        cur_time = System.currentTimeMillis();
        if (startTimePushCheck.get() + 5 * 1000 < cur_time) {
            Tools.sendMyBroadCastReceiver(this, new Intent(New_CheckIDCardReceiver.class.getCanonicalName()));
            startTimePushCheck.set(cur_time);
        }
    }

    //检查平台新消息
    private void checkPlatformReportMsg() {
        //后台更新信息
        UtilsTheadPool.runThead(() -> {
            // Runs on a pool thread, called from initPush; it also needs a usable user and a
            // profile.
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) {
                return;
            }
            UserBaseInfo userBaseInfo = checkUser2.getUser2().getProfile();
            if (userBaseInfo == null) {
                return;
            }

            // Sends the stored maximum post message ID along with the token, and sends 0 as the
            // maximum tipoff ID.
            int ids = (int) UtilsSPWriteRead.readInfoFromSP(MainActivity2.this, "platform_report_msg_ids", userBaseInfo.getPlatformMsg_ids_key(), UtilsSPWriteRead.TYPE_SP_WRITE.INT);
            String linkUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"PostApiV2", "CheckPostMessage"}, new String[]{"ValidationToken", "MaxPostMessageID", "MaxPostTipoffID"}, new String[]{MyApplication.getUserToken(), ids + "", 0 + ""});
            ToolsObjectWithNet tools = new ToolsObjectWithNet();
            // The result is stored in the field, not a local, so it stays available after the
            // lambda; null means the request gave no result and nothing else happens.
            newMsgDomain = tools.getObjectFromNetGson(getMyActivity(), linkUrl, PlatformCheckHadNewMsgDomain.class);
            if (newMsgDomain == null) {
                return;
            }
            //服务器成功
            if (newMsgDomain.getResultCode(this) == 200) {
                //是否有新的消息
                boolean hasNewPlatformMsg = newMsgDomain.getList().isHasNewPostMessage();
                // The post flag decides everything: only when it is true are the list stored and
                // the "10000" branch run, and only then are the three leave IDs compared.
                if (hasNewPlatformMsg) {
                    CheckUser2 checkUser22 = MyApplication.checkUser2();
                    if (checkUser22.isCanUse()) {
                        User2 user2 = checkUser22.getUser2();
                        user2.setNewMsgList(newMsgDomain.getList());
                        getNewJPsh(new JPshDomain("10000"));
                    }
                    int leaveNoticeMe = (int) UtilsSPWriteRead.readInfoFromSP(getMyActivity(), "sp_normal", "sp_normal_key_leave_mine_notice", UtilsSPWriteRead.TYPE_SP_WRITE.INT);
                    int leaveNeedCheck = (int) UtilsSPWriteRead.readInfoFromSP(getMyActivity(), "sp_normal", "sp_normal_key_leave_mine_need_check", UtilsSPWriteRead.TYPE_SP_WRITE.INT);
                    int leaveRequest = (int) UtilsSPWriteRead.readInfoFromSP(getMyActivity(), "sp_normal", "sp_normal_key_leave_mine_request", UtilsSPWriteRead.TYPE_SP_WRITE.INT);
                    PlatformCheckHadNewMsgDomain.LeaveMaxIDs leaveMaxIDs = newMsgDomain.getList().getLeaveMaxIDs();
                    // Any server leave ID greater than its stored value counts as new; for example
                    // a stored notice ID of 5 and a server value of 7 triggers the "31" branch.
                    hasNewPlatformMsg = leaveMaxIDs != null && (leaveMaxIDs.getNoticeMeLeaveMaxID() > leaveNoticeMe
                            || leaveMaxIDs.getNeedCheckLeaveMaxID() > leaveNeedCheck
                            || leaveMaxIDs.getReqeustLeaveMaxID() > leaveRequest);
                    if (hasNewPlatformMsg) {
                        getNewJPsh(new JPshDomain("31"));
                    }
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled; pressing OK re-checks the radio button of the previous tab,
     * which undoes the refused tab switch.
     */
    private void showNoService() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.school_had_not_open_service);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", (dialog, which) -> {
            RadioButton radioButton = findViewById(preCheckID);
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
        });
        builder.create().show();
    }

    /**
     * Runs on the startup pool thread; it only sends the "show" broadcast and never clears the
     * flag.
     */
    private void checkNewChatMsg() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        int userID = checkUser2.getUser2().getProfile().getUserID();
        boolean isHadNewChatMsg = (boolean) UtilsSPWriteRead.readInfoFromSP(getMyActivity(), "sp_had_new_chat_msg", "sp_had_new_chat_msg_key_" + userID, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
        if (isHadNewChatMsg) {
            Intent intent = new Intent(ShowMineRedPointReceiver.class.getCanonicalName());
            intent.putExtra("isShow", true);
            Tools.sendMyBroadCastReceiver(getMyActivity(), intent);
        }
    }

    /**
     * Only users who belong to a school fetch the roster. On success it is stored on the current
     * school, NewAttenCheckBackReceiver is notified, and the user info is saved.
     */
    private void getDataAllRoster() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        if (!user2.isNotBelongSchools()) {
            UtilsTheadPool.runThead(() -> {
                Tools_GetNet.getNetManagerRoster(MainActivity2.this, new OnTestJustForResultCodeSuccessListener<MainActivity5DomainFromWeb>() {
                    @Override
                    public void testSuccess(MainActivity5DomainFromWeb o, String message, String TAG_REQUEST, int codeResult) {
                        user2.getCurUserSchool().setMainActivity5DomainFromWebManger(o);
                        //广播：全部
                        Intent intent = new Intent(NewAttenCheckBackReceiver.class.getCanonicalName());
                        Tools.sendMyBroadCastReceiver(MainActivity2.this, intent);
                        MyApplication.saveUserInfo();
                    }
                });
            });
        }
    }

    @Override
    public void setOnclick() {
        // Visitor permission code 10002 guards the button. The first tab opens the post editor.
        // The second tab shows a three-item menu whose choice is matched by title text, so the
        // item strings and case labels must stay identical.
        iv_addpost_main2.setOnClickListener(view -> {
            if (!VisitorPermission.isVisitorCanDo(this, 10002)) {
                return;
            }
            int id = rg_main7.getCheckedRadioButtonId();
            if (id == R.id.rb_1_main7) {
                Intent intent = new Intent(this, DraftPostActivity.class);
                intent.putExtra("title", "创作美文");
                startActivity(intent);
            } else if (rg_main7.getCheckedRadioButtonId() == R.id.rb_2_main7) {
                ArrayList<String> items = new ArrayList<>();
                items.add("发布直播");
                items.add("本地拍摄");
                items.add("录像上传");
                ArrayList<Integer> icons = new ArrayList<>();
                icons.add(R.drawable.publish_alive_main2);
                icons.add(R.drawable.locavideo_main2);
                icons.add(R.drawable.loca_upload_mian2);
                final ShowPopMenuSqcto popMenuSqcto = new ShowPopMenuSqcto(this, iv_addpost_main2, items, icons);
                popMenuSqcto.setOnPopMenuClickListener((title, position, longId) -> {
                    Intent intent;
                    switch (title) {
                        case "发布直播":
                            intent = new Intent(this, CreateNewAlive.class);
                            intent.putExtra("title", "发布直播");
                            intent.putExtra("doing", "发送");
                            startActivityForResult(intent, 100);
                            break;
                        case "本地拍摄":
                            intent = new Intent(this, AliveRecorderSetting.class);
                            intent.putExtra("title", "本地拍摄");
                            startActivity(intent);
                            break;
                        case "录像上传":
                            intent = new Intent(this, AliveRecorderLocaListActivity.class);
                            intent.putExtra("title", "录像上传");
                            intent.putExtra("titleButton", 2);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                });
                // Places the menu below the status bar and title bar, at the top right.
                int statusHeight = UtilsAboutSystem.getStatusBarHeight(getMyActivity());
                int titleHeight = (int) getResources().getDimension(R.dimen.title_height);
                popMenuSqcto.showPop(statusHeight + titleHeight, Gravity.RIGHT | Gravity.TOP);
            }
        });
        // The search opens only when PlatformFragment is present and has a search domain; its
        // result comes back under request code 991.
        iv_search_main2.setOnClickListener(v -> {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("PlatformFragment");
            if (fragment != null && fragment instanceof PlatformFragment) {
                PlatformSearchDomain searchDomain = ((PlatformFragment) fragment).getPlatformSearchDomain();
                if (searchDomain != null) {
                    Intent intent = new Intent(this, SearchPostPlatformActivity.class);
                    intent.putExtra("PlatformSearchDomain", searchDomain);
                    intent.putExtra("title", "搜索");
                    startActivityForResult(intent, 991);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with code 991 are forwarded to the fragment found by the "PlatformFragment" tag,
        // which started the search.
        if (requestCode == 991) {
            getSupportFragmentManager().findFragmentByTag("PlatformFragment").onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Tab order: index 0 is posts or messages, index 1 is live, index 2 is the platform tab when
     * the share channel is on, and the mine tab comes last. For example, without the share channel
     * the list is [messages, live, mine], with mine at index 2.
     */
    private void initFragment() {
        ELog.i("checkFragmentError", getClass().getSimpleName() + ".....initFragment");
        List<Fragment> fragments = new ArrayList<>();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        //===========main
        if (user2.isNotBelongSchools()) {
            if (postListFragment4_growth == null) {
                postListFragment4_growth = new PostListFragment4_Growth();
                Bundle bundle = new Bundle();
                // School-less users get the growth fragments, with arguments 13 for posts and 14
                // for live.
                bundle.putInt("whereIn2FeeModel", 13);
                postListFragment4_growth.setArguments(bundle);
            }
            fragments.add(0, postListFragment4_growth);
            if (aliveListFragmentMain == null) {
                aliveListFragmentMain = new SqctoAliveListFragment_Growth();
                Bundle bundle = new Bundle();
                bundle.putSerializable("whereIn2FeeModel", 14);
                aliveListFragmentMain.setArguments(bundle);
            }
            fragments.add(1, aliveListFragmentMain);
        } else {
            if (mainMsgFragment == null) {
                mainMsgFragment = new MainMsgFragment();
            }
            fragments.add(0, mainMsgFragment);
            if (mainAliveFragment == null) {
                mainAliveFragment = new MainAliveFragment();
            }
            fragments.add(1, mainAliveFragment);
        }
        int mineIndex;
        ProductTools productTools = ProductTools.Companion.getInstance();
        // With the share channel, rb_3_main7 is shown and its button becomes an invisible
        // placeholder; without it, all three views are removed from the layout.
        if (productTools.isNeedShareChannel()) {
            if (platformFragment == null) {
                platformFragment = new PlatformFragment();
            }
            fragments.add(2, platformFragment);
            mineIndex = 3;
            rb_3_main7.setVisibility(View.VISIBLE);
            btn_3_main7.setVisibility(View.INVISIBLE);
            btn_3_null_main7.setVisibility(View.VISIBLE);
        } else {
            rb_3_main7.setVisibility(View.GONE);
            btn_3_main7.setVisibility(View.GONE);
            btn_3_null_main7.setVisibility(View.GONE);
            mineIndex = 2;
        }
        if (mineFragment3 == null) {
            mineFragment3 = new MineFragment3();
        }
        fragments.add(mineIndex, mineFragment3);
        // Sets the starting state of the add button the same way the tab listener does; for tabs
        // other than the first two, both title buttons are hidden.
        switch (curIndex) {
            case 0:
                EMessage.obtain(mHandler, MyHandler.ADD_POST);
                break;
            case 1:
                EMessage.obtain(mHandler, MyHandler.ADD_LIVE);
                break;
            default:
                iv_addpost_main2.setVisibility(View.GONE);
                iv_search_main2.setVisibility(View.GONE);
                break;
        }
        // Search shows only at index 2.
        iv_search_main2.setVisibility(curIndex == 2 ? View.VISIBLE : View.GONE);
        tv_title_main2.setText(Const_StringArray.mainTags[curIndex]);
        // The adapter adds the fragments and opens the tab at curIndex, the restored or default
        // index.
        FragmentTabAdapter fta = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.fl_main2, rg_main7, curIndex);
        fta.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            // Called when a tab is refused for lack of permission; the dialog then switches back
            // to preCheckID.
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index, boolean testPermissionFailed) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index, testPermissionFailed);
                showNoService();
            }

            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
                MainActivity2.this.curIndex = index;
                MainActivity2.this.preCheckID = checkedId;
                runOnUiThread(() -> {
                    tv_title_main2.setText(Const_StringArray.mainTags[index]);
                    if (checkedId == R.id.rb_1_main7) {
                        EMessage.obtain(mHandler, MyHandler.ADD_POST);
                    } else if (checkedId == R.id.rb_2_main7) {
                        EMessage.obtain(mHandler, MyHandler.ADD_LIVE);
                    } else {
                        iv_addpost_main2.setVisibility(View.GONE);
                    }
                    iv_search_main2.setVisibility(checkedId == R.id.rb_3_main7 ? View.VISIBLE : View.GONE);
                });
            }
        });

        // Set only at the end, so an early return for no user leaves it false and getPerMissions
        // may try again.
        isInitFragment = true;
    }

    /**
     * Stops getPerMissions from building the tabs a second time once initPermission has done so.
     */
    private boolean isInitFragment = false;

    /**
     * A cached PermissionByNet file is applied as local data. If no fetch is needed the fragments
     * are built at once; a network fetch always starts, and its receiver calls getPerMissions.
     */
    private void initPermission() {
        //权限 服务器获取
        Object estByNet = Tools.getObject(getFilesDir().getAbsolutePath() + File.separator + "/user_Permission");
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        if (estByNet instanceof PermissionByNet) {
            user2.setPermissionByNet(this, DataSource.loca, (PermissionByNet) estByNet);
        }
        //get data
        if (!user2.isNeedGetPerMission()) {
            runOnUiThread(this::initFragment);
        }
        Tools_GetNet.isCanGetNet = true;
        Tools_GetNet.getNetPermissionThread(getMyActivity());
    }

    /**
     * Called by GetPerMissionReceiver after permissions arrive; it builds the tabs only if
     * initPermission did not.
     */
    @Override
    public void getPerMissions() {
        if (!isInitFragment) {
            ELog.i("checkFragmentError", getClass().getSimpleName() + ".....getPerMissions....:");
            runOnUiThread(this::initFragment);
        }
    }

    //================平台信息
    private PlatformCheckHadNewMsgDomain newMsgDomain;

    //===============Broadcast
    private AtomicLong startTimePushChat = new AtomicLong(0);
    /**
     * One timestamp per push category, starting at 0, so the first push of each type always passes
     * its window; AtomicLong is used because getNewJPsh is also called from pool threads.
     */
    private AtomicLong startTimePushAlive = new AtomicLong(0);
    private AtomicLong startTimePushAliveMsgChange = new AtomicLong(0);
    private AtomicLong startTimePushPost = new AtomicLong(0);
    private AtomicLong startTimePushCheckShowAll = new AtomicLong(0);
    private AtomicLong startTimePushCheckShowMine = new AtomicLong(0);

    private AtomicLong startTimePushCheck = new AtomicLong(0);
    private AtomicLong startTimePushUpData = new AtomicLong(0);
    private AtomicLong startTimePushReport = new AtomicLong(0);
    private AtomicLong startTimePushProduct = new AtomicLong(0);

    /**
     * ADD puts the key in the set and REMOVE takes it out. NONE leaves the set unchanged but still
     * re-evaluates the badge.
     */
    public enum TYPE_ADDNEWJ {
        ADD, REMOVE, NONE
    }

    /**
     * Pending keys for each badge; a badge shows while its set is not empty. For example, ADD "3",
     * ADD "15", then REMOVE "15" leaves one key, so the dot stays.
     */
    private HashSet<String> hadNewJPshDomainsMine = new HashSet<>();
    private HashSet<String> hadNewJPshDomainsMain = new HashSet<>();

    //我的
    public void updateBvShowMine(String key, TYPE_ADDNEWJ type) {
        updateBvShow(bv_4_main7, hadNewJPshDomainsMine, key, type);
    }

    //消息
    public void updateBvShowMain(String key, TYPE_ADDNEWJ type) {
        updateBvShow(bv_1_main7, hadNewJPshDomainsMain, key, type);
    }

    /**
     * Both badges share this logic; only the view and the key set differ.
     */
    private void updateBvShow(View bv, HashSet<String> hadNewJPshDomains, String key, TYPE_ADDNEWJ type_addnewj) {
        switch (type_addnewj) {
            case ADD:
                hadNewJPshDomains.add(key);
                break;
            case REMOVE:
                hadNewJPshDomains.remove(key);
                break;
            default:
                break;
        }
        Tools.ShowOrMissView(this, bv, hadNewJPshDomains.size() != 0);
    }

    /**
     * Assigned in initPush on the startup pool thread; setImage uses it to bind the push alias.
     */
    private PushManager pushManager;

    /**
     * openAttenVoice comes first, so the TTS exists before any push is spoken. Then the push
     * service starts, what=6 is posted on parentHandler, and the platform message check runs.
     */
    private void initPush() {
        //2、开启语音播报
        openAttenVoice();
        //3、注册个推
        pushManager = PushManager.getInstance();
        pushManager.initialize(this, GetUIJSXPushService.class);
        pushManager.registerPushIntentService(getApplicationContext(), GetUIJSXIntentService.class);
        EMessage.obtain(parentHandler, 6);
        //7、检查平台消息
        checkPlatformReportMsg();
    }

    /**
     * Starts crash reporting, then initializes the X5 web core; the callbacks only log the result
     * and download progress.
     */
    private void initOtherSDK() {
        //CrashReport
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);


        //x5內核初始化
        // 搜集本地tbs内核信息并上报服务器，服务器返回结果决定使用哪个内核。
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.e("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        //下面对x5内核下载过程进行监控
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("app", "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("app", "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("app", "onDownloadProgress:" + i);
            }
        });

        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @Override
    protected void setImage() {
        // Binds the push alias "ID" plus the user ID, for example "ID42", only for school members.
        // If binding fails, what=6 is posted again on parentHandler after 30,000 ms, the same
        // message initPush posts. If it succeeds, the alias is stored on the user and a registered
        // flag is saved.
        super.setImage();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        User2 user2 = checkUser2.getUser2();
        if (checkUser2.isCanUse() && !user2.isNotBelongSchools()) {
            String aliases = "ID" + user2.getProfile().getUserID();
            boolean bindresut = pushManager.bindAlias(this, aliases, "1");
            ELog.i("GTIntentService", "bindAlias=" + bindresut + ",alias=" + aliases);
            if (!bindresut) {
                EMessage.obtainDelayed(parentHandler, 6, 30 * 1000);
            } else {
                user2.setPushAlias(aliases);
                UtilsSPWriteRead.wirteInfoToSP(this, "Jpush_hadRegister", "Jpush_hadRegister_key_alias", true, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
            }
        }
    }


    //============语音==============================


    private InitBaiDuTTS initBaiDuTTS;

    @Override
    public void closeAttenVoice() {
        if (initBaiDuTTS != null) {
            initBaiDuTTS.stopAll();
            initBaiDuTTS = null;
        }
    }


    @Override
    public void openAttenVoice() {
        // Closes any previous engine first, so that only one TTS instance ever exists.
        closeAttenVoice();
        initBaiDuTTS = new InitBaiDuTTS(getMyActivity(), OtherPlatformAppID.Companion.getInstance().BaiDuTTS_APP_ID, OtherPlatformAppID.Companion.getInstance().BaiDuTTS_APP_KEY, OtherPlatformAppID.Companion.getInstance().BaiDuTTS_SECRET_KEY);
    }

    //=======================================微信======================================
    @Override
    public void OnWeiXinLogin(String code) {
        //请求服务器，绑定微信
        Tools.bindWeiXin_token(this, MyApplication.getUserToken(), code, new OnGetNetSuccessListener<JustForResultCodeJSX>() {
            @Override
            public void getNetSuccess(JustForResultCodeJSX result) {
                EMessage.obtain(parentHandler, 2, result.getMessage());
            }

            @Override
            public void getNetError(JustForResultCodeJSX result) {
                EMessage.obtain(parentHandler, 2, result == null ? "" : result.getMessage());
            }

            @Override
            public void endGetNet() {

            }

            @Override
            public void startGetNet() {

            }
        });
    }

    /**
     * Share success needs no action on this screen.
     */
    @Override
    public void OnShare2OtherSuccess() {

    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * the activity alive; a message handled after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MainActivity2> weakReference;

        /**
         * What-codes posted by initFragment and the tab listener.
         */
        private static final int ADD_POST = 1, ADD_LIVE = 2;

        MyHandler(MainActivity2 activity) {
            super();
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MainActivity2 activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // The button is changed only if the first tab is still selected when the
                    // message runs; if the user has already moved to another tab, it is left
                    // alone.
                    case ADD_POST:
                        CheckUser2 checkUser2 = MyApplication.checkUser2();
                        boolean canSendPost = checkUser2.isCanUse() && checkUser2.getUser2().isCanSendPost(activity);
                        if (activity.preCheckID == R.id.rb_1_main7) {
                            activity.iv_addpost_main2.setVisibility(canSendPost ? View.VISIBLE : View.GONE);
                        }
                        break;
                    // Shows the add button on the live tab only for a usable user who may send
                    // live streams.
                    case ADD_LIVE:
                        if (activity.preCheckID == R.id.rb_2_main7) {
                            CheckUser2 checkUser22 = MyApplication.checkUser2();
                            if (!checkUser22.isCanUse()) {
                                break;
                            }
                            User2 user22 = checkUser22.getUser2();
                            activity.iv_addpost_main2.setVisibility(user22.isCanSendLive(activity) ? View.VISIBLE : View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A sticky subscriber on the posting thread; it gives register a subscriber method and
     * receives the sticky FileServerAddr posted during initViewValuse, even if it arrived before
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void todoEventBusForGetFileServer(FileServerAddr fileServerAddr) {
    }
}
