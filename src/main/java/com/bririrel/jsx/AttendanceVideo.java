/*
 * Plays back the recorded video around one attendance card swipe. Access is checked against the
 * user's permissions first. The card record comes from the saved state or the intent. `get_rs`
 * then fetches a replay server on a pool thread and works out a time window around the swipe time.
 * It hands both to `MyRelativeLayout` to start playback. Lifecycle callbacks pause, continue and
 * stop the stream through the layout's parser, and `getRealWAH` resizes the layout once the
 * video's real dimensions are known.
 */
package com.bririrel.jsx;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.vedio.AttendanceReplayStreamParser;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.domian.SSDomain;
import cn.com.zalrifen.vedio.interfaces.OnGetCurVideoWidthAndHeightListener;

import com.common.view.MyRelativeLayout;
import com.bririrel.jsx.domain.AttendanceICCardCheck;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.enums.CardTypeEnum;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 *  刷卡回放视频
 */

public class AttendanceVideo extends BaseActivityWithOutFitWindowsFalseNoGetDataFormNet implements MyRelativeLayout.OnAutoAction2ClickErrorTextListener, OnGetCurVideoWidthAndHeightListener
{
    /**
     * Supplies the ICID, card type and creation date that `get_rs` uses, and is kept across
     * activity recreation by `onMySaveInstanceState`.
     */
    private AttendanceICCardCheck cardCheck; //刷卡信息
    private MyRelativeLayout mrl_attendancevideo;
    private View view;
    /**
     * Holds the result of the last pause request; `onResume` only sends a continue request when
     * this is true.
     */
    private boolean isPause=false;
    /**
     * Set by `finish()` and passed to the pause request in `onPause`, which runs after `finish()`
     * when the activity is closing.
     */
    private boolean isFinish;
    /**
     * Last video dimensions reported by `getRealWAH`; both stay 0 until the first report, and
     * `setImage` reuses them.
     */
    private int width,height;
    Map<Integer,String> autoErrorMap;

    @Override
    public boolean isCanStartThisActivity()
    {

        ELog.i("setOnItemClickListener", "isCanStartThisActivity...1:");
        // Stays false unless `checkUser2.isCanUse()` passes, so users without basic access are
        // refused without further checks.
        boolean b=false;
        CheckUser2 checkUser2=MyApplication.checkUser2();
        //权限
        if(checkUser2.isCanUse())
        {
            ELog.i("setOnItemClickListener", "isCanStartThisActivity...2:");
            b = true;
            // Non-teachers take the roster from the intent extra "Rotser_ID" (0 if absent);
            // teachers in the current school use their own roster ID.
            int roster_id=0;
            User2 user2 = checkUser2.getUser2();
            if (!user2.isTeacherInCurSchool()) {
                roster_id= getIntent().getIntExtra("Rotser_ID",0);
            } else {
                roster_id=  user2.getCurSchoolsRosterIDWithTeacher();
            }

            // Refuses access when the user may not see attendance for the intent's user group IDs
            // and the chosen roster.
            if(!checkUser2.isCanUse() || ! user2.isCanSeeAttens(this,getIntent().getIntegerArrayListExtra("product_belong_usergroupsID"),roster_id)
            )
            {
                b= false;
            }

        }
        ELog.i("setOnItemClickListener", "isCanStartThisActivity...2:b:"+b);
        return b;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendancevideo);
        if(savedInstanceState!=null)//内存不足可能会回收这个activity，重新加载回来的时候走这里
        {
            cardCheck= (AttendanceICCardCheck) savedInstanceState.getSerializable("AttendanceICCardCheck");
        }
        else
        {
            cardCheck= (AttendanceICCardCheck) getIntent().getSerializableExtra("AttendanceICCardCheck");
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // Uses the same key that `initView` reads back, and writes nothing when no card record was
        // loaded.
        if(cardCheck!=null) outState.putSerializable("AttendanceICCardCheck",cardCheck);

    }

