/*
 * Shows one post's detail page in a WebView, either by asking the server for the post and loading
 * a preview URL built from it, or by loading a given URL directly. initValues reads the arguments,
 * sets up the WebView, its progress bar and two JavaScript bridges, then calls showPost. showPost
 * fetches on a pool thread and hands each loadUrl back to the UI thread. When a page finishes,
 * MyWebViewClient injects an image-click script and a pauseAudio function, which onPause later
 * calls through StopVideoAndMusic. Message 1 tells parentHandler a page loaded; message 2 reports
 * a failure.
 */
package com.bririrel.jsx.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.fragments.BaseFragment;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.PostPreview2;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.tools.Tools;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 通过服务器解析帖子，查看 帖子详情
 */

public class PostPreviewWebFragment extends BaseFragment {
    /**
     * A post ID of 0 sends showPost to the webUrl path instead of the server lookup.
     */
    private int postID = 0; //0 不合法
    /**
     * Used only when postID is 0, and only if it is non-null.
     */
    private String webUrl;
    @BindView(R.id.pb_preview)
    ProgressBar pbPreview;
    @BindView(R.id.wv_postdetails2)
    WebView wvPostdetails2;
    Unbinder unbinder;
    /**
     * Cached post details; showPost fetches them only while this is null, so a failed fetch is
     * retried on the next call.
     */
    PostDetailsDomain details;
    /**
     * Created in initValues; the same instance is exposed to the page and called from onPause.
     */
    StopVideoAndMusic stopVideoAndMusic;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_postpreview, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses page audio whenever the fragment leaves the foreground, using the JS function
        // defined after the page finished loading.
        stopVideoAndMusic.stopAll();
    }

    @Override
    public void initValues() {
        super.initValues();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 when the key is absent, which keeps the webUrl path.
            postID = arguments.getInt("postID_postpreview");
            webUrl = arguments.getString("weburl_postpreview");
        }

        WebSettings settings = wvPostdetails2.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDomStorageEnabled(true);//设置适应Html5 的一些方法
        settings.setPluginState(WebSettings.PluginState.ON);

        wvPostdetails2.setDrawingCacheEnabled(true);
        wvPostdetails2.setWebViewClient(new MyWebViewClient());
        stopVideoAndMusic = new StopVideoAndMusic();
        // The page script calls these bridges by the names given here; imagelistner must match the
        // name used in addImageClickListner.
        wvPostdetails2.addJavascriptInterface(stopVideoAndMusic, "pauseAudio");
        wvPostdetails2.addJavascriptInterface(new PostPreview2.JavascriptInterface(getMyActivity()), "imagelistner");

        wvPostdetails2.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                ELog.i("newProgress", newProgress + "");
                // At 100 the bar hides; any later lower value, such as 30 on a reload, shows it
                // again at 30.
                if (newProgress == 100) {
                    pbPreview.setVisibility(View.GONE);
                } else {
                    if (pbPreview.getVisibility() != View.VISIBLE) {
                        pbPreview.setVisibility(View.VISIBLE);
                    }
                    pbPreview.setProgress(newProgress);
                }
            }
        });

        // Called last so the client and bridges are already in place for the first load.
        showPost();
    }


    private void addImageClickListner() {
        // Collects every img src into one array and gives each image an onclick that passes all
        // sources joined by ';' plus its own index; with images a, b, c, tapping b sends "a;b;c"
        // and 1. The inner function fixes i for each image.
        wvPostdetails2.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "var strings=[];"
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "strings.push(objs[i].src);"
                + "(function(i){" // 重复引用最后一张问题
                + "    objs[i].onclick=function()  "
                + "    {"
                + "          window.imagelistner.openImage(strings.join(';'),i);"
                + "      } "
                + "})(i)  "
                + "}"
                + "})()");
    }

    /**
     * The network lookup runs off the UI thread; each loadUrl is posted back because the WebView
     * is driven from the UI thread.
     */
    private void showPost() {
        UtilsTheadPool.runThead(new Runnable() {
            @Override
            public void run() {
                if (postID != 0) {
                    if (details == null) {
                        details = getDetails();
                    }
                    // If the fetch failed, details stays null and nothing is loaded here;
                    // getDetails has already sent the error message.
                    if (details != null) {
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The preview URL uses the post ID and template ID from the server
                                // response, not the postID argument.
                                wvPostdetails2.loadUrl(Tools.getPreview(details.getPostContent().getPostID()
                                        , details.getPostContent().getTemplate().getPostTemplateID() + ""));
                            }
                        });
                    }
                } else {
                    if (webUrl != null) {

                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wvPostdetails2.loadUrl(webUrl);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds the PostApiV2/Details URL with the user token and post ID, then parses the JSON reply
     * into PostDetailsDomain. Only a result code of 200 returns the object; no reply sends message
     * 2 without text, any other code sends message 2 with the server's message, and both return
     * null.
     */
    private PostDetailsDomain getDetails() {
        String currentUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"PostApiV2", "Details"}
                , new String[]{"ValidationToken", "PostID",}, new String[]{MyApplication.getUserToken(), postID + ""});


        ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
        PostDetailsDomain detailsDomain = toolsObjectWithNet.getObjectFromNetGson(getMyActivity(), currentUrl, PostDetailsDomain.class);
        if (detailsDomain == null) {
            EMessage.obtain(parentHandler, 2);
        } else {
            // 验证返回 结果
            int resultCode = detailsDomain.getResultCode(getMyActivity());
            if (resultCode == 200) {
                return detailsDomain;
            }
            else {
                EMessage.obtain(parentHandler, 2, detailsDomain.getMessage());
            }
        }
        return null;
    }

    @Override
    public void findID() {
    }


    @Override
    public void setOnClick() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 解绑会将控件置空，先保留引用以便销毁
        WebView webView = wvPostdetails2;
        unbinder.unbind();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Reports each finished page to parentHandler and injects the scripts again, so pages reached
     * by navigation inside the WebView get them too.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            EMessage.obtain(parentHandler, 1);
            super.onPageFinished(view, url);
            getMyActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //html加载完成之后，添加监听图片的点击js函数
                    addImageClickListner();
                    //定义暂停音频播放的js函数
                    wvPostdetails2.loadUrl("javascript:function pauseAudio(){var myAudio = document.getElementById" +
                            "('audioPlayer'); if(!myAudio.paused){myAudio.pause();} }");
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Uses the same message 2 as a failed details fetch, so the parent handles both alike.
            EMessage.obtain(parentHandler, 2);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Exposed to page script as window.pauseAudio; stopAll posts to the UI thread because it may
     * be called from script as well as from onPause.
     */
    public class StopVideoAndMusic {
        @JavascriptInterface
        public void stopAll() {
            getMyActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls the pauseAudio function that onPageFinished defines, so it only has an
                    // effect once a page has finished loading.
                    wvPostdetails2.loadUrl("javascript:pauseAudio();");
                }
            });
        }
    }

}
