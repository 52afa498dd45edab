/*
 * Plays one live broadcast or replay and shows its details, counters and related tabs. Intent
 * extras choose the live ID, and a worker thread fetches the details. The parsed result reaches
 * testSuccess2, which checks that the current user may view it, fills the counters and tabs, and
 * starts the matching stream request. A replay goes through getRS straight to the player. A live
 * broadcast goes through getSS and then getMs, a two-step server lookup, before startVideo. Worker
 * threads reach the UI through MyHandler codes, through the player's own handler with negative
 * error codes that OnAutoClickError turns back into retries, or through parentHandler. Most
 * methods share the oneAliveDetailsDomain field, so it has to be set before any click listener
 * runs.
 */
package com.bririrel.jsx;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.WeakReferenceHandler;
import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.vedio.AliveReplayStreamParser;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.domian.SSDomain;
import cn.com.zalrifen.vedio.domian.ServerDomain;
import cn.com.zalrifen.vedio.interfaces.OnGetCurVideoWidthAndHeightListener;
import cn.com.zalrifen.vedio.interfaces.OnMyRelativeLayoutVisibleChangeListener;

import com.common.view.MyRelativeLayout;
import com.bririrel.jsx.domain.AliveDetailsDomain;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.CollectPointDomain;
import com.bririrel.jsx.domain.OneAliveDetailsDomain;
import com.bririrel.jsx.domain.ShareDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserGroup;
import com.bririrel.jsx.domain.VisitorPermission;
import com.bririrel.jsx.enums.TypeAliveVideo;
import com.bririrel.jsx.fragments.AliveMsgFragment;
import com.bririrel.jsx.fragments.ChatFragment;
import com.bririrel.jsx.fragments.MsgParentFragment;
import com.bririrel.jsx.fragments.PostListFragment4_Newest;
import com.bririrel.jsx.fragments.PostPreviewTextOrImageFragment;
import com.bririrel.jsx.fragments.PostPreviewWebFragment;
import com.bririrel.jsx.fragments.SqctoAliveListFragment_Main;
import com.bririrel.jsx.interfaces.Const_StringArray;
import com.bririrel.jsx.interfaces.OnMyClickListener;
import com.bririrel.jsx.receiver.AliveCollectChangeReceiver;
import com.bririrel.jsx.receiver.AlivePlayScanNumChangeReceiver;
import com.bririrel.jsx.receiver.OpenWeiXinBackSuccessReceiver;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.tools.ToolsObject2Object;
import com.bririrel.jsx.view.TwoTextViewIcon;

import helper.ImageLoader;
import helper.listener.IDownloadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the player-view, menu, share-return and video-size callbacks, so the player view and
 * broadcast receiver call straight back into this activity.
 */
public class SqctoAlivePlayActivity extends BaseActivityWithOutFitWindowsFalse<OneAliveDetailsDomain> implements MyRelativeLayout.OnAutoAction2ClickErrorTextListener, OnMyClickListener, OnMyRelativeLayoutVisibleChangeListener, OpenWeiXinBackSuccessReceiver.OnOpenWeiXinBackSuccessListener, OnGetCurVideoWidthAndHeightListener {

    /**
     * Comes from the "show_garden" extra. When it is true and the live has a non-zero showGroupID,
     * initRadioGroup and initFragment each add two more tabs.
     */
    private boolean isShowGarden = false;
    /**
     * Comes from the "isMine" extra in initViewValuse. It shows the share-platform button, and
     * testSuccess2 uses it to post the label refresh for that button.
     */
    private boolean isMine;
    @BindView(R.id.il_menu_sqctoalive)
    View il_menu_sqctoalive;
    @BindView(R.id.mrl_alive)
    MyRelativeLayout mrl_alive;

    @BindView(R.id.ttv_collect_perview)
    TwoTextViewIcon ttv_collect_perview;
    @BindView(R.id.ttv_good_perview)
    TwoTextViewIcon ttv_good_perview;
    @BindView(R.id.ttv_replay_perview)
    TwoTextViewIcon ttv_replay_perview;
    @BindView(R.id.ttv_share_perview)
    TwoTextViewIcon ttv_share_perview;
    @BindView(R.id.ttv_scan_perview)
    TwoTextViewIcon ttv_scan_perview;
    @BindView(R.id.rg_sqctoplay)
    RadioGroup rg_sqctoplay;
    @BindView(R.id.fl_sqctoalive)
    FrameLayout fl_sqctoalive;
    @BindView(R.id.tv_report_preview)
    TextView tv_report_preview;
    @BindView(R.id.tv_shareplatform_sqctoalive)
    TextView tv_shareplatform_sqctoalive;
    private View titleView;
    @BindView(R.id.iv_comment_sqctoalive)
    ImageView iv_comment_sqctoalive;
    /**
     * Comes from the "whereIn2FeeModel" extra. It sets the Skip parameter of the details request,
     * feeds the viewing-permission check, and is passed on to the message fragment and the likes
     * screen.
     */
    int where;
    /**
     * Holds the live ID to load. It comes from the AliveListDomain extra when present, otherwise
     * from the "liveID" extra, which defaults to 0.
     */
    private int livaID;
    /**
     * FILL_SCREEN and RESET_SCREEN are message codes that MyHandler maps to fillScreen and
     * resetScreen.
     */
    private static final int FILL_SCREEN = 1;
    private static final int RESET_SCREEN = 2;
    @BindView(R.id.rl_title_sqctoalive)
    View rl_title_sqctoalive;

    private OneAliveDetailsDomain oneAliveDetailsDomain;
    /**
     * Set at the start of finish(). StopPlay passes it to the replay pause request, so a pause
     * sent while the activity is closing is marked as final.
     */
    private boolean isFinish;
    private MyHandler mHandler;
    @Override
    protected void onResume() {
        super.onResume();
        ResumePlay();
    }

