/*
 * Plays a class camera's live video above a device list. setOnClick registers error texts and
 * listeners, then calls getNet. getNet fetches the device list on a pool thread, stores it in the
 * DataForSqcto singleton and selects the first device and channel. It then posts DEVICE_CHANGE to
 * MyHandler, which starts real-time play; failures post codes that the video layout shows as
 * clickable error text. OnAutoClickError handles those clicks, getRealWAH and
 * onConfigurationChanged size the video, and the lifecycle methods stop playback and lock or free
 * rotation.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.GetNetHttpByGet;
import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.fragments.BaseFragment;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.vedio.DataForSqcto;
import cn.com.zalrifen.vedio.EMessage;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.domian.ChannelInfo;
import cn.com.zalrifen.vedio.domian.LoginInfo;
import cn.com.zalrifen.vedio.interfaces.CompleteScreenShotListener;
import cn.com.zalrifen.vedio.interfaces.OnGetCurVideoWidthAndHeightListener;
import cn.com.zalrifen.vedio.utils.CommonFunc;

import com.common.view.MyRelativeLayout;
import com.bririrel.jsx.MainActivity2;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.receiver.ClassCameraIndexChangeReceiver;
import com.bririrel.jsx.receiver.SqctoScreenShotChangeReceiver;
import com.bririrel.jsx.tools.Tools;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 班级视频播放
 */
public class SqCtoPlayerFragment extends BaseFragment implements CompleteScreenShotListener, MyRelativeLayout.OnAutoAction2ClickErrorTextListener, OnGetCurVideoWidthAndHeightListener, ClassCameraIndexChangeReceiver.OnClassCameraIndexChangeListener {

    @BindView(R.id.mrl_vedio_sqcto)
    MyRelativeLayout mrl_video_sqcto;
    @BindView(R.id.ll_sqcto_list)
    LinearLayout ll_sqcto_list;//列表
    /**
     * Found in findID. getNet skips it when it is null, but hadScreenShot uses it without a check.
     */
    VideoListFragment listFragment;

    View inflate;
    Unbinder unbinder;
    /**
     * Assigned only in isCanStartThisActivity. It is passed to the list fragment in initValues and
     * to the video layout on each DEVICE_CHANGE.
     */
    private boolean withOutOpenTime;


    public SqCtoPlayerFragment() {
    }

    private MyHandler mHandler;

