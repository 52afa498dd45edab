/*
 * Shows one post, or any web page when a URL is passed in, inside a WebView, with a drop-down menu
 * of share, collect, praise, read and reply actions, a horizontal template picker and an optional
 * class-audit bar. initViewWithNet reads the mode flags from the saved state or the launching
 * Intent, and initViewValuse decides which controls are visible. getDataFromNet fetches the post
 * details on a worker thread, and getDataFromNetSuccess2InitView then configures the WebView,
 * wires the click handlers and registers the receivers. Those handlers, the receivers and the
 * network callbacks all share the postDetailsDomain field, and they report back by posting
 * numbered messages to parentHandler or mHandler. afterInitView binds the views and creates
 * mHandler, so every handler that touches a view or mHandler depends on it having run first;
 * finish is overridden so that a pending questionnaire vote is asked for before the screen closes.
 */
package com.bririrel.jsx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.WeakReferenceHandler;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.adapter.PostPreviewTempAdapter;
import com.bririrel.jsx.domain.AllTemplateGroup;
import com.bririrel.jsx.domain.AuditClassMsg;
import com.bririrel.jsx.domain.CheckClassMsgInfo;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.domain.PostDetailsDomain_Content;
import com.bririrel.jsx.domain.PostImages;
import com.bririrel.jsx.domain.QuestionnaireItem;
import com.bririrel.jsx.domain.ShareDomain;
import com.bririrel.jsx.domain.TemplateDomain;
import com.bririrel.jsx.domain.TemplateGroup;
import com.bririrel.jsx.domain.TempleteUpDataDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.interfaces.OnPostDetailsCountNumChangeListener;
import com.bririrel.jsx.interfaces.OnRecyclerViewItemClickListener;
import com.bririrel.jsx.receiver.PostDetailsCountNumChangeReceiver;
import com.bririrel.jsx.receiver.PostMessageChangeReceiver;
import com.bririrel.jsx.receiver.Share2OtherSuccessReceiver;
import com.bririrel.jsx.service.ProductTools;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.tools.ToolsObject2Object;
import com.bririrel.jsx.view.TwoTextViewIcon;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import helper.ImageLoader;
import helper.listener.IDownloadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 作品详情页
 */
public class PostPreview2 extends BaseActivityWithGetNet<PostDetailsDomain> implements OnRecyclerViewItemClickListener<TemplateDomain>, PostMessageChangeReceiver.OnPostMessageChangeListener, OnPostDetailsCountNumChangeListener, Share2OtherSuccessReceiver.OnShare2OtherSuccessListener {
    /**
     * Message codes handled by MyHandler: SHOW_MENU and HIDDEN_MENU toggle the drop-down menu with
     * an animation, and the two check codes open the agree or reject confirmation for the class
     * audit.
     */
    private static final int HIDDEN_MENU = 2;
    private static final int SHOW_MENU = 1;
    private static final int MSG_CHECK_AGREE = 3;
    private static final int MSG_CHECK_DISAGREE = 4;
    /**
     * Keys used both in the launching Intent and in the saved instance bundle, so a fresh start
     * and a restore read the same names.
     */
    public static final String JUST_PREVIEW = "ispreview";
    public static final String ISNEEDEDIT = "isNeedEdit";
    public static final String WEBURL = "webUrl";
    /**
     * Preview mode shows the comment button that opens the menu, and it also runs the read-count
     * refresh and the video permission check; outside preview the template picker button is shown
     * and addNewThis may save a template.
     */
    private boolean isJustPreview = false;
    private boolean isNeedEdit = false;
    /**
     * A fresh start defaults this to true when the extra is missing, but a restored bundle without
     * the key yields false.
     */
    private boolean isCanReplay = false;
    /**
     * Replaced in initViewWithNet by the extra or saved value, where -1 means no post ID was
     * supplied.
     */
    private int postID = 0;
    private boolean isCanReport = false;
    /**
     * Forces isJustPreview on in initViewWithNet and hides the comment button in initViewValuse,
     * so the page is shown without the action menu.
     */
    private boolean isJust_show = false;
    /**
     * Read from the "isNeedIdea" extra; finish uses it to decide whether to ask for a
     * questionnaire vote before closing.
     */
    private boolean isNeedGetIdea;
    /**
     * Set to true only in onPageFinished and never reset, so after the first finished load the
     * comment button always opens the menu.
     */
    private boolean isFinishLoading = false;//网页是否加载完成
    /**
     * These view fields are filled by ButterKnife.bind in afterInitView and are null before that
     * call.
     */
    @BindView(R.id.wv_postdetails2)
    WebView wv_postdetails2;
    /**
     * Drop-down action menu; it is also the anchor for the questionnaire popup shown by the
     * QUESTION action.
     */
    @BindView(R.id.il_menu_postperview)
    View il_menu_postperview;
    @BindView(R.id.tv_edit_preview)
    TextView tv_edit_preview;
    @BindView(R.id.tv_report_preview)
    TextView tv_report_preview;
    @BindView(R.id.tv_addspecial_preview)
    TextView tv_addspecial_preview;
    @BindView(R.id.tv_shareplatform_preview)
    TextView tv_shareplatform_preview;
    /**
     * Horizontal template list, filled once by setData and then slid in or out on later calls.
     */
    @BindView(R.id.mrv_postdetails2)
    RecyclerView mrv_postdetails2;
    @BindView(R.id.iv_special_postdetails2)
    ImageView iv_special_postdetails2;
    @BindView(R.id.iv_comment_preview)
    ImageView iv_comment_preview;
    @BindView(R.id.pb_preview)
    ProgressBar pb_preview;
    @BindView(R.id.ttv_share_perview)
    TwoTextViewIcon ttv_share_perview;
    @BindView(R.id.ttv_collect_perview)
    TwoTextViewIcon ttv_collect_perview;
    @BindView(R.id.ttv_good_perview)
    TwoTextViewIcon ttv_good_perview;
    @BindView(R.id.ttv_scan_perview)
    TwoTextViewIcon ttv_scan_perview;
    @BindView(R.id.ttv_replay_perview)
    TwoTextViewIcon ttv_replay_perview;

    /**
     * Audit bar for a class application, shown only when the Intent carries the Class_Check_MSg
     * flag together with a CheckClassMsgInfo.
     */
    @BindView(R.id.ll_checkclassmsg_preview)
    LinearLayout ll_checkclassmsg_preview;
    @BindView(R.id.tv_agree_checkclassmsg_preview)
    TextView tv_agree_checkclassmsg_preview;
    @BindView(R.id.tv_disagree_checkclassmsg_preview)
    TextView tv_disagree_checkclassmsg_preview;


    /**
     * Last template tapped in the picker; addNewThis saves its ID in place of the post's current
     * template.
     */
    private TemplateDomain curTemplateDomain;
    /**
     * Null until testSuccess2 stores the fetched details or the bundle restores them; almost every
     * action, receiver and counter update reads it.
     */
    private PostDetailsDomain postDetailsDomain;
    /**
     * Exposed to page scripts as "pauseAudio" and called from onPause to pause playback.
     */
    StopVideoAndMusic stopVideoAndMusic;
    /**
     * Backing list for the template adapter: a standard entry followed by every template from
     * every group.
     */
    private ArrayList<TemplateDomain> templateDomains;
    PostPreviewTempAdapter adapter;
    /**
     * Template groups from the server, fetched once by getSpecailList and reused on later calls.
     */
    AllTemplateGroup allTemplateGroup;
    private MyHandler mHandler;
    private CheckClassMsgInfo checkClassMsgInfo;//审核班级申请
    /**
     * A non-null value switches the screen to plain web-page mode, where the post controls are
     * hidden and the details are not used.
     */
    private String webUrl;
    private boolean isShowWeb;