    @Override
    protected void onPause() {
        // Stops or pauses playback before super.onPause, while the player view is still usable.
        StopPlay();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tears the player down by mode. For a replay it first clears the parser's last-frame info
        // and then stops. A live stream is simply stopped. The view is then destroyed and the
        // field set to null, which makes the `mrl == null` checks in pending request threads
        // return early.
        super.onDestroy();
        if (mrl_alive != null) {
            if(mrl_alive.getPlay() == CamProperty.TYPE_PLAY.REPLAY_ALIVE && mrl_alive.getGlLivePreview() != null
                    && mrl_alive.getGlLivePreview().mParser != null){
                ((AliveReplayStreamParser) mrl_alive.getGlLivePreview().mParser).clearLastFrameInfo();
                mrl_alive.getGlLivePreview().stop(true,true);
            }
            if(mrl_alive.getPlay() == CamProperty.TYPE_PLAY.REAL_TIME_AVLIVE){
                mrl_alive.getGlLivePreview().stop(true,true);
            }
            mrl_alive.destory();
            mrl_alive = null;
        }
        // Drops queued MyHandler messages so none of them touch views after destruction.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isHadData(OneAliveDetailsDomain oneAliveDetailsDomain) {
        return oneAliveDetailsDomain != null && oneAliveDetailsDomain.getLive() != null;
    }

    @Override
    public View getTitleView() {
        titleView = View.inflate(getMyActivity(), R.layout.title_sqctoaliveplay, null);
        RelativeLayout rl_title_sqctoalive = (RelativeLayout) titleView.findViewById(R.id.rl_title_sqctoalive);
        if (rl_title_sqctoalive != null) {
            ViewGroup.LayoutParams layoutParams = rl_title_sqctoalive.getLayoutParams();
            layoutParams.height = getTitleViewHeight();
            rl_title_sqctoalive.setLayoutParams(layoutParams);
        }
        return titleView;
    }

    @Override
    public void testSuccess2(final OneAliveDetailsDomain oneAliveDetailsDomain, String Status, String Message, int ErrorCode) {
        this.oneAliveDetailsDomain = oneAliveDetailsDomain;
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            finishByUI();
            return;
        }
        User2 user2 = checkUser2.getUser2();
        // The permission check uses the live's school IDs together with `where`, so the same live
        // can be visible from one entry point and refused from another.
        if (!user2.isCanSeeLive(SqctoAlivePlayActivity.this, oneAliveDetailsDomain.getLive().getSchoolIDs(), where)) {
            finishByUI();
            return;
        }

        // Only the owner sees the share-platform button, so its "in platform" label is refreshed
        // only in that case.
        if (isMine)
            EMessage.obtain(mHandler, CHANGE_SHAREPLATFORM_TEXT);
        initTextView();
        // initFragment inflates radio buttons and adds fragments, so it is posted to the UI
        // thread.
        runOnUiThread(SqctoAlivePlayActivity.this::initFragment);

        final AliveDetailsDomain live = oneAliveDetailsDomain.getLive();

