/*
 * Plays a local live preview stream inside a MyRelativeLayout and sizes that view to the video's
 * reported dimensions. findID registers the activity as the size listener and starts playback with
 * the video domain, which is restored from saved state or taken from the intent. getRealWAH stores
 * each reported width and height and applies a height computed from them. Orientation changes post
 * handler message 7 for landscape and 6 otherwise. setImage reapplies the computed height and
 * shows the title bar, while setData makes the view fill its parent and hides the title. onPause
 * stops the stream parser and onDestroy unregisters the listener.
 */
package com.bririrel.jsx;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.vedio.AliveLocaPreviewStreamParser;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.interfaces.OnGetCurVideoWidthAndHeightListener;

import com.common.view.MyRelativeLayout;

@Deprecated
public class PreviewAliveRecoderActivity extends BaseActivity implements OnGetCurVideoWidthAndHeightListener {
    public static final String ALIVERECODERLOCAPATH = "aliveRecoderLocaPath";

    @Override
    public void childResume() {

    }
    private MyRelativeLayout mrl_attendancevideo;
    private View view;
    AliveLocaVideoDomain locaVideoDomain;

    private int witdh;
    private int height;

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.activity_attendancevideo);
        if (bundle != null) {
            locaVideoDomain = (AliveLocaVideoDomain) bundle.getSerializable("AliveLocaVideoDomain");
        } else {
            locaVideoDomain = (AliveLocaVideoDomain) getIntent().getSerializableExtra("AliveLocaVideoDomain");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape posts message 7; portrait and any other orientation post 6.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EMessage.obtain(parentHandler, 7);
        } else {
            EMessage.obtain(parentHandler, 6);
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putSerializable("AliveLocaVideoDomain", locaVideoDomain);
    }

    @Override
    protected void setImage() {
        super.setImage();
        ViewGroup.LayoutParams layoutParams = mrl_attendancevideo.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Uses the last size stored by getRealWAH, so the fields are still 0 before the first
        // callback.
        layoutParams.height = mrl_attendancevideo.getMRL_4be3_H(witdh, height);
        mrl_attendancevideo.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setData() {
        super.setData();
        // The cast requires the view's parent to be a LinearLayout; the view fills its parent with
        // no top margin and the title bar is hidden.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mrl_attendancevideo.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = 0;
        view.setVisibility(View.GONE);
    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void findID() {
        mrl_attendancevideo = (MyRelativeLayout) findViewById(R.id.mrl_attendancevideo);
        mrl_attendancevideo.setGetCurVideoWitdhAndHeightListener(this);
        mrl_attendancevideo.setPlay(CamProperty.TYPE_PLAY.ALIVELOCAPREVIEW);
        mrl_attendancevideo.startVideoParts(locaVideoDomain);
        view = findViewById(R.id.ll_allactivitytitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the layout from holding a reference to this activity once it
        // is destroyed.
        if (mrl_attendancevideo != null) {
            mrl_attendancevideo.setGetCurVideoWitdhAndHeightListener(null);
            mrl_attendancevideo = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The parser is stopped only when a preview exists and its parser is set.
        if (mrl_attendancevideo.getGlLivePreview() != null) {
            AliveLocaPreviewStreamParser mParser = (AliveLocaPreviewStreamParser) mrl_attendancevideo.getGlLivePreview().mParser;
            if (mParser != null) {
                mParser.stop(true);
            }
        }
    }

    @Override
    public void getRealWAH(final int w, final int h) {
        // View layout changes must happen on the UI thread, so the size is stored and applied
        // there; setImage later reuses the stored values.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                witdh = w;
                height = h;
                ViewGroup.LayoutParams layoutParams = mrl_attendancevideo.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = mrl_attendancevideo.getMRL_4be3_H(w, h);
                mrl_attendancevideo.setLayoutParams(layoutParams);
            }
        });

    }
}