    @Override
    public View getTitleView() {
        return View.inflate(getMyActivity(), R.layout.title_postperview, null);
    }


    /**
     * Writes the same keys that initViewWithNet reads back, so a recreated activity keeps its mode
     * flags, post ID, URL and, when already fetched, the post details. While the details are still
     * null the key is left out, and the restore then gets null for them.
     */
    @Override
    public void onMySaveInstanceState(Bundle bundleTemp) {
        bundleTemp.putBoolean(JUST_PREVIEW, isJustPreview);
        bundleTemp.putBoolean(ISNEEDEDIT, isNeedEdit);
        bundleTemp.putBoolean("isCanReport", isCanReport);
        bundleTemp.putBoolean("isCanReplay", isCanReplay);
        bundleTemp.putInt("postID_postpreview", postID);
        bundleTemp.putString(WEBURL, webUrl);
        bundleTemp.putBoolean("isJust_show", isJust_show);
        if (postDetailsDomain != null) {
            bundleTemp.putSerializable("PostDetailsDomain", postDetailsDomain);
        }
    }

    /**
     * Back first walks the WebView history; only when there is no page to go back to does the key
     * reach the base class, which closes the screen as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv_postdetails2.canGoBack()) {
                wv_postdetails2.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chooses which controls are visible from the mode flags read in initViewWithNet, starts
     * loading the page in web mode and installs the progress bar client.
     */
    @Override
    public void initViewValuse() {
        super.initViewValuse();
        // Web mode depends only on a URL being present, not on its content.
        isShowWeb = webUrl != null;
        // With neither a post ID nor a URL there is nothing to show, so the activity stops with an
        // exception instead of opening an empty screen.
        if (postID == -1 && webUrl == null)
            throw new RuntimeException("postID delFiles -1");
        stopVideoAndMusic = new StopVideoAndMusic();
        isNeedGetIdea = getIntent().getBooleanExtra("isNeedIdea", false);
        // Registered before any page loads so that page scripts can reach the pause bridge from
        // the start.
        wv_postdetails2.addJavascriptInterface(stopVideoAndMusic, "pauseAudio");
        // Web mode hides every post-only control, because these depend on post details that are
        // never fetched for a plain URL.
        if (isShowWeb) {
            tv_shareplatform_preview.setVisibility(View.GONE);
            tv_report_preview.setVisibility(View.GONE);
            ttv_replay_perview.setVisibility(View.GONE);
            wv_postdetails2.loadUrl(webUrl);
            tv_addspecial_preview.setVisibility(View.GONE);
            tv_edit_preview.setVisibility(View.GONE);
            iv_comment_preview.setVisibility(View.GONE);
            iv_special_postdetails2.setVisibility(View.GONE);
        } else {
            if (isJustPreview) {
                iv_special_postdetails2.setVisibility(View.GONE);
                EMessage.obtain(parentHandler, 6);//刷新下View,反正是不损失跟重要
                iv_comment_preview.setVisibility(View.VISIBLE);
            } else {
                iv_comment_preview.setVisibility(View.GONE);
                iv_special_postdetails2.setVisibility(View.VISIBLE);
            }
            // Just-show mode comes after the preview branch so that it can hide the comment button
            // the preview branch made visible.
            if (isJust_show) {
                iv_comment_preview.setVisibility(View.GONE);
            }
            // Sharing to the platform is offered only to screens opened for editing, while report
            // and reply follow their own flags.
            tv_shareplatform_preview.setVisibility(isNeedEdit ? View.VISIBLE : View.GONE);
            tv_report_preview.setVisibility(isCanReport ? View.VISIBLE : View.GONE);
            ttv_replay_perview.setVisibility(isCanReplay ? View.VISIBLE : View.GONE);
        }
        // The progress bar is hidden at 100 and shown again only when it is INVISIBLE; after a
        // load has finished it is GONE, so later loads update the progress without showing the
        // bar.
        wv_postdetails2.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pb_preview.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.INVISIBLE == pb_preview.getVisibility()) {
                        pb_preview.setVisibility(View.VISIBLE);//网页加载开始时，调用一次
                    }
                    pb_preview.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);//进度条实时刷新
            }
        });
        // The audit bar needs the serialized CheckClassMsgInfo; when it is missing the screen
        // shows an error and closes, and the return skips the rest of the setup.
        if (getIntent().getBooleanExtra("Class_Check_MSg", false)) {
            checkClassMsgInfo = (CheckClassMsgInfo) getIntent().getSerializableExtra("CheckClassMsgInfo");
            if (checkClassMsgInfo == null) {
                EMessage.obtain(parentHandler, 2, "参数错误");
                finishByUI();
                return;
            }
            ll_checkclassmsg_preview.setVisibility(View.VISIBLE);
            iv_comment_preview.setVisibility(View.GONE);
        } else {
            ll_checkclassmsg_preview.setVisibility(View.GONE);
        }

    }

    /**
     * Called only on the first setData call, before the adapter is attached.
     */
    private void initRecyClerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mrv_postdetails2.setLayoutManager(layoutManager);
    }


    /**
     * Injects a script that collects the src of the first len img elements and gives each one an
     * onclick that calls imagelistner.openImage with all of those URLs joined by ';' plus the
     * index clicked. For example, with len 3 on a page with 5 images, only the first three get
     * handlers, and clicking the second sends "u0;u1;u2" with index 1.
     */
    private void addImageClickListener(int len) {
        // 这段js函数的功能就是，遍历所有的图片，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去

        wv_postdetails2.loadUrl("javascript:var picNum='" + len + "';" +
                "(function()               {                 " +
                "var objs = document.getElementsByTagName(\"img\");                 " +
                "var strings=[];                 var length = objs.length < picNum ? objs.length : picNum;" +
                "                 for(var i=0;i<length;i++)                      " +
                "{                         " +
                "strings.push(objs[i].src);                         " +
                "(function(i){                             " +
                "objs[i].onclick=function(){                                 " +
                "window.imagelistner.openImage(strings.join(';'),i);                                                           }" +
                "                                        })(i)}})();");
    }

    /**
     * Pauses any audio in the page whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopVideoAndMusic.stopAll();
    }

    /**
     * Starts the details request after the base class has done its own part.
     */
    @Override
    public
    void getDataFromNet() {
        super.getDataFromNet();
        getNet();
    }

    /**
     * Configures the WebView for script-driven pages, then wires the post menu; in web mode it
     * stops after the settings, so no listeners or receivers are registered.
     */
    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        WebSettings webSettings = wv_postdetails2.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        wv_postdetails2.setDrawingCacheEnabled(true);
        // The client sets isFinishLoading and injects the image click handlers after each page
        // finishes.
        wv_postdetails2.setWebViewClient(new MyWebViewClient());
        if (!TextUtils.isEmpty(webUrl)) {
            return;
        } else {
            // In template mode the list is fetched right away so that the picker can open once it
            // arrives.
            if (iv_special_postdetails2.getVisibility() == View.VISIBLE) {
                getSpecailList();
            }
            // Tapping the page closes the menu if it is open.
            wv_postdetails2.setOnClickListener(v -> {
                if (il_menu_postperview.getVisibility() == View.VISIBLE) {
                    il_menu_postperview.setVisibility(View.GONE);
                }
            });
            // setImage later replaces these entries' icons and numbers with values from the post
            // details.
            ttv_share_perview.setInfo(R.drawable.post_share, 1, "转发");
            ttv_collect_perview.setInfo(R.drawable.post_share, 1, "收藏");
            ttv_replay_perview.setInfo(R.drawable.main7_scan_post, 1, "回复");
            ttv_scan_perview.setInfo(R.drawable.alive_scannum, 1, "阅读");
            ttv_good_perview.setInfo(R.drawable.post_share, 1, "点赞");

            // The interface name must match the window.imagelistner call in the script injected by
            // addImageClickListener.
            wv_postdetails2.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
            // The read counter opens the feedback screen instead of acting as a counter.
            ttv_scan_perview.setOnClickListener(v -> {
                getPostDetails2Other(postDetailsDomain, getDetailsDO.FEEDBACK);
                EMessage.obtain(mHandler, HIDDEN_MENU);

            });
            tv_report_preview.setOnClickListener(v -> {
                Intent intent = new Intent(this, PlatformReportActivity.class);
                intent.putExtra("title", "举报");
                intent.putExtra("postID", postID);
                startActivity(intent);
                EMessage.obtain(mHandler, HIDDEN_MENU);
            });
            iv_special_postdetails2.setOnClickListener(v -> {
                getSpecailList();
            });
            // The menu opens only after the first page load has finished, because its actions rely
            // on the loaded details and page.
            iv_comment_preview.setOnClickListener(v -> {

                if (!isFinishLoading) {
                    EMessage.obtain(parentHandler, 2, "正在加载...");
                    return;
                }
                if (il_menu_postperview.getVisibility() == View.VISIBLE) {
                    EMessage.obtain(mHandler, HIDDEN_MENU);
                } else {
                    EMessage.obtain(mHandler, SHOW_MENU);
                }


            });
            tv_shareplatform_preview.setOnClickListener(v ->
                    getDetailsTODO(postDetailsDomain, getDetailsDO.SHARE_PLATFORM));
            tv_addspecial_preview.setOnClickListener(v ->
                    getDetailsTODO(postDetailsDomain, getDetailsDO.ADD_SPECIAL));
            tv_edit_preview.setOnClickListener(v ->
                    getDetailsTODO(postDetailsDomain, getDetailsDO.EDIT));
            // Removing a favorite asks for confirmation first, while adding one calls the server
            // directly.
            ttv_collect_perview.setOnClickListener(v -> {
                if (postDetailsDomain.getPostContent().isIsFavorite()) {
                    ShowWarningMsgBox.show(PostPreview2.this, null,
                            "是否取消次收藏?", "取消收藏", "返回", (dialog, which) -> delOrAddCollect(postDetailsDomain));

                } else {
                    delOrAddCollect(postDetailsDomain);
                }

                EMessage.obtain(mHandler, HIDDEN_MENU);

            });
            ttv_good_perview.setOnClickListener(v -> {
                setGoodOrCancel(postDetailsDomain);
                EMessage.obtain(mHandler, HIDDEN_MENU);
            });
            ttv_share_perview.setOnClickListener(v -> {
                getPostDetails2Other(postDetailsDomain, getDetailsDO.SHARE);
                EMessage.obtain(mHandler, HIDDEN_MENU);
            });
            ttv_replay_perview.setOnClickListener(v -> {
                getPostDetails2Other(postDetailsDomain, getDetailsDO.REPLAY);
                EMessage.obtain(mHandler, HIDDEN_MENU);
            });


            // The audit buttons only post codes; MyHandler then shows the confirmation dialog, and
            // confirming calls checkMsgAgree.
            tv_agree_checkclassmsg_preview.setOnClickListener(v -> {
                EMessage.obtain(mHandler, MSG_CHECK_AGREE);

            });
            tv_disagree_checkclassmsg_preview.setOnClickListener(v -> {
                EMessage.obtain(mHandler, MSG_CHECK_DISAGREE);
            });

            // These receivers keep the shown counts in step with other screens: shares go to
            // shareSuccess, edits and deletions go to changePost, and reply counts go to
            // postDetailsCountChange.
            activityRegisterReceriver(new Share2OtherSuccessReceiver(this));
            activityRegisterReceriver(new PostMessageChangeReceiver(this));
            activityRegisterReceriver(new PostDetailsCountNumChangeReceiver(this));

            // SHOW loads the preview page, or closes the screen when no details arrived; preview
            // mode also refreshes the counters and checks whether the user may watch any video in
            // the post.
            if (!isShowWeb) {
                getPostDetails2Other(postDetailsDomain, getDetailsDO.SHOW);// 展示
                if (isJustPreview) {
                    getPostDetails2Other(postDetailsDomain, getDetailsDO.SHOW_READ_NUM);// 网页的浏览量+1
                    getPostDetails2Other(postDetailsDomain, getDetailsDO.VIDEO);
                }
            }
        }
    }


    /**
     * 点赞或取消,内部对接真实数据
     */
    private void setGoodOrCancel(PostDetailsDomain postDetailsDomain2) {
        // On a worker thread, chooses the remove or add endpoint from the current praise flag;
        // only after a 200 result does it flip the flag and change the count by one locally. For
        // example, not praised with 12 praises becomes praised with 13, and the refresh message
        // then redraws the counter.
        if (postDetailsDomain2 != null) {
            UtilsTheadPool.runThead(() -> {
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                        new String[]{"API", postDetailsDomain2.getPostContent().isIsPraise() ? "PostRemovePraise" : "PostAddPraise"},
                        new String[]{"ValidationToken", "PostID"},
                        new String[]{MyApplication.getUserToken(), postDetailsDomain2.getPostContent().getPostID() + ""});
                JustForResultCodeJSX justForResult = new ToolsObjectWithNet()
                        .getObjectFromNetGson(getMyActivity(), url, JustForResultCodeJSX.class);
                if (justForResult == null) {
                    //暂无数据
                    EMessage.obtain(parentHandler, 2);
                    return;
                }
                if (justForResult.getResultCode(this) != 200) {
                    EMessage.obtain(parentHandler, 2, justForResult.getMessage());
                    return;
                }
                postDetailsDomain2.getPostContent().setIsPraise(!postDetailsDomain2.getPostContent().isIsPraise());
                if (postDetailsDomain2.getPostContent().isIsPraise()) {
                    postDetailsDomain2.getPostContent().setPraiseCount(postDetailsDomain2.getPostContent().getPraiseCount() + 1);
                } else {
                    postDetailsDomain2.getPostContent().setPraiseCount(postDetailsDomain2.getPostContent().getPraiseCount() - 1);
                }
                EMessage.obtain(parentHandler, 6);
            });
        }
    }

    /**
     * 作者分享当自己的作品到分享频道
     * 如果已经分享，再点击则是下线作品
     */
    protected void shareOrCancel(PostDetailsDomain postDetailsDomain) {

        // One endpoint both publishes and withdraws: IsInPlatform is sent as the opposite of the
        // current flag, so a post already on the platform sends "false". A 200 result closes the
        // screen; a null result or any other code shows an error and keeps the screen open.
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"PostApiV2", "AuthorShareToPlatform"},
                    new String[]{"ValidationToken", "PostID", "IsInPlatform"},
                    new String[]{MyApplication.getUserToken(), postDetailsDomain.getPostContent().getPostID() + "", "" + !postDetailsDomain.getPostContent().isIsInPlatform()});
            EMessage.obtain(parentHandler, 0);
            JustForResultCode justForResult = new ToolsObjectWithNet()
                    .getObjectFromNetGson_JustForResultCode(getMyActivity(), url);
            EMessage.obtain(parentHandler, 1);
            if (justForResult == null) {
                //暂无数据
                EMessage.obtain(parentHandler, 2);
                return;
            }
            if (justForResult.getResultCode(this) != 200) {
                EMessage.obtain(parentHandler, 2, justForResult.getMessage());
                return;
            }
            runOnUiThread(this::finish);
        });
    }


    /**
     * 作品分享或取消后，将底部分享的字，切换为取消或分享
     */
    private void changeShareText(PostDetailsDomain postDetailsDomain) {
        // The label follows the current flag, showing the withdraw text when the post is on the
        // platform and the share text otherwise; the update is posted to the UI thread so that
        // worker threads can call it.
        runOnUiThread(() -> tv_shareplatform_preview.setText(postDetailsDomain.getPostContent().isIsInPlatform() ? "下线" : "分享"));
    }

    /**
     * 作品详情相关业务
     */
    private void getPostDetails2Other(PostDetailsDomain postDetailsDomain, getDetailsDO todo) {
        // With details present, every action goes to getDetailsTODO. Without details, only SHOW,
        // QUESTION and VIDEO react, and each of them closes the screen; SHOW also broadcasts
        // ChangeType 1 with this post ID to PostMessageChangeReceiver listeners. Any other action
        // is ignored.
        if (postDetailsDomain != null) {
            getDetailsTODO(postDetailsDomain, todo);
        } else {
            if (todo == getDetailsDO.SHOW) {
                EMessage.obtain(parentHandler, 2);
                Intent intent = new Intent(PostMessageChangeReceiver.class.getCanonicalName());
                intent.putExtra("ChangeType", 1);
                intent.putExtra("postID", postID);
                Tools.sendMyBroadCastReceiver(PostPreview2.this, intent);
                finish();
            }
            if (todo == getDetailsDO.QUESTION) {
                finish();
            }
            if (todo == getDetailsDO.VIDEO) {
                EMessage.obtain(parentHandler, 2);
                finish();
            }
        }
    }


    /*
    获取作品详情
     */
    private void getNet() {
        // Builds the details URL from the user token and postID and fetches it on a worker thread,
        // handing the result to the base class through layoutChangeWithNetHelper.
        UtilsTheadPool.runThead(() -> {

            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"PostApiV2", "Details"},
                    new String[]{"ValidationToken", "PostID"},
                    new String[]{MyApplication.getUserToken(), postID + ""});

            new ToolsObjectWithNet()
                    .getObjectFromNetGsonWithTest(getMyActivity(), url, PostDetailsDomain.class, layoutChangeWithNetHelper);

        });
    }

    /**
     * Runs one post action; callers have to pass non-null details for every case except QUESTION,
     * which checks for itself.
     */
    private void getDetailsTODO(PostDetailsDomain postDetailsDomain, getDetailsDO todo) {

        switch (todo) {
            // The vote popup appears only when no item has been chosen yet (PostItemID 0) and the
            // post has items; otherwise super.finish closes the screen directly, skipping the vote
            // prompt in the overridden finish.
            case QUESTION:
                if (postDetailsDomain != null && postDetailsDomain.getPostContent() != null &&
                        postDetailsDomain.getPostContent().getPostItemID() == 0 && postDetailsDomain.getPostContent().isHasItem()) {
                    runOnUiThread(() -> {
                        ShowPopMenu_ListView<QuestionnaireItem> listPopMenuList = new ShowPopMenu_ListView<>();
                        listPopMenuList.setOnPopMenuClickListener((data, itemId, position) -> postChoice(postID, data));
                        listPopMenuList.showPop(this, il_menu_postperview,
                                postDetailsDomain.getPostContent().getPostItems(), "亲,作者" + postDetailsDomain.getPostContent().getUser().getDisplayName() + "期待您对本贴匿名投票:", false);
                    });
                } else {
                    super.finish();
                }
                break;
            // Posted to the UI thread because it loads a URL and changes visibility. Nothing
            // happens when checkUser2 reports the user unusable. Edit and add-template appear only
            // when the screen allows editing and the user may edit posts in the post's user
            // groups.
            case SHOW:
                runOnUiThread(() -> {
                    CheckUser2 checkUser2 = MyApplication.checkUser2();
                    if (!checkUser2.isCanUse())
                        return;
                    User2 user2 = checkUser2.getUser2();
                    String preview = Tools.getPreview(postDetailsDomain.getPostContent().getPostID(), postDetailsDomain.getPostContent().getTemplate().getPostTemplateID() + "");
                    wv_postdetails2.loadUrl(preview);
                    if (isNeedEdit && user2.isCanEditSelfProduct(this, ToolsObject2Object.getUserGroupsIDs(postDetailsDomain.getPostContent().getUserGroups()))) {//带有编辑
                        tv_addspecial_preview.setVisibility(View.VISIBLE);
                        tv_edit_preview.setVisibility(View.VISIBLE);
                    } else {
                        tv_addspecial_preview.setVisibility(View.GONE);
                        tv_edit_preview.setVisibility(View.GONE);
                    }

                });

                break;
            // Opens the feedback list with the post's questionnaire items.
            case FEEDBACK://用户反馈
                Intent intent = new Intent(this, PostVideoDetails_GoodAndCollectActivity.class);
                intent.putExtra("postID", postDetailsDomain.getPostContent().getPostID());
                intent.putExtra("QuestionnaireItem", postDetailsDomain.getPostContent().getPostItems());
                intent.putExtra("isQuestionnaire", true);
                intent.putExtra("title", "用户反馈");
                startActivity(intent);
                break;
            // A post already on the platform gets a confirmation showing its audit status, where
            // status 7 counts as online and any other value as under review, and confirming
            // withdraws it. A post not yet on the platform sees the rules and is published only if
            // isCanShare2Platform accepts it.
            case SHARE_PLATFORM:
                if (postDetailsDomain.getPostContent().isIsInPlatform()) {
                    int auditStatus = postDetailsDomain.getPostContent().getAuditStatus();//作品审核状态
                    String statusStr = auditStatus == 7 ? "【正常上线】" : "【审核中】";
                    String string = "您的作品已在分享平台\n目前的状态是：\n\n" + statusStr + "\n\n您的操作将直接将作品从分享平台撤回\n请确认";
                    ShowWarningMsgBox.show(PostPreview2.this, null,
                            string, "确定", "取消", (dialog, which) -> shareOrCancel(postDetailsDomain));
                } else {
                    String string = "欢迎您发布作品到分享频道!\n" +
                            "作品正式上线之前，需要通过平台审核，请仔细阅读作品审核标准：" +
                            "\n\n1、如果没有节目视频，则图片至少需要5张以上；" +
                            "\n2、如果有节目视频，则节目视频最多只能有1个，此时图片可以少于5张；" +
                            "\n3、文字段落数应大于图片+节目数的1/2，例如作品有10张图，则至少需要6段文字；" +
                            "\n4、我们欢迎正能量题材的作品，上线作品中不能含有不和谐的内容或敏感字眼，这个，您懂的。" +
                            "\n\n祝顺利上线！" +
                            "\n\n" + ProductTools.Companion.getInstance().getProductCompanyName();
                    ShowWarningMsgBox.show(PostPreview2.this, null,
                            string, "发布作品", "取消", (dialog, which) -> {
                                if (isCanShare2Platform(postDetailsDomain)) {
                                    shareOrCancel(postDetailsDomain);
                                }
                            });
                }
                break;
            // The comment screen starts with request code 993, and onActivityResult updates the
            // reply count when it comes back with result code 993.
            case REPLAY://回复页面
                Intent intent2 = new Intent(this, PostCommentActivity.class);
                intent2.putExtra("title", "点评与回复");
                intent2.putExtra("onweid", postDetailsDomain.getPostContent().getUser().getUserID());
                intent2.putExtra("postID", postDetailsDomain.getPostContent().getPostID());
                intent2.putExtra("isPlatePostOrLive", getIntent().getBooleanExtra("isPlatePostOrLive", false));
                intent2.putExtra("whereIn2FeeModel", getIntent().getIntExtra("whereIn2FeeModel", 0));
                intent2.putExtra("product_belong_usergroupsID", ToolsObject2Object.getUserGroupsIDs(postDetailsDomain.getPostContent().getUserGroups()));
                startActivityForResult(intent2, 993);
                break;
            // Opens the editor for this post and closes this screen at once through finishByUI.
            case EDIT://编辑
                Intent intent3 = new Intent(this, CreateNewPost2.class);
                intent3.putExtra("title", "编辑");
                intent3.putExtra("doing", "完成");
                intent3.putExtra("editPostType", 1);
                intent3.putExtra("postID", postDetailsDomain.getPostContent().getPostID());
                startActivityForResult(intent3, 100);
                finishByUI();
                break;
            // Opens a second copy of this screen in template mode (ispreview false) for the same
            // post; if that copy saves a template it returns 100, and onActivityResult then closes
            // this copy too.
            case ADD_SPECIAL:
                Intent intent4 = new Intent(this, PostPreview2.class);
                intent4.putExtra("title", "美文");
                intent4.putExtra("doing", "完成");
                intent4.putExtra("postID_postpreview", postID);
                intent4.putExtra("ispreview", false);
                intent4.putExtra("whereIn2FeeModel", 22);
                startActivityForResult(intent4, 100);
                break;
            // The cover is the cover thumbnail when it is set; otherwise it is the thumbnail of
            // the first item of type 2, and if there is none the share has no image.
            case SHARE:
                String cover_imagePath = null;
                if (postDetailsDomain.getPostContent().getCoverThumbURL() != null) {
                    //封面图片
                    cover_imagePath = postDetailsDomain.getPostContent().getCoverThumbURL();
                } else {
                    ArrayList<PostImages> images = postDetailsDomain.getPostContent().getImages();
                    if (images != null) {
                        for (int i = 0; i < images.size(); i++) {
                            PostImages postImages = images.get(i);
                            if (postImages.getPostImageTypeID() == 2) {
                                cover_imagePath = postImages.getThumbURL_IP();
                                break;
                            }
                        }
                    }
                }
                PostDetailsDomain_Content content = postDetailsDomain.getPostContent();
                // The cover is downloaded under a millisecond timestamp name in the app's files
                // directory and converted by Tools.getImg2Share; the path is stored on the
                // details, and only then does the share screen open.
                if (!TextUtils.isEmpty(cover_imagePath)) {
                    String path = this.getFilesDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                    ImageLoader.downloadImage(PostPreview2.this, cover_imagePath,
                            new IDownloadResult(path) {
                                @Override
                                public void onResult(String imgPath) {
                                    imgPath = Tools.getImg2Share(PostPreview2.this, imgPath);//转化图片
                                    postDetailsDomain.setLocaShare(imgPath);
                                    Intent intent = new Intent(PostPreview2.this, ShareSomeThingActivity.class);
                                    ShareDomain sd = new ShareDomain(false, content.getPostID(),
                                            content.getTitle(), content.getTitle(),
                                            imgPath, true);//获取作品内容转化
                                    intent.putExtra("title", "分享");
                                    intent.putExtra("ShareDomain", sd);
                                    startActivity(intent);
                                }
                            });


                } else {
                    Intent intent_befor = new Intent(PostPreview2.this, ShareSomeThingActivity.class);
                    intent_befor.putExtra("title", "分享");
                    intent_befor.putExtra("ShareDomain", new ShareDomain(false, content.getPostID(),
                            content.getTitle(), content.getTitle(),
                            null, true));//获取作品内容转化
                    startActivity(intent_befor);
                }


                break;
            case SHOW_READ_NUM:
                EMessage.obtain(parentHandler, 6);//刷新下View,反正是不损失跟重要
                break;
            // Only in preview: if any item has type 3, the user's school ID, or null for a user
            // without a school, goes to isCanSeeLive, and the screen closes when viewing is
            // refused. The early return leaves only this method.
            case VIDEO:
                if (isJustPreview) {
                    //先检测一遍是否包含节目
                    ArrayList<PostImages> images = postDetailsDomain.getPostContent().getImages();
                    boolean needCheckVideo = false;
                    for (int i = 0; i < images.size(); i++) {
                        PostImages postImages = images.get(i);
                        if (postImages.getPostImageTypeID() == 3) {
                            needCheckVideo = true;
                            break;
                        }
                    }
                    if (needCheckVideo) {
                        CheckUser2 checkUser2 = MyApplication.checkUser2();
                        if (!checkUser2.isCanUse())
                            return;
                        User2 user2 = checkUser2.getUser2();
                        ArrayList<Integer> userGroup = null;
                        if (!user2.isNotBelongSchools()) {
                            userGroup = new ArrayList<>(Collections.singletonList(user2.getCurUserSchool().getUserSchool().getSchoolID()));
                        }
                        if (!user2.isCanSeeLive(this, userGroup, getIntent().getIntExtra("whereIn2FeeModel", 0))) {
                            finishByUI();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * true可以发布 false,拒绝发布并给出建议
     */
    private boolean isCanShare2Platform(PostDetailsDomain postDetailsDomain) {
        // Counts type 1 items as text, type 2 as images and type 3 as videos; images and videos
        // with a caption also count as text. Every failure posts its suggestion and returns false.
        ArrayList<PostImages> postImages = postDetailsDomain.getPostContent().getImages();
        int textCount = 0;  //文字段落数应大于图片+节目数的1/2，例如作品有10张图，则至少需要6段文字；
        int imageCount = 0; // 如果没有节目视频，则图片至少需要5张以上；
        int videoCount = 0; // 如果有节目视频，则节目视频最多只能有1个，此时图片可以少于5张；
        for (int i = 0; i < postImages.size(); i++) {
            PostImages postImage = postImages.get(i);
            switch (postImage.getPostImageTypeID()) {
                case 1://文本
                    textCount = textCount + 1;
                    break;
                case 2://图片
                    imageCount = imageCount + 1;
                    if (!TextUtils.isEmpty(postImage.getContent())) {
                        textCount = textCount + 1;
                    }
                    break;
                case 3://视频
                    videoCount = videoCount + 1;
                    if (!TextUtils.isEmpty(postImage.getContent())) {
                        textCount = textCount + 1;
                    }
                    break;
            }
        }
        boolean checkResult = true;
        // Example: 10 images, no video, 4 text items and 1 captioned image give textCount 5 and a
        // required count of (10 + 0) / 2 = 5, so the post passes; 4 images fail whatever the text.
        if (videoCount == 0) {//如果没有节目视频，则图片至少需要5张以上
            if (imageCount < 5) {
                String suggest = "图片的数量不能小于  " + 5 + "  张";
                EMessage.obtain(parentHandler, 2, suggest);
                checkResult = false;
            } else {
                int needTextCount = (imageCount + videoCount) / 2;
                if (needTextCount > textCount) {
                    String suggest = "文字段落的数量不能小于" + needTextCount + " 个";
                    EMessage.obtain(parentHandler, 2, suggest);
                    checkResult = false;
                }
            }

        } else {//如果有节目视频，则节目视频最多只能有1个，此时图片可以少于5张
            // Example: 1 video and 3 images require (3 + 1) / 2 = 2 text items, where the integer
            // division rounds down; 2 videos fail at once.
            if (videoCount > 1) { //此时图片可以少于5张
                String suggest = "节目的数量不能大于  " + 1 + "  个";
                EMessage.obtain(parentHandler, 2, suggest);
                checkResult = false;
            } else {
                int needTextCount = (imageCount + videoCount) / 2;
                if (needTextCount > textCount) {//文字段落数应大于图片+节目数的1/2
                    String suggest = "文字段落的数量不能小于" + needTextCount + " 个";
                    EMessage.obtain(parentHandler, 2, suggest);
                    checkResult = false;
                }
            }

        }
        return checkResult;
    }

    /**
     * Submits the chosen item on a worker thread and shows the server message. Only a 200 result
     * stores the item ID, after which the PostItemID check in finish no longer matches. hadFinish
     * is set whatever the outcome, so the finish call at the end closes the screen instead of
     * asking again.
     */
    private void postChoice(int postID, QuestionnaireItem data) {
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", "PostItemSubmit"},
                    new String[]{"ValidationToken", "PostID", "PostItemID"},
                    new String[]{MyApplication.getUserToken(),
                            postID + "", data.getPostItemID() + ""});
            JustForResultCodeJSX justForResult = new ToolsObjectWithNet()
                    .getObjectFromNetGson(getMyActivity(), url, JustForResultCodeJSX.class);
            if (justForResult == null) {
                //暂无数据
                EMessage.obtain(parentHandler, 2);
            } else if (justForResult.getResultCode(this) != 200) {
                EMessage.obtain(parentHandler, 2,
                        justForResult.getMessage());
            } else {
                EMessage.obtain(parentHandler, 2,
                        justForResult.getMessage());
                postDetailsDomain.getPostContent().setPostItemID(data.getPostItemID());
            }
            hadFinish = true;
            finish();
        });
    }

    /**
     * Actions dispatched by getDetailsTODO; getPostDetails2Other decides what happens when the
     * details are still null.
     */
    private enum getDetailsDO {
        SHARE, FEEDBACK, QUESTION, SHOW_READ_NUM, VIDEO, REPLAY, EDIT, ADD_SPECIAL, SHARE_PLATFORM, SHOW
    }


    /**
     * Picks the praise and favorite icons from the flags and shows the counts; the read count is
     * the server count plus one, so 41 from the server shows 42. Without details the counters keep
     * their placeholders.
     */
    @Override
    protected void setImage() {
        super.setImage();
        if (postDetailsDomain == null)
            return;
        if (postDetailsDomain.getPostContent().isIsPraise()) {
            ttv_good_perview.setRes(R.drawable.post_goodnum_isgood);
        } else {
            ttv_good_perview.setRes(R.drawable.post_goodnum_nogood);
        }
        if (postDetailsDomain.getPostContent().isIsFavorite()) {
            ttv_collect_perview.setRes(R.drawable.post_collectnumcollect);
        } else {
            ttv_collect_perview.setRes(R.drawable.post_collectnumnotcollect);
        }
        ttv_good_perview.setNum(postDetailsDomain.getPostContent().getPraiseCount());
        ttv_scan_perview.setNum(postDetailsDomain.getPostContent().getViewCount(true) + 1);
        ttv_collect_perview.setNum(postDetailsDomain.getPostContent().getFavoriteCount());
        ttv_share_perview.setNum(postDetailsDomain.getPostContent().getPublicShareCount());
        ttv_replay_perview.setNum(postDetailsDomain.getPostContent().getReviewCount());
    }

    /**
     * Static nested handler that receives the activity through WeakReferenceHandler and drops
     * messages when the reference it gets is null.
     */
    private static class MyHandler extends WeakReferenceHandler<PostPreview2> {

        public MyHandler(PostPreview2 ref) {
            super(ref);
        }


        @Override
        public void WeakReferenceHandleMessage(PostPreview2 ref, Message msg) {
            if (ref == null)
                return;
            switch (msg.what) {
                // The menu's visibility is set first and the animation is attached afterwards, so
                // it slides down on show and up on hide.
                case SHOW_MENU:
                    ref.il_menu_postperview.setVisibility(View.VISIBLE);
                    ref.il_menu_postperview.setAnimation(AnimationUtils.loadAnimation(ref, R.anim.slide_down_in_top));
                    break;
                case HIDDEN_MENU:
                    ref.il_menu_postperview.setVisibility(View.GONE);
                    ref.il_menu_postperview.setAnimation(AnimationUtils.loadAnimation(ref, R.anim.slide_up_out_top));
                    break;
                // These codes come only from the audit bar buttons, which initViewValuse shows
                // only after reading a non-null checkClassMsgInfo; the dialog names the group, and
                // confirming sends the decision.
                case MSG_CHECK_AGREE:
                    ShowWarningMsgBox.show(ref, "提示", "您选择了 \"同意\"(此作品进入\"" + ref.checkClassMsgInfo.getUserGroupName() + "\"，请确认)", "同意", "取消", (dialog, which) -> {
                        ref.checkMsgAgree(true);
                    });
                    break;
                case MSG_CHECK_DISAGREE:
                    ShowWarningMsgBox.show(ref, "提示", "您选择了 \"拒绝\"(此作品移除\"" + ref.checkClassMsgInfo.getUserGroupName() + "\"，请确认)", "拒绝", "取消", (dialog, which) -> {
                        ref.checkMsgAgree(false);
                    });
                    break;
            }
        }
    }

    /**
     * Sends IsPass 1 for agree or 0 for reject along with the group, work and type IDs. The server
     * message is shown for any non-null answer, and only a 200 code returns result 989 with the
     * work ID and closes the screen.
     */
    private void checkMsgAgree(boolean b) {
        //true同意，false，拒绝
        if (checkClassMsgInfo != null) {
            UtilsTheadPool.runThead(() -> {
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                        new String[]{"API", "UserGroupManagerCheck"},
                        new String[]{"ValidationToken", "UserGroupID", "WorkID", "Type", "IsPass"},
                        new String[]{MyApplication.getUserToken(), checkClassMsgInfo.getUserGroupID() + "", checkClassMsgInfo.getWorkID() + "",
                                checkClassMsgInfo.getTypeID() + "", (b ? 1 : 0) + ""});
                EMessage.obtain(parentHandler, 0);
                AuditClassMsg classMsg = new ToolsObjectWithNet()
                        .getObjectFromNetGson(getMyActivity(), url, AuditClassMsg.class);
                EMessage.obtain(parentHandler, 1);
                if (classMsg == null) {
                    //暂无数据
                    EMessage.obtain(parentHandler, 2);
                    return;
                }
                EMessage.obtain(parentHandler, 2, classMsg.getMessage());
                if (classMsg.getResultCode(this) == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("postID", checkClassMsgInfo.getWorkID());
                    setResult(989, intent);
                    finishByUI();
                }
            });
        }
    }


    /**
     * Turns off scripts and stops, clears and destroys the WebView before the base teardown, and
     * removes pending mHandler messages so that none reach views that are gone.
     */
    @Override
    protected void onDestroy() {
        wv_postdetails2.getSettings().setJavaScriptEnabled(false);
        wv_postdetails2.stopLoading();
        wv_postdetails2.clearHistory();
        wv_postdetails2.destroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * A saved bundle takes precedence over the Intent, so a recreated screen keeps its mode even
     * if the Intent changed; a missing post ID becomes -1 on both paths.
     */
    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isJustPreview = savedInstanceState.getBoolean(JUST_PREVIEW);
            isNeedEdit = savedInstanceState.getBoolean(ISNEEDEDIT);
            isCanReport = savedInstanceState.getBoolean("isCanReport");
            isCanReplay = savedInstanceState.getBoolean("isCanReplay");
            postDetailsDomain = (PostDetailsDomain) savedInstanceState.getSerializable("PostDetailsDomain");
            postID = savedInstanceState.getInt("postID_postpreview", -1);
            webUrl = savedInstanceState.getString(WEBURL);
            isJust_show = savedInstanceState.getBoolean("isJust_show");
        } else {
            //新建
            isJustPreview = getIntent().getBooleanExtra(JUST_PREVIEW, false);
            isNeedEdit = getIntent().getBooleanExtra(ISNEEDEDIT, false);
            isCanReplay = getIntent().getBooleanExtra("isCanReplay", true);
            isCanReport = getIntent().getBooleanExtra("isCanReport", false);
            postID = getIntent().getIntExtra("postID_postpreview", -1);
            webUrl = getIntent().getStringExtra(WEBURL);
            isJust_show = getIntent().getBooleanExtra("isJust_show", false);
            // Just-show always implies preview on a fresh start; on restore both flags come back
            // as saved.
            if (isJust_show) {
                isJustPreview = true;
            }
        }

        // Only inflated here; the view fields are bound later in afterInitView.
        View view = View.inflate(getMyActivity(), R.layout.activity_postdetials2, null);
        return view;
    }

    /**
     * ButterKnife.bind has to come before mHandler and before any code that touches the bound
     * views.
     */
    @Override
    protected void afterInitView() {
        super.afterInitView();
        ButterKnife.bind(this);
        mHandler = new MyHandler(PostPreview2.this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//设置图片格式,效果为背景透明
    }

    /**
     * The first call builds the list from allTemplateGroup, which getSpecailList has to have
     * fetched first: an entry with ID 0 named standard, then the templates of every group in
     * order, with the adapter attached. Later calls only slide the list out or in.
     */
    @Override
    protected void setData() {
        super.setData();
        if (adapter == null) {
            if (templateDomains == null) {
                templateDomains = new ArrayList<>();
            } else {
                templateDomains.clear();
            }
            templateDomains.add(new TemplateDomain(0, "标准", "2131231283"));
            for (int i = 0; i < allTemplateGroup.getList().size(); i++) {
                templateDomains.addAll(((TemplateGroup) allTemplateGroup.getList().get(i)).getTemplates());
            }
            initRecyClerView();
            adapter = new PostPreviewTempAdapter(templateDomains, this, this);
            mrv_postdetails2.setAdapter(adapter);

        } else {
            // GONE is set when the slide-out animation ends, so the list stays drawn while it
            // moves off screen.
            if (mrv_postdetails2.getVisibility() == View.VISIBLE) {
                Animation anim_out = AnimationUtils.loadAnimation(getMyActivity(), R.anim.slide_down_out_buttom_temp);
                Animation anim_out2 = AnimationUtils.loadAnimation(getMyActivity(), R.anim.slide_down_out_buttom_temp2);
                iv_special_postdetails2.setAnimation(anim_out2);
                mrv_postdetails2.startAnimation(anim_out);
                anim_out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mrv_postdetails2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                Animation anim_in = AnimationUtils.loadAnimation(getMyActivity(), R.anim.slide_up_in_buttom);
                mrv_postdetails2.setAnimation(anim_in);
                iv_special_postdetails2.setAnimation(anim_in);
                mrv_postdetails2.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Fetches the template groups only when none are cached and posts message 7 after a 200
     * result; when a copy is cached it posts message 7 at once. A null result or a non-200 code
     * shows an error instead.
     */
    private void getSpecailList() {
        if (allTemplateGroup == null) {
            UtilsTheadPool.runThead(() -> {
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                        new String[]{"PostApiV2", "TemplateList"},
                        new String[]{"ValidationToken"},
                        new String[]{MyApplication.getUserToken()});

                allTemplateGroup = new ToolsObjectWithNet()
                        .getObjectFromNetGson(getMyActivity(), url, AllTemplateGroup.class);
                if (allTemplateGroup == null) {
                    //暂无数据
                    EMessage.obtain(parentHandler, 2);
                    return;
                } else if (allTemplateGroup.getResultCode(this) != 200) {
                    EMessage.obtain(parentHandler, 2, allTemplateGroup.getMessage());
                    return;
                }
                EMessage.obtain(parentHandler, 7);
            });
        } else {
            EMessage.obtain(parentHandler, 7);
        }
    }

    /**
     * Only previews the chosen template by reloading the page with its ID; addNewThis later saves
     * it to the server.
     */
    @Override
    public void OnItemClick(TemplateDomain templateDomain) {
        curTemplateDomain = templateDomain;
        runOnUiThread(() -> wv_postdetails2.loadUrl(Tools.getPreview(postID, templateDomain.getPostTemplateID() + "")));
    }

    /**
     * Saves the chosen template, or the post's current one when none was picked, for this post.
     * Nothing happens without details or in preview. A 200 result sets result 100 and closes,
     * which also closes a caller waiting in onActivityResult.
     */
    @Override
    protected void addNewThis() {
        super.addNewThis();
        if (postDetailsDomain == null)
            return;
        if (isJustPreview) //预览
            return;
        UtilsTheadPool.runThead(() -> {
            int templateID;
            if (curTemplateDomain != null) {
                templateID = curTemplateDomain.getPostTemplateID();
            } else {
                if (postDetailsDomain == null) return;
                templateID = postDetailsDomain.getPostContent().getTemplate().getPostTemplateID();
            }
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"PostApiV2", "UpdateTemplate"},
                    new String[]{"ValidationToken", "PostID", "PostTemplateID"},
                    new String[]{MyApplication.getUserToken(), postID + "", templateID + ""});
            TempleteUpDataDomain list = new ToolsObjectWithNet()
                    .getObjectFromNetGson(getMyActivity(), url, TempleteUpDataDomain.class);
            if (list == null) {
                EMessage.obtain(parentHandler, 2);
                return;
            } else if (list.getResultCode(this) != 200) {
                EMessage.obtain(parentHandler, 2, list.getMessage());
                return;
            }
            EMessage.obtain(parentHandler, 2, list.getMessage());
            setResult(100);
            runOnUiThread(this::finish);
        });
    }

    /**
     * 只能用与切换收藏数字
     */
    private void delOrAddCollect(final PostDetailsDomain data) {
        // Same flow as the praise toggle: the current favorite flag picks the endpoint, and only a
        // 200 result flips the flag and changes the favorite count by one, for example 5 becoming
        // 4 on removal.
        if (data != null) {
            UtilsTheadPool.runThead(() -> {
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                        new String[]{"API", data.getPostContent().isIsFavorite() ? "PostRemoveFavorite" : "PostAddFavorite"},
                        new String[]{"ValidationToken", "PostID"},
                        new String[]{MyApplication.getUserToken(), data.getPostContent().getPostID() + ""});
                JustForResultCodeJSX justForResult = new ToolsObjectWithNet()
                        .getObjectFromNetGson(getMyActivity(), url, JustForResultCodeJSX.class);
                if (justForResult == null) {
                    //暂无数据
                    EMessage.obtain(parentHandler, 2);
                    return;
                }
                if (justForResult.getResultCode(this) != 200) {
                    EMessage.obtain(parentHandler, 2, justForResult.getMessage());
                    return;
                }
                data.getPostContent().setIsFavorite(!data.getPostContent().isIsFavorite());
                if (data.getPostContent().isIsFavorite()) {
                    data.getPostContent().setFavoriteCount(data.getPostContent().getFavoriteCount() + 1);
                } else {
                    data.getPostContent().setFavoriteCount(data.getPostContent().getFavoriteCount() - 1);
                }
                EMessage.obtain(parentHandler, 6);
            });
        }
    }


    @Override
    public void childResume() {

    }


    @Override
    protected boolean isNeedLimitClick() {
        return true;
    }

    @Override
    public void setOnclick() {

    }

    /**
     * Any non-null details count as data for the base class.
     */
    @Override
    public boolean isHadData(PostDetailsDomain postDetailsDomain) {
        return postDetailsDomain != null;
    }

    /**
     * Ignored until details are loaded. Type 1 closes the screen when the changed post has this
     * post's ID; type 2 copies the edited title, content, images, video info, share count and type
     * into the held details and refreshes the counters.
     */
    @Override
    public void changePost(PostDetailsDomain postDetailsDomain, int type) {
        if (this.postDetailsDomain == null)
            return;
        switch (type) {
            case 1:
                if (this.postDetailsDomain.getPostContent().getPostID() == postDetailsDomain.getPostContent().getPostID())
                    finish();
                break;
            case 2:
                this.postDetailsDomain.getPostContent().setTitle(postDetailsDomain.getPostContent().getTitle());
                this.postDetailsDomain.getPostContent().setImageCount(postDetailsDomain.getPostContent().getReviewCount());
                this.postDetailsDomain.getPostContent().setContent(postDetailsDomain.getPostContent().getContent());
                this.postDetailsDomain.getPostContent().setImageCount(postDetailsDomain.getPostContent().getImageCount());
                this.postDetailsDomain.getPostContent().setImages(postDetailsDomain.getPostContent().getImages());
                this.postDetailsDomain.getPostContent().setVideoInfo(postDetailsDomain.getPostContent().getVideoInfo());
                this.postDetailsDomain.getPostContent().setPostVideoInfos(postDetailsDomain.getPostContent().getPostVideoInfos());
                this.postDetailsDomain.getPostContent().setPublicShareCount(postDetailsDomain.getPostContent().getPublicShareCount());


                this.postDetailsDomain.getPostContent().setPostType(postDetailsDomain.getPostContent().getPostType());
                EMessage.obtain(parentHandler, 6);
                break;
        }
    }

    @Override
    public void delPostOnListByID(int postID) {

    }

    @Override
    protected boolean isNeed2GetFileServer() {
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    /**
     * Enables scripts again on every page start and finish, then, once a page has finished,
     * installs the image click handlers and defines the page's pauseAudio function.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            isFinishLoading = true;
            ELog.i("onPageFinished", "isFinishLoading=" + true);
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Only image and video items (types 2 and 3) are counted, so a post with 4 images and
            // 1 video lets the first 5 img elements on the page open the image viewer.
            runOnUiThread(() -> {
                int count = 0;
                for (PostImages images : postDetailsDomain.getPostContent().getImages()) {
                    if (images.getPostImageTypeID() == 2 || images.getPostImageTypeID() == 3) {
                        count++;
                    }
                }
                addImageClickListener(count);//待网页加载完全后再设置图片点击的相关操作
                wv_postdetails2.loadUrl("javascript:function pauseAudio(){var myAudio = document.getElementById('audioPlayer'); if(!myAudio.paused){myAudio.pause();} }");
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Any load error posts the base activity's message 2.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            EMessage.obtain(parentHandler, 2);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Bridge object registered as "imagelistner"; only methods marked with the JavascriptInterface
     * annotation can be called from the page.
     */
    public static class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Drops URLs ending in VideoCover.jpg and moves the index back by the number dropped
         * before it. Example: "a;bVideoCover.jpg;c" with position 2 leaves [a, c] with one dropped
         * before it, so the viewer opens at 1, on c.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img, int position) {
            ELog.i("openImage", "img=" + img + ",pos=" + position);
            if (img != null) {
                String[] temp = img.split(";");
                ArrayList<String> arr = new ArrayList<>();
                int shift = 0;
                for (int i = 0; i < temp.length; i++) {
                    String s = temp[i];
                    if (!s.endsWith("VideoCover.jpg")) {
                        arr.add(s);
                    } else {
                        if (i < position) {
                            shift += 1;
                        }
                    }
                }
                position -= shift;
                String[] urls = new String[arr.size()];
                for (int i = 0; i < arr.size(); i++) {
                    urls[i] = arr.get(i);
                }
                Intent it = new Intent(context, ProImagePagerActivity.class);
                it.putExtra("urls_big", urls);
                it.putExtra("position", position);
                context.startActivity(it);
            }
        }
    }

    /**
     * Bridge registered as "pauseAudio" and also called from onPause; it posts to the UI thread
     * because loadUrl must run there.
     */
    public class StopVideoAndMusic {
        @android.webkit.JavascriptInterface
        public void stopAll() {
            runOnUiThread(() -> {
                // Calls the page's pauseAudio and then defines it again with the same body that
                // onPageFinished injects.
                wv_postdetails2.loadUrl("javascript:pauseAudio();");
                wv_postdetails2.loadUrl("javascript:function pauseAudio(){var myAudio = document.getElementById('audioPlayer'); if(!myAudio.paused){myAudio.pause();} }");
            });
        }

    }

    /**
     * Stores the fetched details that the later setup step, the menu actions and the receivers
     * read.
     */
    @Override
    public void testSuccess2(PostDetailsDomain postDetailsDomain,
                             String name,
                             String labelName,
                             int whereIn2FeeModel) {
        this.postDetailsDomain = postDetailsDomain;
    }

    /**
     * Switches on the result code, not the request code: 100 from the editor or a template screen
     * closes this one, and 993 with a non-zero replay_number replaces the reply count and
     * refreshes the counters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 100:
                finish();
                break;
            case 993:
                if (postDetailsDomain != null) {
                    if (data != null && data.hasExtra("replay_number")) {
                        int replay_number = data.getIntExtra("replay_number", 0);
                        if (replay_number != 0) {
                            postDetailsDomain.getPostContent().setReviewCount(replay_number);
                            EMessage.obtain(parentHandler, 6);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Set by postChoice so that its own finish call closes the screen instead of showing the vote
     * popup again.
     */
    boolean hadFinish = false;

    /**
     * When a vote is wanted and not yet given, shows the questionnaire anchored on the page
     * instead of closing. Picking an item calls postChoice, which sets hadFinish and calls finish
     * again, and that call closes the screen.
     */
    @Override
    public void finish() {
        if (isNeedGetIdea
                && !hadFinish//还未投票
                && postDetailsDomain != null
                && postDetailsDomain.getPostContent() != null
                && postDetailsDomain.getPostContent().getPostItemID() == 0
                && postDetailsDomain.getPostContent().isHasItem()) {
            ArrayList<QuestionnaireItem> postItems = postDetailsDomain.getPostContent().getPostItems();
            ShowPopMenu_ListView<QuestionnaireItem> listPopMenuList = new ShowPopMenu_ListView<>();
            listPopMenuList.setOnPopMenuClickListener((data, itemId, position) -> postChoice(postID, data));
            listPopMenuList.showPop(this, wv_postdetails2,
                    postItems, null, false);
        } else {
            super.finish();
        }

    }

    /**
     * Counts a successful share only when the shared ID matches this post, adding one to the share
     * count and refreshing the counters.
     */
    @Override
    public void shareSuccess(ShareDomain shareDomain) {
        PostDetailsDomain_Content content = postDetailsDomain.getPostContent();
        if (content.getPostID() == shareDomain.getID()) {
            content.setPublicShareCount(content.getPublicShareCount() + 1);
            EMessage.obtain(parentHandler, 6);
        }
    }

    /**
     * Takes the comment count from the broadcast as the reply count and refreshes the counters.
     */
    @Override
    public void postDetailsCountChange(int postID,
                                       int videoCommectCount,
                                       int videoDealCount,
                                       int qaCount,
                                       int videoReadCount,
                                       int scoreCount) {
        postDetailsDomain.getPostContent().setReviewCount(videoCommectCount);
        EMessage.obtain(parentHandler, 6);
    }
}