        // Downloads the cover and sets it as the player background on the UI thread. If the file
        // cannot be decoded, a bundled image is used, chosen by type: DOING gives alive_doing,
        // FUTURE gives alive_future, and any other type gives alive_mine.
        ImageLoader.downloadImage(this, live.getCoverURL(), new IDownloadResult(this) {
            @Override
            public void onResult(String filename) {
                runOnUiThread(() -> {
                    Bitmap decodeFile = BitmapFactory.decodeFile(filename);
                    if (decodeFile == null) {
                        if (live.getTypeAliveVideo() == TypeAliveVideo.DOING) {
                            decodeFile = BitmapFactory.decodeResource(getResources(), R.drawable.alive_doing);
                        } else if (live.getTypeAliveVideo() == TypeAliveVideo.FUTURE) {
                            decodeFile = BitmapFactory.decodeResource(getResources(), R.drawable.alive_future);
                        } else {
                            decodeFile = BitmapFactory.decodeResource(getResources(), R.drawable.alive_mine);
                        }
                    }
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),decodeFile);
                    mrl_alive.getGlLivePreview().setBackgroundDrawable(bitmapDrawable);
                });
            }
        });


        // PASS marks a finished broadcast, which plays through the replay request. DOING, FUTURE
        // and the rest take the live path.
        boolean isReplay = live.getTypeAliveVideo() == TypeAliveVideo.PASS;
        if (isReplay) {
            getRS(live.getLiveID());
        } else {
            //如果是自己
            if (!isZDKT && user2.getProfile().getUserID() == live.getUser().getUserID()) {
                EMessage.obtain(mrl_alive.mHandler, 0, -2005);
            } else {
                getSS(live.getLiveID());
            }

        }
    }
    /**
     * Last video size reported through getRealWAH. setImage reuses it to recompute the player's
     * height.
     */
    private int width;
    private int height;

    /**
     * Message codes handled by MyHandler. Their values must stay distinct from FILL_SCREEN (1) and
     * RESET_SCREEN (2).
     */
    private static final int SHOW_REPLAY_NUM = 5;
    private static final int SHOW_MENU = 6;
    private static final int HIDDEN_MENU = 7;
    private static final int CHANGE_SHAREPLATFORM_TEXT = 8;

    /**
     * Stops playback, slides the player out, and locks portrait. resetScreen undoes each step.
     */
    private void fillScreen() {
        StopPlay();
        mrl_alive.setVisibility(View.GONE);
        mrl_alive.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_out_top));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Resumes playback, slides the player back in, and allows any user-chosen orientation again,
     * so rotation works once more.
     */
    private void resetScreen() {
        ResumePlay();
        mrl_alive.setVisibility(View.VISIBLE);
        mrl_alive.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down_in_top));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    }

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        isShowGarden = intent.getBooleanExtra("show_garden", false);
        isJustNeedPlay = intent.getBooleanExtra("isJustNeedPlay", false);
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        getALiveDetails(livaID);
    }

    /**
     * Requests the details on a pool thread. Skip is "0" when `where` is listed in FeeNeedPayWhere
     * and "1" otherwise. The response is parsed into OneAliveDetailsDomain and handed to
     * layoutChangeWithNetHelper together with the activity.
     */
    private void getALiveDetails(final int liveID) {
        UtilsTheadPool.runThead(() -> {
            String[] netHtml = new String[]{MyApplication.getUserToken(), liveID + ""
                    , (Const_StringArray.FeeNeedPayWhere.contains(where) ? "0" : "1")
            };
            String completeUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{
                    "LiveApi", "Client", "GetDetails"}, new String[]{
                    "ValidationToken", "LiveID", "Skip"
            }, netHtml);
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), completeUrl, OneAliveDetailsDomain.class, layoutChangeWithNetHelper);
        });
    }

    /**
     * Fetches replay server info on a pool thread. Before the request it broadcasts the bumped
     * play count and switches the player to replay mode. A null response or any non-200 or
     * server-less result posts what 2 to parentHandler plus code -2004 to the player. Success tags
     * the server with the ID and starts the video.
     */
    private void getRS(int liveID) {
        final int videoID = liveID;
        UtilsTheadPool.runThead(() -> {
            sendHadPlay();
            mrl_alive.setPlay(CamProperty.TYPE_PLAY.REPLAY_ALIVE);
            // When the debug flag is set, the request is skipped and a fixed server description is
            // played directly.
            if (!DebugValuse.deBug_alive) {
                String[] netHtml = new String[]{MyApplication.getUserToken(), videoID + "", "2"
                };
                String completeUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{
                        "ReplayApi", "Client", "GetRS"}, new String[]{
                        "ValidationToken", "videoID", "ClientType"
                }, netHtml);
                SSDomain objectFromNetGson = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), completeUrl, SSDomain.class);
                // Copies the field once, because onDestroy may set mrl_alive to null while the
                // request runs. Later steps use the copy, so they never read a cleared field.
                MyRelativeLayout mrl = mrl_alive;
                if (mrl == null) return;
                if (objectFromNetGson == null) {
                    EMessage.obtain(parentHandler, 2);

                    EMessage.obtain(mrl.mHandler, 0, -2004);
                } else if (objectFromNetGson.getResultCode() == 200 && objectFromNetGson.getServer() != null) {
                    objectFromNetGson.getServer().setLiveID(videoID);
                    mrl.startVideo(objectFromNetGson);
                } else {
                    // Covers a non-200 code and also a 200 with no server. In both cases the
                    // server's message goes to parentHandler with what 2.
                    EMessage.obtain(parentHandler, 2, objectFromNetGson.getMessage());

                    EMessage.obtain(mrl.mHandler, 0, -2004);
                }
            } else {
                ServerDomain objectFromNetGson = new ServerDomain();
                objectFromNetGson.setHost("192.168.0.107");
                objectFromNetGson.setLiveID(104);
                objectFromNetGson.setPort(37023);
                objectFromNetGson.setToken("0");
                SSDomain ssDomain = new SSDomain();
                ssDomain.setServer(objectFromNetGson);
                mrl_alive.startVideo(ssDomain);
            }
        });
    }

    /**
     * Starts a live stream in two steps. The mode is set on the caller's thread, then a pool
     * thread asks GetSS, with ClientType "2", for the stream server. A null result, a non-200 code
     * or a missing server all give -2001. Success passes the server to getMs.
     */
    private void getSS(int liveID) {
        final int videoID = liveID;
        mrl_alive.setPlay(CamProperty.TYPE_PLAY.REAL_TIME_AVLIVE);
        UtilsTheadPool.runThead(() -> {
            sendHadPlay();
            if (!DebugValuse.deBug_alive) {
                String[] netHtml = new String[]{ "2", videoID + ""
                };
                String completeUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{
                        "LiveAPI", "Client", "GetSS"}, new String[]{
                        "ClientType", "LiveID"
                }, netHtml);
                SSDomain objectFromNetGson = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), completeUrl, SSDomain.class);
                MyRelativeLayout mrl = mrl_alive;
                if (mrl == null) return;
                if (objectFromNetGson == null) {
                    EMessage.obtain(mrl.mHandler, 0, -2001);
                } else if (objectFromNetGson.getResultCode() == 200) {
                    if (objectFromNetGson.getServer() == null) {
                        EMessage.obtain(mrl.mHandler, 0, -2001);
                    } else {
                        objectFromNetGson.getServer().setLiveID(videoID);
                        // getMs needs the server's host, port and token from this response, and it
                        // starts a further pool thread of its own.
                        getMs(objectFromNetGson, oneAliveDetailsDomain.getLive().getLiveID());
                    }
                } else {
                    EMessage.obtain(mrl.mHandler, 0, -2001);
                }
            } else {
                // In debug mode a fixed server description is built and passed to getMs, which
                // then starts playback without a network call.
                SSDomain ssDomain = new SSDomain();
                ServerDomain serverDomain = new ServerDomain();
                serverDomain.setLiveID(101);
                serverDomain.setHost("192.168.0.107");
                serverDomain.setPort(37023);
                ssDomain.setServer(serverDomain);
                getMs(ssDomain, oneAliveDetailsDomain.getLive().getLiveID());
            }
        });
    }


    /**
     * Second step of the live path. With a null ssDomain it restarts from getSS. Otherwise it asks
     * the stream server itself for media info, and a null, non-200 or server-less reply gives
     * -2002.
     */
    private void getMs(final SSDomain ssDomain, final int videoID) {
        if (ssDomain == null) {
            getSS(videoID);
            return;
        }
        if (DebugValuse.deBug_alive) {
            mrl_alive.startVideo(ssDomain);
        } else {
            UtilsTheadPool.runThead(() -> {
                String completeURL = "http://" + ssDomain.getServer().getHost() + ":" + ssDomain.getServer().getPort() + "/LiveApi/Client/GetMS?Token=" + ssDomain.getServer().getToken() + "&LiveID=" + videoID + "&NetType=" + ssDomain.getNetType();
                SSDomain objectFromNetGson = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), completeURL, SSDomain.class);
                MyRelativeLayout mrl = mrl_alive;
                if (mrl == null) return;
                if (objectFromNetGson == null) {
                    EMessage.obtain(mrl.mHandler, 0, -2002);
                } else if (objectFromNetGson.getResultCode() == 200) {
                    if (objectFromNetGson.getServer() == null)
                        EMessage.obtain(mrl.mHandler, 0, -2002);
                    else {
                        objectFromNetGson.getServer().setLiveID(videoID);
                        mrl.startVideo(objectFromNetGson);
                    }
                } else {
                    EMessage.obtain(mrl.mHandler, 0, -2002);
                }
            });

        }
    }

    @Override
    public boolean isCanStartThisActivity() {
        Intent intent = getIntent();
        where = intent.getIntExtra("whereIn2FeeModel", 0);
        AliveListDomain aliveListDomain = (AliveListDomain) intent.getSerializableExtra("AliveListDomain");
        if (aliveListDomain == null) {
            livaID = intent.getIntExtra("liveID", 0);
        } else {
            if (where == 0)
                throw new RuntimeException("had not set WhereIn2FeeModel");
            livaID = aliveListDomain.getLiveID();
        }
        isZDKT = intent.getBooleanExtra("isZDKT", false);
        return super.isCanStartThisActivity();
    }

    /**
     * 初始化textview
     */
    private void initTextView() {
        // Wraps every update in runOnUiThread, so the worker threads in removeOrCollect, del and
        // getGoodOrCancel can call it directly after changing the local counts.
        runOnUiThread(() -> {
            if (oneAliveDetailsDomain.getLive().isIsFavorite())
                ttv_collect_perview.setRes(R.drawable.post_collectnumcollect);
            else
                ttv_collect_perview.setRes(R.drawable.post_collectnumnotcollect);
            ttv_collect_perview.setNum(oneAliveDetailsDomain.getLive().getFavoriteCount());
            ttv_collect_perview.setDes("收藏");

            if (oneAliveDetailsDomain.getLive().isIsPraise())
                ttv_good_perview.setRes(R.drawable.post_goodnum_isgood);
            else
                ttv_good_perview.setRes(R.drawable.post_goodnum_nogood);
            ttv_good_perview.setDes("点赞");
            ttv_good_perview.setNum(oneAliveDetailsDomain.getLive().getPraiseCount());

            ttv_share_perview.setRes(R.drawable.post_share);
            ttv_share_perview.setNum(oneAliveDetailsDomain.getLive().getPublicShareCount());
            ttv_share_perview.setDes("转发");

            ttv_scan_perview.setRes(R.drawable.alive_scannum);
            // The view counter uses getPlayCount(true). The broadcast in sendHadPlay uses the list
            // domain's getPlayCount() instead.
            ttv_scan_perview.setNum(oneAliveDetailsDomain.getLive().getPlayCount(true));
            ttv_scan_perview.setDes("阅读");

            ttv_replay_perview.setRes(R.drawable.main7_scan_post);
            ttv_replay_perview.setDes("回复");
        });
    }

    @Override
    protected void setData() {
        super.setData();
        ViewGroup.LayoutParams layoutParams = mrl_alive.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mrl_alive.setLayoutParams(layoutParams);
        rl_title_sqctoalive.setVisibility(View.GONE);
        rg_sqctoplay.setVisibility(View.GONE);
        fl_sqctoalive.setVisibility(View.GONE);
    }

    @Override
    protected void setImage() {
        super.setImage();
        ViewGroup.LayoutParams layoutParams = mrl_alive.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int mrl_4be3_h = mrl_alive.getMRL_4be3_H(width, height);
        layoutParams.height = mrl_4be3_h;
        mrl_alive.setLayoutParams(layoutParams);
        rl_title_sqctoalive.setVisibility(View.VISIBLE);
        if (isHaveMoreFragments)
            rg_sqctoplay.setVisibility(View.VISIBLE);
        fl_sqctoalive.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EMessage.obtain(mHandler, HIDDEN_MENU);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EMessage.obtain(parentHandler, 7);
        } else {
            EMessage.obtain(parentHandler, 6);
        }
    }

    @Override
    public void finish() {
        isFinish = true;
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if(checkUser2.isCanUse()) {
            ArrayList<UserGroup> adminUserGroups = checkUser2.getUser2().getAdminUserGroupCurUserSchool();
            for (int i = 0; i < adminUserGroups.size(); i++) {
                adminUserGroups.get(i).setChoice(false);
            }
        }
        super.finish();
    }
    /**
     * One third of the window height, from the second value of getwindwsWaH, computed in
     * afterInitView.
     */
    int keyHeight;

    @Override
    public void setOnclick() {
        if (isJustNeedPlay) {
            il_menu_sqctoalive.setVisibility(View.GONE);
        }
        mrl_alive.setOnMyRelativeLayoutVisibleChangeListener(this);
        mrl_alive.setDeBug(DebugValuse.deBug);
        // Maps the player's error codes to the texts it shows. OnAutoClickError receives the same
        // codes when the text is tapped, so a code added here usually needs a case there.
        Map<Integer, String> info = new HashMap<>();
        info.put(-2001, "直播尚未开始或系统异常");
        info.put(-2002, "用户暂停了直播，请稍后再试");
        info.put(-2004, "获取回放失败,请稍后再试");
        info.put(-2005, "马上开始直播");
        mrl_alive.setOnAutoAction2ClickErrorTextListener(this, info);
    }


    /**
     * Flips the live's presence on the sharing platform. It sends the negation of the current
     * isInPlatform flag, posts what 0 before and what 1 after the request, then what 2 with the
     * reply message. For example, with isInPlatform true it sends "false", and on 200 the local
     * flag becomes false and the label switches to "分享".
     */
    private void share2Platform(final int liveID) {
        UtilsTheadPool.runThead(()->{
            AliveDetailsDomain live = oneAliveDetailsDomain.getLive();
            String completeUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{
                    "LiveApiV2", "AuthorShareToPlatform"
            }, new String[]{
                    "ValidationToken","LiveID","IsInPlatform"
            }, new String[]{
                    MyApplication.getUserToken(),liveID+"",  (!live.isInPlatform())+""
            });
            EMessage.obtain(parentHandler,0);
            JustForResultCode objectFromNetGson_noResultCode = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(getMyActivity(), completeUrl);
            EMessage.obtain(parentHandler,1);
            if(objectFromNetGson_noResultCode == null){
                EMessage.obtain(parentHandler, 2);
            } else {
                EMessage.obtain(parentHandler, 2, objectFromNetGson_noResultCode.getMessage());
                if(objectFromNetGson_noResultCode.getResultCode(this) == 200){
                    live.setInPlatform(!live.isInPlatform());
                    EMessage.obtain(mHandler, CHANGE_SHAREPLATFORM_TEXT);
                }
            }
        });
    }

    /**
     * Opens the share screen with a ShareDomain built from the live's ID, title, local cover path
     * and public-share flag. The share listener fills in the local cover first when it is missing.
     */
    private void start2Share(AliveDetailsDomain domain) {
        Intent intent = new Intent(this, ShareSomeThingActivity.class);
        intent.putExtra("title", "分享");
        intent.putExtra("ShareDomain", new ShareDomain(true, domain.getLiveID(), domain.getTitle(), "为传承而记录", domain.getCoverURL_Location(), domain.isIsPublicShareEnable()));
        startActivity(intent);
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        isMine = getIntent().getBooleanExtra("isMine", false);
        boolean isCanReport = getIntent().getBooleanExtra("isCanReport", false);
        tv_report_preview.setVisibility(isCanReport ? View.VISIBLE : View.GONE);
        tv_shareplatform_sqctoalive.setVisibility(isMine ? View.VISIBLE : View.GONE);
        ttv_replay_perview.setVisibility(View.GONE);


    }

    /**
     * Broadcasts the play count plus one together with the converted list item, for example 41
     * becomes scanNum 42. It does nothing until the details are loaded. getRS and getSS call it
     * from their worker threads before each request.
     */
    private void sendHadPlay() {
        if(oneAliveDetailsDomain==null)
            return;
        AliveListDomain aliveListDomain = ToolsObject2Object.convertAliveDetails2AliveList(oneAliveDetailsDomain.getLive());
        Intent intent = new Intent(AlivePlayScanNumChangeReceiver.class.getCanonicalName());
        intent.putExtra("scanNum", aliveListDomain.getPlayCount()+1);
        intent.putExtra("AliveListDomain", aliveListDomain);
        Tools.sendMyBroadCastReceiver(this,intent);
    }

    /**
     * Forbids the player from starting. A replay is paused through its parser, and the returned
     * flag is kept in isPause for ResumePlay. A live stream is stopped outright.
     */
    private void StopPlay() {
        if (mrl_alive != null) {
            mrl_alive.setForbidStart(true);
            if (mrl_alive.getPlay() == CamProperty.TYPE_PLAY.REPLAY_ALIVE && mrl_alive.getGlLivePreview().mParser != null) {
                isPause = ((AliveReplayStreamParser) mrl_alive.getGlLivePreview().mParser).sendRequest_pause(isFinish);
            }
            if (mrl_alive.getPlay() == CamProperty.TYPE_PLAY.REAL_TIME_AVLIVE) {
                mrl_alive.getGlLivePreview().stop(true, true);
            }
        }
    }

    /**
     * Lifts the start ban. A replay continues only if StopPlay reported a successful pause. A live
     * stream is not restarted here.
     */
    private void ResumePlay() {
        if (mrl_alive != null) {
            mrl_alive.setForbidStart(false);
            //回放暂停过才继续
            if (mrl_alive.getPlay() == CamProperty.TYPE_PLAY.REPLAY_ALIVE && mrl_alive.getGlLivePreview().mParser != null && isPause) {
                ((AliveReplayStreamParser) mrl_alive.getGlLivePreview().mParser).sendRequest_continue();
            }
        }
    }


    @Override
    public void onMySaveInstanceState(Bundle bundle) {

    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddrDomain) {

    }


    @Override
    protected boolean isNeed2GetFileServer() {
        // No file server address is requested for this screen, so the callback above stays empty.
        return false;
    }


    /**
     * Turns the message codes posted from worker threads into view changes. The activity arrives
     * as the first argument, supplied by WeakReferenceHandler.
     */
    private static class MyHandler extends WeakReferenceHandler<SqctoAlivePlayActivity> {
        public MyHandler(SqctoAlivePlayActivity t) {
            super(t);
        }

        @Override
        public void WeakReferenceHandleMessage(SqctoAlivePlayActivity mainActivity, Message msg) {
            switch (msg.what) {
                case FILL_SCREEN:
                    mainActivity.fillScreen();
                    break;
                case RESET_SCREEN:
                    mainActivity.resetScreen();
                    break;
                case SHOW_MENU:
                    mainActivity.il_menu_sqctoalive.setVisibility(View.VISIBLE);
                    mainActivity.il_menu_sqctoalive.setAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_down_in_top));
                    break;
                case HIDDEN_MENU:
                    mainActivity.il_menu_sqctoalive.setVisibility(View.GONE);
                    mainActivity.il_menu_sqctoalive.setAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_up_out_top));
                    break;
                case CHANGE_SHAREPLATFORM_TEXT:
                    // Shows "下线" while the live is on the platform and "分享" otherwise, matching
                    // what share2Platform will do next.
                    mainActivity.tv_shareplatform_sqctoalive.setText(mainActivity.oneAliveDetailsDomain.getLive().isInPlatform() ? "下线" : "分享");
                    break;
                case SHOW_REPLAY_NUM:
                    // obj is the boxed reply count posted by onReplayNumChange. A message without
                    // obj leaves the counter unchanged.
                    if (msg.obj != null)
                        mainActivity.ttv_replay_perview.setNum((int) msg.obj);
                    break;
            }
        }
    }

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(getMyActivity(),R.layout.activity_sqctoaliveplay, null);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        ButterKnife.bind(this);
        mHandler = new MyHandler(this);
        keyHeight = UtilsPic.getwindwsWaH(this)[1] / 3;
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();

        activityRegisterReceriver(new OpenWeiXinBackSuccessReceiver(this));
        iv_comment_sqctoalive.setOnClickListener((View view) -> addNewThis());

        //点赞
        ttv_good_perview.setOnClickListener(v -> {
            EMessage.obtain(mHandler, HIDDEN_MENU);
            getGoodOrCancel();
        });
        ttv_replay_perview.setOnClickListener(v -> {
            EMessage.obtain(mHandler, HIDDEN_MENU);
        });
        //收藏
        ttv_collect_perview.setOnClickListener(v -> {
            EMessage.obtain(mHandler, HIDDEN_MENU);
            //游客权限检查
            if (VisitorPermission.isVisitorCanDo(SqctoAlivePlayActivity.this, 10005)) {
                removeOrCollect();
            }
        });
        // Captured once. Later changes to this same object, such as the cover path or the platform
        // flag, are seen by every listener.
        final AliveDetailsDomain live = oneAliveDetailsDomain.getLive();

        ttv_scan_perview.setOnClickListener(v -> {
            EMessage.obtain(mHandler, HIDDEN_MENU);
            Intent intent = new Intent(this, PostVideoDetails_GoodAndCollectActivity.class);
            intent.putExtra("liveID", live.getLiveID());
            intent.putExtra("where", where);
            intent.putExtra("isQuestionnaire", false);
            intent.putExtra("title", "谁在赞");
            startActivity(intent);
        });
        //分享
        ttv_share_perview.setOnClickListener(v -> {
            EMessage.obtain(mHandler, HIDDEN_MENU);
            // A live with public sharing disabled only posts a message and is not shared.
            if (!live.isIsPublicShareEnable()) {
                EMessage.obtain(parentHandler, 2, "该节目不允许分享");
                return;
            }
            // Without a local cover, it downloads one, converts it for sharing, and stores the
            // path on the live, so the next share skips the download.
            if (live.getCoverURL_Location() == null) {
                ImageLoader.downloadImage(this, live.getCoverURL(), new IDownloadResult(this) {
                    @Override
                    public void onResult(String filename) {
                        live.setCoverURL_Location(Tools.getImg2Share(SqctoAlivePlayActivity.this, filename));
                        start2Share(live);
                    }
                });
            } else {
                start2Share(live);
            }
        });
        tv_report_preview.setOnClickListener(v->{
            Intent intent = new Intent(this, PlatformReportActivity.class);
            intent.putExtra("title","举报");
            intent.putExtra("isLive", true);
            intent.putExtra("liveID",live.getLiveID());
            startActivity(intent);
            EMessage.obtain(mHandler, HIDDEN_MENU);
        });
        tv_shareplatform_sqctoalive.setOnClickListener(v->{
            // Both branches confirm first and then call share2Platform, which toggles. Not on the
            // platform means submit; already on it means withdraw.
            if(!live.isInPlatform()){
                ShowWarningMsgBox.show(this,"提示",
                        "您的作品将提交到分享平台，在通过之前需要经过平台审核，请确认是否继续。",
                        "发布作品", "取消", (dialog, which) -> share2Platform(oneAliveDetailsDomain.getLive().getLiveID()));
            } else {
                // Only status 7 changes the label shown in the withdraw dialog. Every other status
                // keeps "【审核中】".
                int auditStatus = live.getAuditStatus();
                String content = "【审核中】";
                if(auditStatus == 5){

                } else if(auditStatus == 7){
                    content = "【正常上线】";
                }
                ShowWarningMsgBox.show(this,null,
                        "您的作品已在分享平台\n目前的状态是：\n\n"+content+"\n\n您的操作将直接将作品从分享平台撤回\n请确认",
                        "确定", "取消", (dialog, which) -> share2Platform(oneAliveDetailsDomain.getLive().getLiveID()));
            }
        });

        // From now on, size reports from the player reach getRealWAH, which resizes the player
        // view.
        mrl_alive.setGetCurVideoWitdhAndHeightListener(this);
    }

    ChatFragment chatFragment;


    @Override
    public void OnWeiXinLogin(String code) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the chat fragment in the saved state only while it is attached to the fragment
        // manager.
        if (chatFragment != null && chatFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "ChatFragment", chatFragment);
        }
    }

    /**
     * Builds one radio button per tab. The first name is always used. The second is added when the
     * relation ID splits into exactly two parts. The third and fourth are added when isShowGarden
     * is set and showGroupID is non-zero. initFragment uses the same conditions, so buttons and
     * fragments line up by index.
     */
    private void initRadioGroup(RadioGroup radioGroup) {
        String[] rb_names = getResources().getStringArray(R.array.rb_text_sqcto_alive_play);

        String ralationPostID = oneAliveDetailsDomain.getLive().getRalationPostID();
        ArrayList<String> okNames = new ArrayList<>();
        okNames.add(rb_names[0]);
        if (ralationPostID != null) {
            // The pattern matches a literal "<>", so "2<>pic.jpg" splits into "2" and "pic.jpg".
            String[] split = ralationPostID.split("\\<\\>");

            if (split.length == 2) {
                okNames.add(rb_names[1]);
            }
        }
        int showGroupID = oneAliveDetailsDomain.getLive().getShowGroupID();

        if(isShowGarden){
            if(showGroupID != 0) {
                okNames.add(rb_names[2]);
                okNames.add(rb_names[3]);
            }
        }


        LayoutInflater from = LayoutInflater.from(this);
        final int len = okNames.size();
        // Each button gets an equal share of the screen width. For example, 3 tabs on a
        // 1080-pixel-wide screen get 360 each. Button IDs 0..len-1 are the tab indexes, and the
        // first button starts checked.
        float width = UtilsPic.getScreenWAH(this)[0] / (len * 1.0F);
        int w02 = (int) width;
        for (int i = 0; i < len; i++) {
            RadioButton view = (RadioButton) from.inflate(R.layout.rb_sqcto_alive_play, null, false);
            view.setText(okNames.get(i));
            view.setId(i);
            view.setChecked(i == 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w02, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            radioGroup.addView(view, layoutParams);
        }
    }

    @Override
    public void findID() {

    }

    @Override
    public void onMRLVisibleChange(int firstVisible) {
    }

    @Override
    public void onMyClick(CollectPointDomain domain) {

    }

    /**
     * Set by initFragment when there is more than one tab. setImage reads it to decide whether the
     * tab strip returns.
     */
    private boolean isHaveMoreFragments = false;
    /**
     * 初始化fragment
     */

    private void initFragment() {
        // Builds the tab buttons and then the fragments in the same order, with the message
        // fragment always first. FragmentTabAdapter ties the list to the frame and radio group.
        initRadioGroup(rg_sqctoplay);

        ArrayList fragments = new ArrayList<>();
        Bundle msgArguments = new Bundle();
        msgArguments.putInt("ID", oneAliveDetailsDomain.getLive().getLiveID());
        msgArguments.putInt("onweid", oneAliveDetailsDomain.getLive().getUser().getUserID());
        msgArguments.putBoolean("isPlatePostOrLive", getIntent().getBooleanExtra("isPlatePostOrLive", false));
        msgArguments.putInt("whereIn2FeeModel", where);
        msgArguments.putIntegerArrayList("product_belong_usergroupsID", ToolsObject2Object.getUserGroupsIDs(oneAliveDetailsDomain.getLive().getUserGroups()));
        AliveMsgFragment msgParentFragment = new AliveMsgFragment();
        msgParentFragment.setOnGetChildItemHeightListener(new MsgParentFragment.OnGetChildItemHeightListener() {
            @Override
            public void onHeightChange(int height) {

            }

            @Override
            public void onReplayNumChange(int replayNum) {
                // The message fragment reports its reply count here, and the count reaches the
                // hidden reply counter through SHOW_REPLAY_NUM.
                EMessage.obtain(mHandler, SHOW_REPLAY_NUM, replayNum);
            }
        });
        msgParentFragment.setArguments(msgArguments);
        fragments.add(msgParentFragment);
        String relation = oneAliveDetailsDomain.getLive().getRalationPostID();
        if(relation !=null){
            String[] split = relation.split("\\<\\>");
            if(split.length == 2){
                // The number before "<>" picks the preview. 1 shows the text, 2 an image with its
                // URL completed, 3 a post whose ID must parse as an int, and 4 a web URL. A
                // non-numeric prefix makes parseInt throw.
                int i = Integer.parseInt(split[0]);
                switch (i){
                    case 2://img
                        PostPreviewTextOrImageFragment postPreviewTextOrImageFragment = new PostPreviewTextOrImageFragment();
                        fragments.add(postPreviewTextOrImageFragment);
                        Bundle  imgbundle = new Bundle();
                        imgbundle.putString("imgurl", Tools.completeFileUrl2Net(split[1]));
                        postPreviewTextOrImageFragment.setArguments(imgbundle);
                        break;
                    case 1://text
                        PostPreviewTextOrImageFragment textPreviewTextOrImageFragment = new PostPreviewTextOrImageFragment();
                        fragments.add(textPreviewTextOrImageFragment);
                        Bundle  textbundle = new Bundle();
                        textbundle.putString("text", split[1]);
                        textPreviewTextOrImageFragment.setArguments(textbundle);
                        break;
                    case 3://post
                        PostPreviewWebFragment webFragment = new PostPreviewWebFragment();
                        fragments.add(webFragment);
                        Bundle webFBundle = new Bundle();
                        webFBundle.putInt("postID_postpreview", Integer.parseInt(split[1]));
                        webFragment.setArguments(webFBundle);
                        break;
                    case 4://web url
                        PostPreviewWebFragment questionWebFragment = new PostPreviewWebFragment();
                        fragments.add(questionWebFragment);
                        Bundle questionWebFBundle = new Bundle();
                        questionWebFBundle.putString("weburl_postpreview", split[1]);
                        questionWebFragment.setArguments(questionWebFBundle);
                        break;
                }

            }
        }
        int showGroupID = oneAliveDetailsDomain.getLive().getShowGroupID();
        ELog.i("showGroupID", "..showGroupID="+showGroupID);
        // Both garden tabs receive the same arguments: the show-group ID and isPlatform 1.
        if (isShowGarden) {
            if(showGroupID != 0) {
                Bundle newsArguments = new Bundle();
                newsArguments.putInt("school_showgroup_id", showGroupID);
                newsArguments.putInt("isPlatform", 1);
                //最新
                PostListFragment4_Newest postListFragment4_newest_first = new PostListFragment4_Newest();
                postListFragment4_newest_first.setArguments(newsArguments);
                fragments.add(postListFragment4_newest_first);
                //分类
                SqctoAliveListFragment_Main eleFragment_aliveList = new SqctoAliveListFragment_Main();
                eleFragment_aliveList.setArguments(newsArguments);
                fragments.add(eleFragment_aliveList);
            }
        }


        // The tab strip is shown only when there is something to switch between, for example the
        // message tab plus one relation tab.
        isHaveMoreFragments = fragments.size() > 1;
        if (isHaveMoreFragments) {
            rg_sqctoplay.setVisibility(View.VISIBLE);
        } else
            rg_sqctoplay.setVisibility(View.GONE);
        final FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, fl_sqctoalive, rg_sqctoplay);
        fragmentTabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener());

    }

    /**
     * Written by StopPlay from the replay parser's pause result, read by ResumePlay.
     */
    private boolean isPause = false;

    /**
     * When the live is not yet collected, it calls AddFavorite on a pool thread. On 200 it raises
     * the count by one, refreshes the counters and broadcasts the change with tag 2. A collected
     * live instead asks for confirmation and then goes through del.
     */
    private void removeOrCollect() {
        //未收藏
        if (!oneAliveDetailsDomain.getLive().isIsFavorite()) {
            UtilsTheadPool.runThead(() -> {
                String[] netHtml = new String[]{MyApplication.getUserToken(), oneAliveDetailsDomain.getLive().getLiveID() + ""
                };
                String completeUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{
                        "LiveApi", "Client", "AddFavorite"}, new String[]{
                        "ValidationToken", "LiveID"
                }, netHtml);
                EMessage.obtain(parentHandler, 0);
                JustForResultCode objectFromNetGson_noResultCode = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(getMyActivity(), completeUrl);
                EMessage.obtain(parentHandler, 1);
                if (objectFromNetGson_noResultCode == null) {
                    EMessage.obtain(parentHandler, 2);
                } else if (objectFromNetGson_noResultCode.getResultCode(this) == 200) {
                    oneAliveDetailsDomain.getLive().setIsFavorite(true);
                    oneAliveDetailsDomain.getLive().setFavoriteCount(oneAliveDetailsDomain.getLive().getFavoriteCount() + 1);
                    initTextView();
                    EMessage.obtain(parentHandler, 2, "收藏成功");
                    Intent intent = new Intent(AliveCollectChangeReceiver.class.getCanonicalName());
                    intent.putExtra("AliveListDomain", oneAliveDetailsDomain.getLive());
                    intent.putExtra("tag", 2);
                    Tools.sendMyBroadCastReceiver(this,intent);
                } else {
                    EMessage.obtain(parentHandler, 2, objectFromNetGson_noResultCode.getMessage());
                }
            });
        } else {
            ShowWarningMsgBox.show(this, null, "是否取消次收藏?",
                    "取消收藏", "返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            del(oneAliveDetailsDomain.getLive());
                        }
                    });
        }
    }

    @Override
    public void childResume() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        if (il_menu_sqctoalive.getVisibility() == View.VISIBLE)
            EMessage.obtain(mHandler, HIDDEN_MENU);
        else
            EMessage.obtain(mHandler, SHOW_MENU);
    }

    /**
     * Calls RemoveFavorite on a pool thread. On 200 it clears the flag, lowers the count by one,
     * refreshes the counters and broadcasts with tag 1. Other results only post what 2 to
     * parentHandler.
     */
    protected void del(final AliveDetailsDomain domain) {
        UtilsTheadPool.runThead(() -> {
            String[] netHtml = new String[]{MyApplication.getUserToken(), domain.getLiveID() + ""
            };
            String completeUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{
                    "LiveApi", "Client", "RemoveFavorite"}, new String[]{
                    "ValidationToken", "LiveID"
            }, netHtml);
            JustForResultCode objectFromNetGson = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(getMyActivity(), completeUrl);
            if (objectFromNetGson == null) {
                EMessage.obtain(parentHandler, 2);
            } else if (objectFromNetGson.getResultCode(this) == 200) {
                domain.setIsFavorite(false);
                domain.setFavoriteCount(domain.getFavoriteCount() - 1);
                initTextView();
                EMessage.obtain(parentHandler, 2, "移除收藏成功");
                Intent intent = new Intent(AliveCollectChangeReceiver.class.getCanonicalName());
                intent.putExtra("AliveDetailsDomain", domain);
                intent.putExtra("tag", 1);
                Tools.sendMyBroadCastReceiver(this,intent);
            } else {
                EMessage.obtain(parentHandler, 2, objectFromNetGson.getMessage());
            }
        });
    }

    /**
     * Picks RemovePraise or AddPraise from the current flag. On 200 it flips the flag and moves
     * the count in the new direction. For example, not praised with 9 likes becomes praised with
     * 10.
     */
    private void getGoodOrCancel() {
        UtilsTheadPool.runThead(() -> {
            String completeUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{
                    "LiveApi", "Client", oneAliveDetailsDomain.getLive().isIsPraise() ? "RemovePraise" : "AddPraise"}, new String[]{
                    "ValidationToken", "LiveID"
            }, new String[]{
                    MyApplication.getUserToken(), oneAliveDetailsDomain.getLive().getLiveID() + ""
            });
            JustForResultCode objectFromNetGson = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(getMyActivity(), completeUrl);
            if (objectFromNetGson == null) {
                EMessage.obtain(parentHandler, 2);
            } else if (objectFromNetGson.getResultCode(this) == 200) {
                oneAliveDetailsDomain.getLive().setIsPraise(!oneAliveDetailsDomain.getLive().isIsPraise());
                oneAliveDetailsDomain.getLive().setPraiseCount(oneAliveDetailsDomain.getLive().isIsPraise() ? oneAliveDetailsDomain.getLive().getPraiseCount() + 1 : oneAliveDetailsDomain.getLive().getPraiseCount() - 1);
                initTextView();
            } else {
                EMessage.obtain(parentHandler, 2, objectFromNetGson.getMessage());
            }
        });
    }

    @Override
    public void OnAutoClickError(int errorCode, String text) {
        switch (errorCode){
            case -2001:
            case -2002:
            case -2004:
            case 1010:
                boolean isReplay = oneAliveDetailsDomain.getLive().getTypeAliveVideo() == TypeAliveVideo.PASS;
                if (isReplay) {
                    getRS(oneAliveDetailsDomain.getLive().getLiveID());
                } else {
                    getSS(oneAliveDetailsDomain.getLive().getLiveID());
                }
                break;
            case -2005:
                Intent intent = new Intent(this, AliveRecorderActivity2.class);
                intent.putExtra("liveID",oneAliveDetailsDomain.getLive().getLiveID());
                intent.putExtra("Bitrate",oneAliveDetailsDomain.getLive().getBitrate());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void OnShare2OtherSuccess() {
        if (oneAliveDetailsDomain != null && oneAliveDetailsDomain.getLive() != null)
            oneAliveDetailsDomain.getLive().setPublicShareCount(oneAliveDetailsDomain.getLive().getPublicShareCount() + 1);
        initTextView();
    }

    @Override
    public void getRealWAH(int width, int height) {
        runOnUiThread(()->{
            this.width = width;
            this.height = height;
            ViewGroup.LayoutParams layoutParams = mrl_alive.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int mrl_4be3_h = mrl_alive.getMRL_4be3_H(width, height);
            layoutParams.height = mrl_4be3_h;
            mrl_alive.setLayoutParams(layoutParams);
        });
    }


    /**
     * Set from the "isJustNeedPlay" extra. When true, setOnclick hides the action menu.
     */
    public boolean isJustNeedPlay = false;
    /**
     * Comes from the "isZDKT" extra. When true, the owner's own live is also fetched with getSS
     * instead of showing the -2005 prompt.
     */
    private boolean isZDKT = false;


}