    @Override
    public void findID() {
       view= findViewById(R.id.ll_allactivitytitle);
       mrl_attendancevideo= (MyRelativeLayout) findViewById(R.id.mrl_attendancevideo);
       mrl_attendancevideo.setGetCurVideoWitdhAndHeightListener(this);
       // The ATTENDANCE play type is what `onPause` and `onResume` check before casting the parser
       // to `AttendanceReplayStreamParser`.
       mrl_attendancevideo.setPlay(CamProperty.TYPE_PLAY.ATTENDANCE);
       autoErrorMap=new HashMap<>();
       // Error -2004 is the code `get_rs` posts when no replay server is returned, and the layout
       // shows this text for it.
       autoErrorMap.put(-2004,"获取回放服务器失败");
       mrl_attendancevideo.setOnAutoAction2ClickErrorTextListener(this,autoErrorMap);
        // The replay server request starts as soon as the views are wired up.
        get_rs();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Landscape posts message 7 and portrait posts message 6 to `parentHandler`.
            EMessage.obtain(parentHandler, 7);
        }
        else
        {
            EMessage.obtain(parentHandler, 6);
        }

    }

    @Override
    protected void setData() {
        super.setData();

        // Makes the video fill the parent with no top margin and hides the title bar.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) mrl_attendancevideo.getLayoutParams();
        layoutParams.width= LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height= LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin=0;
        view.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(mrl_attendancevideo!=null)
        {
            // Blocks the layout from starting playback while the activity is paused.
            mrl_attendancevideo.setForbidStart(true);
            if(mrl_attendancevideo.getPlay()== CamProperty.TYPE_PLAY.ATTENDANCE)
            {
                if(mrl_attendancevideo.getGlLivePreview().mParser!=null)
                {
                    // The result is remembered so that `onResume` only continues a stream that was
                    // actually paused.
                    isPause=((AttendanceReplayStreamParser)mrl_attendancevideo.getGlLivePreview().mParser).sendRequest_pause(isFinish);
                }
            }
        }


    }

    @Override
    public void finish() {
        super.finish();
        isFinish=true;
    }


    @Override
    protected void onResume() {
        if(mrl_attendancevideo!=null)
        {
            mrl_attendancevideo.setForbidStart(false);
            if(mrl_attendancevideo.getPlay()== CamProperty.TYPE_PLAY.ATTENDANCE) {

                // A continue request is sent only when a parser exists and the earlier pause
                // succeeded.
                if(mrl_attendancevideo.getGlLivePreview().mParser!=null&&isPause==true){
                    ((AttendanceReplayStreamParser) mrl_attendancevideo.getGlLivePreview().mParser).sendRequest_continue();
                }
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // After the preview is stopped and the layout destroyed, the field is nulled so that a
        // pending `get_rs` thread returns instead of starting video.
        super.onDestroy();
        if(mrl_attendancevideo!=null)
        {
            mrl_attendancevideo.getGlLivePreview().stop(true,true);
            mrl_attendancevideo.destory();
            mrl_attendancevideo=null;
        }

    }

    @Override
    protected void setImage() {
        super.setImage();
        ViewGroup.LayoutParams layoutParams= mrl_attendancevideo.getLayoutParams();
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        // Recomputes the height from the last reported video size; before any report both inputs
        // are 0.
        layoutParams.height=mrl_attendancevideo.getMRL_4be3_H(this.width,this.height);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnclick() {
        // Posts the same message 6 that a portrait orientation change posts.
        EMessage.obtain(parentHandler, 6);
    }

    @Override
    public void OnAutoClickError(int what, String errorText) {
        // Only the -2004 "no replay server" error is retried, by requesting the server again.
        if(what==-2004)
        {
            get_rs();
        }
    }

    private void get_rs()
    {
        // The network request runs off the UI thread, and messages 0 and 1 to `parentHandler`
        // bracket it.
        UtilsTheadPool.runThead(
                ()->
                {
                    // Builds the GetRS request from the path segments ICApi/Client/GetRS plus the
                    // user token and the card's ICID as query values.
                    String url= UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS
                            ,new String[]{"ICApi","Client","GetRS"},new String[]{"ValidationToken","ICID"},new String[]{MyApplication.getUserToken(),cardCheck.getICID()+""});
                    EMessage.obtain(parentHandler,0);
                    SSDomain ssDomain= new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(),url,SSDomain.class);
                    EMessage.obtain(parentHandler,1);
                    // A local copy is taken because `onDestroy` may null the field while this
                    // thread runs.
                    MyRelativeLayout mrl=mrl_attendancevideo;
                    if(mrl==null) return;
                    // Success needs a response, a result code of 200 and a server object; anything
                    // else reports -2004.
                    if(ssDomain!=null&&ssDomain.getResultCode()==HttpURLConnection.HTTP_OK&&ssDomain.getServer()!=null)
                    {
                        ssDomain.getServer().setLiveID(cardCheck.getICID());
                        try {
                            int before=0,after=0;
                            // Sets the window around the swipe. ID and unknown cards get 10 before
                            // and 20 after, RFID cards get 20 and 30, and any other type stays
                            // 0/0. For an ID card, the begin time is the creation date minus 10
                            // and the end time is the creation date plus 20, in `UtilsTime`'s
                            // units.
                            switch (cardCheck.getCardType())
                            {
                                case   id:
                                case   unKnown:
                                    before=10;after=20;
                                    break;
                                case   rfid:
                                    before=20;after=30;
                                    break;

                            }
                            mrl.setBeginT_attendance(UtilsTime.getDateBeforeByStr(cardCheck.getCreationDate(),before));//取刷卡时间之前
                            mrl.setEndT_attendance(UtilsTime.getDateAfterByStr(cardCheck.getCreationDate(),after));//取刷卡时间之后
                            ELog.i("setBeginT_attendance","cardCheck.getCreationDate()="+cardCheck.getCreationDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        mrl.startVideo(ssDomain);

                    }
                    else
                    {
                        // Sends -2004 to the layout's handler, which shows the mapped error text;
                        // tapping it leads to `OnAutoClickError` and a retry.
                        EMessage.obtain(mrl.mHandler,0,-2004);
                    }

                }

        );
    }

    @Override
    public void getRealWAH(int w, int h) {

        // The size callback may arrive off the UI thread, so the stored size and layout change are
        // applied through `runOnUiThread`.
        runOnUiThread(()->{
            this.width=w;
            this.height=h;
            ViewGroup.LayoutParams layoutParams= mrl_attendancevideo.getLayoutParams();
            layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height=mrl_attendancevideo.getMRL_4be3_H(w,h);
            mrl_attendancevideo.setLayoutParams(layoutParams);
        });


    }

    @Override
    public void childResume() {

    }

}
