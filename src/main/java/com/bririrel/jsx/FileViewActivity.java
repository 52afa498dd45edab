/*
 * Shows a fixed policy web page in a WebView. findID must assign the WebView before setOnclick
 * configures it and starts the load. Page progress of 0 and 100 is reported to the parent handler,
 * and the WebView is destroyed along with the activity.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 显示《未成年人信息保护政策》
 */
public class FileViewActivity extends BaseActivity {

    /**未成年人信息保护政策,与用户协议(UA.htm)和隐私政策(PA.htm)放在一起*/
    private static final String URL_NONAGE_POLICY = "http://app.example/NA.htm";

    private WebView wvFileview;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fileview);
    }

    @Override
    public void findID() {
        wvFileview = (WebView) findViewById(R.id.wv_fileview);
    }

    @Override
    public void setOnclick() {
        WebSettings settings = wvFileview.getSettings();
        // Lays content out in one column no wider than the view; DOM storage is enabled for pages
        // that use Web Storage.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDomStorageEnabled(true);
        wvFileview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only the start and end of loading send anything: 0 at 0 percent and 1 at 100
                // percent. Values in between are ignored.
                if (newProgress == 0) {
                    EMessage.obtain(parentHandler, 0);
                } else if (newProgress == 100) {
                    EMessage.obtain(parentHandler, 1);
                }
            }
        });
        wvFileview.loadUrl(URL_NONAGE_POLICY);
    }

    @Override
    protected void onDestroy() {
        if (wvFileview != null) {
            // The null check covers an activity destroyed before findID ran.
            wvFileview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void childResume() {

    }
}