    @Override
    public void onPause() {
        super.onPause();
        // The bound view is null after unbind. The start flag set here is cleared again in
        // onResume.
        if (mrl_video_sqcto != null) {
            mrl_video_sqcto.setForbidStart(true);
            mrl_video_sqcto.getGlLivePreview().stop(false, true);
        }
        // Rotation is locked to portrait while paused and opened to full sensor in onResume.
        if (getMyActivity() != null)
            getMyActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mrl_video_sqcto != null) {
            mrl_video_sqcto.setForbidStart(false);
        }
        if (getMyActivity() != null)
            getMyActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mrl_video_sqcto != null) {
            mrl_video_sqcto.getGlLivePreview().stop(false, true);
        }
    }

    /**
     * Holds the fragment weakly so queued messages cannot keep it alive. getNet's pool thread
     * reaches the UI by posting here.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SqCtoPlayerFragment> weakReference;

        MyHandler(SqCtoPlayerFragment m) {
            weakReference = new WeakReference<>(m);
        }

        @Override
        public void handleMessage(Message msg) {
            SqCtoPlayerFragment sqCtoPlayerFragment = weakReference.get();
            // Messages that arrive after the fragment is collected, or after its views are
            // unbound, are dropped.
            if (sqCtoPlayerFragment == null) return;
            if (sqCtoPlayerFragment.mrl_video_sqcto == null) return;

            // 0: 显示加载圈；其余情况显示错误码对应的可点击错误提示
            switch (msg.what) {
                case DEVICE_CHANGE://0
                    sqCtoPlayerFragment.mrl_video_sqcto.setWithOutOpenTime(sqCtoPlayerFragment.withOutOpenTime);
                    sqCtoPlayerFragment.mrl_video_sqcto.setPlay(CamProperty.TYPE_PLAY.REAL_TIME);
                    ELog.i("SHOW_PROGRESSBAR", ": DEVICE_CHANGE");
                    EMessage.obtain(sqCtoPlayerFragment.mrl_video_sqcto.mHandler, 4);
                    break;
                case GET_LIST_NULL:
                    // Each failure becomes an error code that the layout looks up in the map from
                    // setOnClick. For example, GET_LIST_NULL becomes -2007, which shows
                    // "尚未添加任何视频设备".
                    EMessage.obtain(sqCtoPlayerFragment.mrl_video_sqcto.mHandler, 0, -2007);
                    break;
                case SERVICE_OUT://=2
                    EMessage.obtain(sqCtoPlayerFragment.mrl_video_sqcto.mHandler, 0, -2009);
                    break;
                case GET_LIST_ERROR:
                    EMessage.obtain(sqCtoPlayerFragment.mrl_video_sqcto.mHandler, 0, -2006);
                    break;
            }
        }
    }

    private int width;
    private int height;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before inflation, so it already exists when setOnClick calls getNet.
        mHandler = new MyHandler(this);
        inflate = inflater.inflate(R.layout.fragment_sctoplayer, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void initValues() {
        super.initValues();

        fragmentRegisterReceriver(new ClassCameraIndexChangeReceiver(this));

        listFragment.setWithOutOpenTime(withOutOpenTime);

        LinearLayout ll_allactivitytitle = inflate.findViewById(R.id.ll_allactivitytitle);
        if (ll_allactivitytitle != null) {
            ViewGroup.LayoutParams layoutParams = ll_allactivitytitle.getLayoutParams();
            // Title bar height is the title_height dimension plus the status bar height. For
            // example, 144 px plus 72 px gives 216 px.
            layoutParams.height = (int) (getResources().getDimension(R.dimen.title_height)
                    + UtilsAboutSystem.getStatusBarHeight(getMyActivity()));
            ll_allactivitytitle.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void setOnClick() {
        mrl_video_sqcto.getGlLivePreview().setCompleteScreenShotListener(this);
        mrl_video_sqcto.setDeBug(DebugValuse.deBug);

        // 设置错误提示: -2006 获取列表失败; -2007 列表为空; -2008 返回值错误; -2009 服务未开通
        map.put(-2006, "获取视频列表失败");
        map.put(-2007, "尚未添加任何视频设备");
        map.put(-2008, "请求的返回值错误");
        map.put(-2009, getResources().getString(R.string.service_out));
        // The map and this fragment are passed together, so a click on one of those texts reaches
        // OnAutoClickError with its code.
        mrl_video_sqcto.setOnAutoAction2ClickErrorTextListener(this, map);
        mrl_video_sqcto.setGetCurVideoWitdhAndHeightListener(this);

        // Runs last, after the error texts and size listener are in place, so its failure and size
        // callbacks find them set.
        getNet();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (mrl_video_sqcto != null) {
            // Clearing the listeners stops the video layout from calling into a detached fragment.
            mrl_video_sqcto.setGetCurVideoWitdhAndHeightListener(null);
            mrl_video_sqcto.getGlLivePreview().setCompleteScreenShotListener(null);
        }

    }

    /**
     * 是否可以启动当前Activity，其权限等等
     *
     * @return
     */
    @Override
    public boolean isCanStartThisActivity() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return false;
        User2 user2 = checkUser2.getUser2();

        // Side effect: this is the only place withOutOpenTime is assigned.
        withOutOpenTime = user2.isUserGroupManagerInCurSchools();
        ELog.i("urlStrurlStr", "isCanStartThisActivity withOutOpenTime=" + withOutOpenTime);
        Object object = getMyActivity();
        // Inside MainActivity2 the camera can be seen once the user is usable. Elsewhere the
        // user's class-camera permission decides.
        boolean canSee = object instanceof MainActivity2;
        if (!canSee)
            canSee = user2.isCanSeeClassCamera(getMyActivity());

        if (canSee) {
            return true;
        }

        return false;
    }

    LoginInfo mLoginInfo;

    /**
     * 联网操作
     */
    private void getNet() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // An unusable user gets no message at all, while a user without camera access sees the
        // -2009 text.
        if (!checkUser2.isCanUse()) return;
        User2 user2 = checkUser2.getUser2();

        boolean canSee = user2.isCanSeeClassCamera(getMyActivity());
        if (!canSee) {
            EMessage.obtain(mHandler, SERVICE_OUT);
            return;
        }


        UtilsTheadPool.runThead(() -> {
            // parentHandler receives what=0 with a progress text here, and what=1 once the reply
            // is parsed.
            Message.obtain(parentHandler, 0, "正在获取视频列表...").sendToTarget();
            String urlStrApi = "EliuDeviceList";
            String urlStr = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", urlStrApi}, new String[]{"ValidationToken"}, new String[]{MyApplication.getUserToken()});

            StringBuilder stringBuilder = new StringBuilder(urlStr);
            // SchoolID is added only for a user in a school with a positive ID. For example, ID 37
            // adds "&SchoolID=37", while ID 0 adds nothing.
            if (!user2.isNotBelongSchools()) {
                int schoolID = user2.getCurUserSchool().getUserSchool().getSchoolID();
                if (schoolID > 0) {
                    stringBuilder.append("&SchoolID=").append(user2.getCurUserSchool().getUserSchool().getSchoolID());
                }
            }

            GetNetHttpByGet getNetHttpByGet = new GetNetHttpByGet();
            String net = getNetHttpByGet.getNet(getMyActivity(), stringBuilder.toString());
            mLoginInfo = CommonFunc.getLoginInfo(net);
            // The parsed info, even when null, replaces the singleton's copy before it is checked.
            DataForSqcto.getInstance().setmLoginInfo(mLoginInfo);

            EMessage.obtain(parentHandler, 1);
            // A null or empty result gives GET_LIST_ERROR (-2006, which can be retried). "10000"
            // forces re-login. Any other result except "200" shows an error text plus
            // GET_LIST_NULL. "200" with no devices also gives GET_LIST_NULL.
            if (mLoginInfo != null && !TextUtils.isEmpty(mLoginInfo.result)) {
                if ("10000".equals(mLoginInfo.result)) {
                    Tools.passwordErrorNeedReLogin(getMyActivity());
                    return;
                } else if (!"200".equals(mLoginInfo.result)) {
                    EMessage.obtain(parentHandler, 2, "返回值错误[" + mLoginInfo.result + "]");
                    EMessage.obtain(mHandler, GET_LIST_NULL);
                    return;
                } else if (mLoginInfo.devices == null || mLoginInfo.devices.size() <= 0) // 获取视频列表为空.
                    EMessage.obtain(mHandler, GET_LIST_NULL);
                else {
                    if (listFragment != null)
                        listFragment.setmLoginInfo(mLoginInfo, true);//设置列表显示
                    // Selects the first device and its first channel. If that channel is missing,
                    // nothing plays and no error is shown.
                    DataForSqcto.getInstance().setIndex(0);
                    DataForSqcto.getInstance().setChannelIndex(0);
                    ChannelInfo channelInfo = DataForSqcto.getInstance().getChannelInfoByChannelIndex(0, 0);
                    if (channelInfo == null) return;
                    DataForSqcto.getInstance().setChannelPort(channelInfo.channelport);
                    EMessage.obtain(mHandler, DEVICE_CHANGE);
                    return;
                }
            } else {
                EMessage.obtain(mHandler, GET_LIST_ERROR);
                return;
            }
        });
    }

    /**
     * Maps error codes to texts; it is filled in setOnClick and read by the video layout.
     */
    private HashMap<Integer, String> map = new HashMap<>();

    @Override
    public void findID() {
        mrl_video_sqcto.setPlay(CamProperty.TYPE_PLAY.REAL_TIME);
        listFragment = (VideoListFragment) getChildFragmentManager().findFragmentById(R.id.fg_vedio_list);
    }

    @Override
    public void hadScreenShot(String CurScreenPath) {
        // Sends what=0 to the list fragment, then broadcasts the image path with the receiver's
        // canonical class name as the action.
        EMessage.obtain(listFragment.mHandler, 0);
        Intent intent = new Intent(SqctoScreenShotChangeReceiver.class.getCanonicalName());
        intent.putExtra("curScreenPath", CurScreenPath);
        Tools.sendMyBroadCastReceiver(getMyActivity(), intent);
    }


    /**
     * 横竖屏切换
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mrl_video_sqcto != null) {
            // Landscape hides the list and stretches the video. Portrait restores the list and the
            // height computed from the last size reported by getRealWAH.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ll_sqcto_list.setVisibility(View.GONE);

                ViewGroup.LayoutParams layoutParams = mrl_video_sqcto.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ll_sqcto_list.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = mrl_video_sqcto.getLayoutParams();
                // width and height stay 0 until getRealWAH has run.
                layoutParams.height = mrl_video_sqcto.getMRL_4be3_H(width, height);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mrl_video_sqcto.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * These are the what values for MyHandler; onClassCameraIndexChange posts DEVICE_CHANGE as the
     * literal 0.
     */
    public static final int DEVICE_CHANGE = 0, GET_LIST_NULL = 1, SERVICE_OUT = 2, GET_LIST_ERROR = 3;

    @Override
    public void OnAutoClickError(int code, String des) {
        ELog.i("OnAutoClickError", "code=" + code + ",des=" + des);
        // Only -2009 and -2006 react to a click: -2006 repeats the whole fetch, and -2007 and
        // -2008 do nothing.
        switch (code) {
            case -2009://ERROR_SERVICE_OUT
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                if (!checkUser2.isCanUse()) return;
                checkUser2.getUser2().doSomethingWithOutThisServiceModule(getMyActivity());
                break;
            case -2006://ERROR_GET_DEVICE_LIST_FAIL
                getNet();
                break;
        }
    }

    @Override
    public void getRealWAH(final int width, final int height) {
        // The layout change runs on the UI thread, and the size is kept there for later portrait
        // restores.
        getMyActivity().runOnUiThread(
                () ->
                {
                    if (mrl_video_sqcto != null) {
                        this.width = width;
                        this.height = height;
                        ViewGroup.LayoutParams layoutParams = mrl_video_sqcto.getLayoutParams();
                        layoutParams.height = mrl_video_sqcto.getMRL_4be3_H(width, height);
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        mrl_video_sqcto.setLayoutParams(layoutParams);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClassCameraIndexChange() {
        // 0 is DEVICE_CHANGE, so a camera index change restarts real-time play with the current
        // withOutOpenTime.
        EMessage.obtain(mHandler, 0);
    }

}
