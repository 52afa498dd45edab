/*
 * Runs a chat screen that joins either a live-broadcast room or a regular chat room, chosen by the
 * ALIVECHAT intent extra read in onAttach. onAttach creates the ChatWithSer connection and
 * registers this fragment for its callbacks. initView then creates mHandler, loads the smiley
 * codes and starts the login on a pool thread; setOnClick uses mHandler, smileyParser and the
 * bound views, so it must run after initView. Outgoing text, pictures, Speex voice clips and
 * uploaded-video descriptors all pass through sendDate, which appends a pending MsgOfChatRoom to
 * the signed-in user's shared message list and calls ser.sendMes; server callbacks later update
 * that same list, matching entries by sequence number. Worker threads change the UI only by
 * sending codes to MyHandler, which also keeps currenStatu and isTools in step with the grid below
 * the input bar.
 */
package com.bririrel.jsx.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByGet;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsChat;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.fragments.BaseFragment;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.gauss.recorder.SpeexRecorder;
import com.gauss.speex.encode.SpeexDecoder;
import com.bririrel.jsx.AliveRecorderActivity2;
import com.bririrel.jsx.ContactDetails;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.ChatViewAdapter;
import com.bririrel.jsx.adapter.GridViewChatAdapter;
import com.bririrel.jsx.domain.AllSimpleUser;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MsgOfChatRoom;
import com.bririrel.jsx.domain.RecentContact;
import com.bririrel.jsx.domain.SimpleUser;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserOfChatRoom;
import com.bririrel.jsx.enums.TypeChatActivity;
import com.bririrel.jsx.interfaces.OnActivityOritationChangeListener;
import com.bririrel.jsx.interfaces.OnkeyBoardChangeListener;
import com.bririrel.jsx.server.ChatWithSer;
import com.bririrel.jsx.server.RecentContactComparator;
import com.bririrel.jsx.server.SmileyParser;
import com.bririrel.jsx.server.Upload;
import com.bririrel.jsx.service.MyBinder;
import com.bririrel.jsx.service.UploadVideoService;
import com.bririrel.jsx.tools.Tools;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单聊天 和 群聊天
 * 
 */

@SuppressWarnings("deprecation")
public class ChatFragment extends BaseFragment implements XListView.IXListViewListener,ChatWithSer.OnChatWithSerClose,ChatWithSer.OnChatRoomUserChangeBaseMsgListener,
            ChatWithSer.OnGetHistoryMsgStatuListener,ChatWithSer.OnConnectChatServerLinstener,SpeexDecoder.OnVoiceChangeListener
            ,ChatWithSer.OnGetIntoChatRoomListener, ChatViewAdapter.OnMyItemClickToShowDetailsListener, Upload.OnVedioAllUploadCompleteLintener,
        View.OnLayoutChangeListener, OnkeyBoardChangeListener , OnActivityOritationChangeListener
{
    /**
     * Codes dispatched by MyHandler.handleMessage; each value must stay distinct because that
     * switch tells them apart by value alone.
     */
    public static final int UPDATA_LIST_VIEW = 1002;                 //跟新数据
    public static final int SHOW_THE_LAST_ITEM = 1201;               //跳至最后一个消息
    public static final int SHOW_THE_CUR_ITEM = 1202;               //保持当前位置
    private static final int SHOW_TOOLS = 1009;                     //切换到工具区域
    private static final int DISMISS_TOOLS = 1010;                  //切换到表情区域
    private static final int DISMISS_KEY_BORAD = 1005;              //隐藏键盘
    private static final int SHOW_KEY_BORAD = 1006;                 //显示键盘
    public static final int DISMISS_GV_CHACK = 1007;                //隐藏工具区
    private static final int SHOW_GV_CHACK = 1008;                  //显示工具区
    private static final int SET_EDIT_TEXT_NULL = 1017;             //在发送消息后，文本框跟着设置为空
    /**
     * Sent when a live message arrives; the handler then sends SHOW_THE_LAST_ITEM if the list is
     * scrolled to the bottom, or SHOW_THE_CUR_ITEM otherwise, so a reader who has scrolled up is
     * not pulled down.
     */
    private static final int SHOW_LIST_LOCA = 1203;

    /**
     * Connection to UploadVideoService, created anew for each recorded video returned to
     * onActivityResult under request 300.
     */
    ChatRoomConn conn ;
    /**
     * Smiley codes from R.array.smiley_array, indexed by the grid position tapped while the smiley
     * grid is shown; filled in initView.
     */
    private String [] array;
    //启动群聊软件盘的标识
    public static final String ALIVECHAT = "ChatAlive";
    /**
     * Set in onAttach from the ALIVECHAT extra; true makes loginChatServer log in with user ID 0
     * and makes findID apply the live styling.
     */
    private boolean isAliveChat = false;

    /**
     * Compared against resultCode, not requestCode, in onActivityResult; the returned intent then
     * carries CSID and ChatRoomType for the room to switch to.
     */
    public static final int CHANGE_CHAT_ROOM = 101;             // 通过 startActivityForResult 请求切换 群聊

    /**
     * Absolute path of the latest voice clip, written by the ACTION_DOWN worker and read by the
     * ACTION_UP worker to build the payload.
     */
    private String fileC = null;

    /**
     * Decides what a grid tap means: false appends a smiley code to the text, true starts picture
     * picking, the camera or video recording; set by SHOW_TOOLS and DISMISS_TOOLS in MyHandler.
     */
    private boolean isTools = false;                                 //控制工具区
    /**
     * SQCTOALIVEPLAY hides the add, voice, record and keyboard buttons and keeps send visible;
     * CHATACTIVITY uses the full input bar.
     */
    private TypeChatActivity typeChatActivity;                      // 具体是什种类型的 ChatActivity

    /**
     * Root view inflated from R.layout.fragment_chat and passed to ButterKnife.bind; unbinder is
     * released in onDestroy.
     */
    View layout;
    Unbinder unbinder;

    /**
     * States of the grid under the input bar: DISMISS is hidden, SHOW is visible, and TOOLS or
     * SMILE name the adapter it currently holds.
     */
    public enum STATUS_GRIDVIEW{SHOW,DISMISS,TOOLS,SMILE};

    /**
     * Written only by MyHandler; the smile and add listeners switch on it, so it has to be
     * non-null before either is tapped, which the DISMISS_GV_CHACK sent in setOnClick ensures.
     */
    public STATUS_GRIDVIEW currenStatu;

    /**
     * Created in setOnClick; its splayer is paused in onPause and resumed in onResume, and its
     * first and last items drive onRefresh and ChatSocketClose.
     */
    public ChatViewAdapter chackAdapter;

    /**
     * Created in onAttach; login, send, history and close all synchronize on this object before
     * touching the socket.
     */
    public ChatWithSer ser ;

    /**
     * Turns smiley codes in text into displayable spans for the text box and adapter; released in
     * onDestroy.
     */
    private SmileyParser smileyParser;

    @BindView(R.id.et_chack_contrl_mes)
    EditText mes;                                            //文本框

    /**
     * 发送按钮
     */
    @BindView(R.id.iv_chack_contrl_send)
    Button send;

    /**
     * Hold-to-talk button; its touch listener in setOnClick starts a SpeexRecorder on press and
     * stops and sends the clip on release.
     */
    @BindView(R.id.ib_chack_contrl_downtalk)
    Button downtalk;
    /**
     * Leaves voice mode and shows the text box again.
     */
    @BindView(R.id.iv_chack_contrl_send_keybord)
    ImageView keyboard;

    /**
     * Bar whose background findID sets to white for the live room and black otherwise.
     */
    @BindView(R.id.ll_chack)
    LinearLayout ll_chack;

    /**
     * Input bar that keyBoardShow and keyBoardHidden move by changing its bottom margin.
     */
    @BindView(R.id.ll_contrl_chatactivity)
    LinearLayout ll_contrl_chatactivity;

    /**
     * Observed by onLayoutChange to notice the soft keyboard opening.
     */
    @BindView(R.id.ll_root_chat11)
    LinearLayout ll_root_chat11;

    /**
     * 进入表情按钮
     */
    @BindView(R.id.iv_chack_contrl_smeil)
    ImageView smeil;
    /**
     * 进入功能按钮
     */
    @BindView(R.id.iv_chack_contrl_add)
    ImageView add;
    /**
     * 进入语音按钮
     */
    @BindView(R.id.iv_chack_contrl_send_voice)
    ImageButton voice;
    /**
     * 表单控制区域
     */
    @BindView(R.id.gv_chack)
    public GridView gv_chack;
    /**
     * 聊天显示区域
     */
    @BindView(R.id.lv_chack)
    XListView lv_chack;
    /**
     * Created in initView before loginChatServer starts, since that thread and setOnClick both
     * send codes to it.
     */
    private MyHandler mHandler;


    /**
     * Hides the grid when the root view's bottom moves up by more than a third of windowSize[1],
     * as happens when the soft keyboard opens. For example, with windowSize[1] = 1920 the
     * threshold is 640, so a bottom going from 1800 to 1000 (a rise of 800) hides the grid while a
     * rise of 300 does not. Zero bottoms are skipped so the first layout pass cannot trigger it.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int [] windowSize = UtilsPic.getwindwsWaH(getMyActivity());
        int requestHeightAtLeast = windowSize[1]/3;
        if(oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > requestHeightAtLeast){
            EMessage.obtain(mHandler,DISMISS_GV_CHACK);
        }
    }

    /**
     * Pauses the adapter's voice player while the fragment is in the background; onResume sets it
     * back to unpaused.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        chackAdapter.splayer.setPaused(true);
    }

    /**
     * 登录聊天服务器
     */
    private void loginChatServer(){
        // Runs on a pool thread because creating the socket and logging in block. Under the ser
        // lock it creates a socket only if none is connected, then, if not yet logged in, asks for
        // a list refresh and logs in; if already logged in it just sends code 1 to parentHandler.
        UtilsTheadPool.runThead(() -> {
            synchronized (ser) {
                if(!ser.isSocketCon())						//在断开重连的时候，又可以重新连接上，这个时候不需要重新连接
                    ser.createSocket();
                if(ser != null && !ser.isLogin())
                {
                    EMessage.obtain(mHandler,UPDATA_LIST_VIEW);
                    if(isAliveChat)
                    {
                        // The live room logs in with user ID 0 and does not consult checkUser2.
                        ser.mesLogin(0);
                    }else													//用户登录的时候
                    {
                        CheckUser2 checkUser2_2 = MyApplication.checkUser2();
                        // Without a usable user no login request goes out and nothing is reported.
                        if(checkUser2_2.isCanUse())
                        {
                            ser.mesLogin(checkUser2_2.getUser2().getProfile().getUserID());
                        }

                    }
                }else{ EMessage.obtain(parentHandler,1) ;}
            }
        });

    }
	
	/**
	 * Undoes the pause set in onPause.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		chackAdapter.splayer.setPaused(false);
	}

    /**
     * 初始化聊天服务器
     * @param activity
     */
    private void initSer(Activity activity){
        // Registers this fragment for all five ChatWithSer callback setters it implements; called
        // from onAttach so ser exists before initView's login thread locks on it.
        ser = new ChatWithSer(activity);
        ser.setOnChatRoomUserChangeBaseMsgListener(this);
        ser.setOnChatWithSerClose(this);
        ser.setOnGetHistoryMsgStatuListener(this);
        ser.setOnLoginChatServerLinstener(this);
        ser.setOnGetIntoChatRoomListener(this);
    }

    /**
     * 释放 ChatWithSer资源
     */
    public void destorySer(){
        // Takes the same lock as login, send and history requests, so closing cannot interleave
        // with one of them; reached from onDestroy, onReconnectError and errorGetIntoChatRoom.
        synchronized (ser) {
            if (ser != null)
                ser.close();
        }
    }

    /**
     * 设置监听
     */
    @Override
    public void setOnClick()
    {
        // Lets onLayoutChange watch the root layout for the keyboard.
        if(ll_root_chat11 != null)
        ll_root_chat11.addOnLayoutChangeListener(this);

        // Only the pull-down onRefresh is used to load older history; pull-up loading stays off.
        lv_chack.setPullLoadEnable(false);
        lv_chack.setXListViewListener(this);
        // Needs smileyParser from initView, one reason this method must follow initView.
        chackAdapter = new ChatViewAdapter(getMyActivity(),smileyParser);
        lv_chack.setAdapter(chackAdapter);
        // Voice playback start and stop are reported back through startVoice and stopVoice.
        chackAdapter.splayer.getSpeexdec().setOnVoiceChangeListener(this);
        // Starts with the grid hidden and currenStatu set to DISMISS, which the smile and add
        // switches rely on.
        mHandler.sendEmptyMessage(DISMISS_GV_CHACK);
        chackAdapter.setOnMyItemClickToShowDetailsListener(this);

        /**
         * item 的单击事件
         */
        lv_chack.setOnItemClickListener((arg0, arg1, arg2, arg3) -> {
            // Any tap on a message closes the keyboard and the grid. Taps less than 450 ms apart
            // set clickNum to 3 instead of 1; for example taps at 1000 ms and 1300 ms are 300 ms
            // apart and give 3. startT_click starts at 0, so the first tap always gives 1.
            mHandler.sendEmptyMessage(DISMISS_KEY_BORAD);
            mHandler.sendEmptyMessage(DISMISS_GV_CHACK);
            long endT = System.currentTimeMillis();
            clickNum = 1;
            if((endT - startT_click) < 450) {
                /**
                 * 双击事件处理
                 */
                clickNum += 2;
            }
            startT_click = endT;
        });

        /**
         * 触摸列表时隐藏键盘
         */
        lv_chack.setOnTouchListener((arg0, arg1) -> {
            // Returning false lets the list still scroll and handle clicks after the keyboard is
            // dismissed.
            mHandler.sendEmptyMessage(DISMISS_KEY_BORAD);
            return false;
        });

        /**
         * 表单显示
         */
        gv_chack.setOnItemClickListener((arg0, arg1, pos, arg3) -> {
            //显示文本框
            mes.setVisibility(View.VISIBLE);
            // A grid tap returns the bar to text mode; in the live room the keyboard button stays
            // hidden.
            if(typeChatActivity != TypeChatActivity.SQCTOALIVEPLAY)
                keyboard.setVisibility(View.VISIBLE);
            downtalk.setVisibility(View.GONE);
            voice.setVisibility(View.GONE);
            // 表情区
            if(!isTools)
            {
                // Appends the tapped smiley code to the current text and re-parses the whole
                // string, so earlier codes also render as images; the cursor is then moved to the
                // end.
                String mes_text = mes.getText().toString() + array[pos];
                CharSequence charSequence = smileyParser.strToSmiley(mes_text);
                mes.setText(charSequence);
                mes.setSelection(charSequence.length());
            }else{
              // 工具区：图片、拍照、视频
              if(pos == 0) {
                  // Request 100 picks an existing image from the gallery; onActivityResult handles
                  // it together with request 200 and sends it as a picture.
                  Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                  startActivityForResult(intent, 100);
              }
              else if(pos == 1)
              {
                  // Request 200 opens the system camera; with no output file given, the camera
                  // returns its picture as a bitmap in the data extra, which onActivityResult
                  // reads first.
                  Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                  // 调用系统的拍照功能
                  startActivityForResult(intent, 200);
              }
              else if( pos == 2)
              {
                  // Request 300 opens the recorder; onActivityResult reads the videoInfos string
                  // array from its result and binds UploadVideoService to upload it.
                  Intent intent = new Intent(getMyActivity() , AliveRecorderActivity2.class);
                  intent.putExtra("isGetMp4ToSend",true);
                  intent.putExtra("title", "视频");
                  startActivityForResult(intent, 300);
              }

            }
        });

        gv_chack.setSelector(new ColorDrawable(Color.TRANSPARENT));

        lv_chack.setFocusable(true);
        lv_chack.setPullLoadEnable(false);
        // Initial bar: text box visible, keyboard and record buttons hidden; outside the live room
        // send starts hidden and voice visible until the text watcher changes them.
        if(typeChatActivity != TypeChatActivity.SQCTOALIVEPLAY)
            send.setVisibility(View.GONE);
        keyboard.setVisibility(View.GONE);                 //不显示收键盘按钮
        downtalk.setVisibility(View.GONE);                 //设置不显示语音按钮
        mes.setVisibility(View.VISIBLE);
        if(typeChatActivity != TypeChatActivity.SQCTOALIVEPLAY)
            voice.setVisibility(View.VISIBLE);
        // Rejects blank text and text longer than 140 chars after trimming, counted in Java chars,
        // with a notice to parentHandler and without clearing the box; for example a 141-char
        // message is refused.
        send.setOnClickListener(v-> {
            // 检测是否发送的是空内容
            String newMessage = mes.getText().toString().trim();
            if (TextUtils.isEmpty(newMessage)) {
                EMessage.obtain(parentHandler,2,"不允许发送空消息.") ;
                return;
            }
            if(newMessage.length() > 140){
                EMessage.obtain(parentHandler,2,"发送的消息请保持的140个字数以内.") ;
                return;
            }
            try {
                // Type 0 is text, encoded as UTF-8; sendDate also clears the text box through
                // SET_EDIT_TEXT_NULL.
                sendDate(newMessage.getBytes("UTF-8"), (byte) 0,newMessage,false);
            }catch (UnsupportedEncodingException e){e.printStackTrace();}
            mHandler.sendEmptyMessage(DISMISS_KEY_BORAD);
        });

        /**
         * 表情按钮的单击事件
         */

        smeil.setOnClickListener(v->{
            // From DISMISS or TOOLS it shows the grid and switches it to the smiley adapter; both
            // codes are handled in order, so currenStatu ends as SMILE. From SHOW or SMILE it
            // hides the grid, so a second tap closes it.
            mHandler.sendEmptyMessage(DISMISS_KEY_BORAD);
            switch(currenStatu)
            {
                case TOOLS:
                case DISMISS:
                    mHandler.sendEmptyMessage(SHOW_GV_CHACK);
                    mHandler.sendEmptyMessage(DISMISS_TOOLS);
                    break;
                case SHOW:
                case SMILE:
                    mHandler.sendEmptyMessage(DISMISS_GV_CHACK);
                    break;
                default:break;
            }
        });

        // add点击
        add.setOnClickListener(v->{
            // Mirror of the smile button: from DISMISS or SMILE it opens the grid on the tools
            // adapter, ending in TOOLS; from SHOW or TOOLS it hides it. Tapping add while smileys
            // show therefore swaps the content instead of closing the grid.
            mHandler.sendEmptyMessage(DISMISS_KEY_BORAD);
            switch(currenStatu)
            {
                case SHOW:
                case TOOLS:
                    mHandler.sendEmptyMessage(DISMISS_GV_CHACK);
                    break;
                case DISMISS:
                case SMILE:
                    mHandler.sendEmptyMessage(SHOW_GV_CHACK);
                    mHandler.sendEmptyMessage(SHOW_TOOLS);
                    break;
                default:
                    break;
            }
        });
        /**
         * 语音按钮的点击
         */
        voice.setOnClickListener(v->{
            // Enters voice mode by hiding the text box and voice button and, outside the live
            // room, showing the hold-to-talk and keyboard buttons.
            mHandler.sendEmptyMessage(DISMISS_KEY_BORAD);
            if(typeChatActivity != TypeChatActivity.SQCTOALIVEPLAY)
            {
                send.setVisibility(View.GONE);
                downtalk.setVisibility(View.VISIBLE);
            }
            voice.setVisibility(View.GONE);           //隐藏 语音按钮
            if(typeChatActivity != TypeChatActivity.SQCTOALIVEPLAY)
                keyboard.setVisibility(View.VISIBLE);               //显示收键盘按钮
            mes.setVisibility(View.GONE);          //隐藏文本框
        });

        /**
         * 消息的切换
         */
        keyboard.setOnClickListener(v-> {
            // Reverse of the voice click; send stays hidden until the text watcher sees non-blank
            // text.
            downtalk.setVisibility(View.GONE);                  //设置不显示语音按钮
            if(typeChatActivity != TypeChatActivity.SQCTOALIVEPLAY) {
                send.setVisibility(View.GONE);
                voice.setVisibility(View.VISIBLE);                 //设置显示 语音按钮，不显示收键盘按钮
            }
            keyboard.setVisibility(View.GONE);
            mes.setVisibility(View.VISIBLE);          //显示文本框
            mHandler.sendEmptyMessage(DISMISS_KEY_BORAD);
        });

        /**
         * 录音键的实现
         */
        downtalk.setOnTouchListener((arg0, arg1) -> {
            // Each touch first hides the keyboard. ACTION_DOWN stores the press time in startY and
            // starts recording on a pool thread; ACTION_UP stops recording and sends the clip on
            // another. Returning false lets the button's own touch handling still run.
            mHandler.sendEmptyMessage(DISMISS_KEY_BORAD);
            switch (arg1.getAction()) {
                case MotionEvent.ACTION_DOWN:// 开始录音
                    startY = System.currentTimeMillis();
                    downtalk.setTextColor(getResources().getColor(android.R.color.white));
                    downtalk.setText("松开结束");
                    // isSpeedIsStarting stays true until the stop worker has waited for the
                    // recorder to finish, so a second press during that time cannot start another
                    // recorder.
                    if (isSpeedIsStarting.get()) {
                        return false;
                    }
                    isSpeedIsStarting.set(true);
                    UtilsTheadPool.runThead(() -> {
                        // Each clip gets its own file under files/voice, named by the current
                        // millisecond with the .spx extension.
                        String filePath = getMyActivity().getFilesDir().getPath() + "/voice/";
                        File file = new File(filePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File fileC = new File(file, System.currentTimeMillis() + ".spx");
                        if (!fileC.exists()) {
                            try {
                                fileC.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // A recorder thread is started only when none exists; the stop worker
                        // always clears recorderInstance, so each accepted press normally gets a
                        // fresh recorder writing to its new file.
                        if (recorderInstance == null) {
                            recorderInstance = new SpeexRecorder(fileC.getAbsolutePath());
                            Thread th = new Thread(recorderInstance);
                            th.start();
                        }
                        recorderInstance.setRecording(true);
                        // Published after the recorder is running, for the ACTION_UP worker to
                        // open.
                        this.fileC = fileC.getAbsolutePath();
                    });

                    break;
                case MotionEvent.ACTION_UP:// 停止录音,并发到服务器
                    downtalk.setText("按住说话");
                    downtalk.setTextColor(getMyActivity().getResources().getColor(android.R.color.black));
                    if (isSpeedIsStoping.get()) {
                        return false;
                    }
                    isSpeedIsStoping.set(true);
                    UtilsTheadPool.runThead(() -> {
                        // ACTION_UP can arrive before the start worker has created the recorder,
                        // so this waits up to 100 × 20 ms = 2 s for it; if none appears both flags
                        // are reset and nothing is sent.
                        for (int wait = 0; recorderInstance == null && wait < 100; wait++) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (recorderInstance == null) {
                            isSpeedIsStarting.set(false);
                            isSpeedIsStoping.set(false);
                            return;
                        }
                        // Polls every 20 ms until the recorder reports it has stopped, so the file
                        // is complete before it is read.
                        recorderInstance.setRecording(false);
                        while (true) {
                            if (recorderInstance.isStop()) {
                                break;
                            }
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        isSpeedIsStarting.set(false);
                        // The duration runs from the press to now, after the recorder stopped.
                        // Under 500 ms or over 60000 ms the clip is dropped with a notice and
                        // recorderInstance is cleared; for example a 300 ms press is too short
                        // while a 4200 ms press is sent.
                        if(System.currentTimeMillis() - startY < 500){
                            EMessage.obtain(parentHandler,2,"时间太短了,再试试吧.");
                            recorderInstance = null;
                            isSpeedIsStoping.set(false);
                            return;
                        }
                        if(System.currentTimeMillis() - startY > 60000){
                            EMessage.obtain(parentHandler,2,"时间太长了，已经超过一分钟.");
                            recorderInstance = null;
                            isSpeedIsStoping.set(false);
                            return;
                        }
                        // Payload layout: the bytes of UtilsChat.int2Byte(millis) first, then the
                        // clip bytes, so a 4200 ms clip starts with the encoding of 4200.
                        int millis = (int) (System.currentTimeMillis() - startY);
                        byte[] millisB = UtilsChat.int2Byte(millis);
                        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
                        BufferedInputStream in = null;
                        File file = new File(fileC);
                        try {
                            in = new BufferedInputStream(new FileInputStream(file));
                            byte[] temp = new byte[(int) file.length()];
                            int size = 0;
                            while ((size = in.read(temp)) != -1) {
                                out.write(temp, 0, size);
                            }
                            // 前面是录音时长，后面是录音数据
                            byte[] voice = new byte[millisB.length + temp.length];
                            // Positions below millisB.length take the duration bytes; each later
                            // position i takes temp[i - millisB.length].
                            for (int i = 0; i < voice.length; i++) {
                                if (i < millisB.length) {
                                    voice[i] = millisB[i];
                                } else {
                                    voice[i] = temp[i-millisB.length];
                                }
                            }
                            // Files of 200 bytes or less are not sent. Type 2 is voice, and the
                            // text sent along is the local path, a question mark and the duration
                            // in ms, such as <path>?4200.
                            if(file.length() > 200) {
                                sendDate(voice, (byte) 2, fileC + "?" + millis,false);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // recorderInstance is cleared on every path so the next press builds a
                            // new recorder, and isSpeedIsStoping is reset last so a new release is
                            // accepted only after cleanup.
                            if (recorderInstance != null) {
                                recorderInstance = null;
                            }
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            isSpeedIsStoping.set(false);
                        }
                    });
                    break;
                default:
                    break;
            }
            return false;
        });

        /**
         * 监听文本框 收键盘 和 语音发送切换
         */
        mes.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3)
            {
                // Non-blank text shows send and hides voice and keyboard; blank text, including
                // text of only spaces because of trim, hides send and shows the keyboard button
                // outside the live room, where send stays visible.
                String tempS = mes.getText().toString().trim();
                if(tempS.length() > 0)
                {
                    send.setVisibility(View.VISIBLE);
                    voice.setVisibility(View.GONE);                 //文本框有字符的时候，不显示语音按钮
                    keyboard.setVisibility(View.GONE);                         //不显示收键盘按钮
                }
                else    //如果字符长度为0的话
                {
                    if("".equals(tempS))
                    {
                        if(typeChatActivity != TypeChatActivity.SQCTOALIVEPLAY) {
                            send.setVisibility(View.GONE);
                            keyboard.setVisibility(View.VISIBLE);   //显示收键盘按钮
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
            @Override
            public void afterTextChanged(Editable arg0) {}
        });


        /**
         * 具体直播的聊天
         * 文本的修改
         */
        if(typeChatActivity == TypeChatActivity.SQCTOALIVEPLAY)
        {
            // Applied after every listener is set; only visibility changes here, so the live room
            // keeps a plain text box with a send button.
            add.setVisibility(View.GONE);                   //隐藏 add 按钮
            downtalk.setVisibility(View.GONE);           //不显示 录音发送
            voice.setVisibility(View.GONE);      //不显示 语音发送按钮
            send.setVisibility(View.VISIBLE);              //显示发送文本
            keyboard.setVisibility(View.GONE);           //不显示 键盘
        }
    }

    /**
     * 组织显示出来的消息
     */
    private MsgOfChatRoom completeMsgToShow(String text, byte type){
        // Builds the outgoing message as the signed-in user, with status ON_THE_WAY and sequence
        // MyApplication.seq, and appends it to the shared message list so it appears before the
        // server answers; sendNewMsgResult later finds it by that sequence. Returns null and adds
        // nothing when no usable user exists.
        String date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
        MsgOfChatRoom msgOfChatRoom = null;
        CheckUser2 checkUser2_2  = MyApplication.checkUser2();
        if(checkUser2_2.isCanUse())
        {
            msgOfChatRoom = new MsgOfChatRoom(date,
                    checkUser2_2.getUser2().getProfile().getUserID(), -1, type, text, MsgOfChatRoom.Msg_Statu.ON_THE_WAY, true,MyApplication.seq);
            checkUser2_2.getUser2().getMsgOfChatRooms().add(msgOfChatRoom);
        }
        return msgOfChatRoom;
    }

    /**
     * 发送数据
     * @param data
     * @param type
     * @param text
     */
    private void sendDate(byte[] data, byte type,String text,boolean isResend){
        // On a pool thread: clears the text box and, for a new message, appends the pending entry
        // and scrolls to the end; the send itself runs under the ser lock. The same seq value goes
        // into the local entry and into ser.sendMes, and it is advanced only in finally, so each
        // call uses one number even when sending fails or throws.
        UtilsTheadPool.runThead(() -> {
            try {
                mHandler.sendEmptyMessage(SET_EDIT_TEXT_NULL);
                int sendResult = 0;
                MsgOfChatRoom msgOfChatRoom = null;
                // Resends, used for uploaded video, skip this because ChatRoomConn already added
                // the pending message when the upload began.
                if(!isResend) {
                    msgOfChatRoom = completeMsgToShow(text, type);
                    EMessage.obtain(mHandler,SHOW_THE_LAST_ITEM);
                }
                CheckUser2 checkUser2_2;
                synchronized (ser) {
                    checkUser2_2  = MyApplication.checkUser2();
                    if (checkUser2_2.isCanUse()) {
                        sendResult = ser.sendMes(type, data, MyApplication.seq,checkUser2_2.getUser2().getUserData());
                    }
                }
                // Result -1 reports an over-long text, -2 marks the pending message ERROR, and 0
                // refreshes the list; any other value changes nothing here.
                if(sendResult == -1)
                    EMessage.obtain(parentHandler,2,"文本超过最大长度，发送失败.") ;
                else if(sendResult == -2){
                    if(msgOfChatRoom != null)
                        msgOfChatRoom.setMsg_Statu(MsgOfChatRoom.Msg_Statu.ERROR) ;
                    mHandler.sendEmptyMessage(UPDATA_LIST_VIEW);
                }else if(sendResult == 0){
                    mHandler.sendEmptyMessage(UPDATA_LIST_VIEW);
                }
            } finally {
                MyApplication.seq++;            // 本地消息的流水号
            }
        });
    }

    /**
     * 从外部获取 数据
     * @param activity  数据来源的Activity
     */
    @Override
    public void onAttach(Activity activity)
    {
        // Reads the chat type from the host activity's intent and creates ser here, before
        // initView, because initView's login thread locks on ser.
        super.onAttach(activity);
        Intent intent = getMyActivity().getIntent();
        isAliveChat = intent.getBooleanExtra(ChatFragment.ALIVECHAT, false);
        if(isAliveChat)         //群聊
            typeChatActivity = TypeChatActivity.SQCTOALIVEPLAY;
        else                    //点对点聊天
            typeChatActivity = TypeChatActivity.CHATACTIVITY;
        initSer(activity);
    }

    /**
     * 设置颜色和图标
     */
    @Override
    public void findID()
    {

        // Styling only: the live room gets a white bar, the R.color.bg_sqctotypechat text box and
        // black send text, the regular chat a black bar, a drawable box and white send text; the
        // two smiley drawables are passed in swapped order between the cases.
        if(isAliveChat)
        {
            ll_chack.setBackgroundColor(getMyActivity().getResources().getColor(android.R.color.white));
            mes.setBackgroundColor(getMyActivity().getResources().getColor(R.color.bg_sqctotypechat));
            send.setTextColor(getMyActivity().getResources().getColor(android.R.color.black));
            smeil.setBackgroundDrawable(Utils.setStateListDrawable(getMyActivity(),
                    R.drawable.chack_smile_pre,
                    R.drawable.chack_smile));
        }
        else{
            ll_chack.setBackgroundColor(getMyActivity().getResources().getColor(android.R.color.black));
            mes.setBackgroundDrawable(getMyActivity().getResources().getDrawable(R.drawable.bg_pop_only_xml));
            send.setTextColor(getMyActivity().getResources().getColor(android.R.color.white));
            smeil.setBackgroundDrawable(Utils.setStateListDrawable(getMyActivity(),
                    R.drawable.chack_smile,
                    R.drawable.chack_smile_pre));
        }
    }

    /**
     * Time in ms of the last ACTION_DOWN on downtalk; the stop worker measures the clip length
     * from it for the 500 ms and 60000 ms limits.
     */
    private long startY = 0;
    private int clickNum = 0;               //双击的标识
    private long startT_click;              //双击的内容标识
    /**
     * Shared by the start and stop workers; set while a clip is being recorded or finished and
     * cleared by the stop worker.
     */
    SpeexRecorder recorderInstance = null;
    /**
     * Lets only one stop worker run at a time; reset at the end of that worker on every path.
     */
    private AtomicBoolean isSpeedIsStoping = new AtomicBoolean(false);
    /**
     * Set on press and cleared by the stop worker, so presses are ignored until the previous clip
     * has stopped.
     */
    private AtomicBoolean isSpeedIsStarting = new AtomicBoolean(false);

    /**
     * Decodes a picture scaled down to roughly 640×320 and rotates it by its stored orientation. A
     * bounds-only decode comes first; a width or height of -1 means the file could not be read,
     * and null is returned. The sample size is the larger of round(w/640) and round(h/320): a
     * 4000×3000 photo gives round(6.25)=6 and round(9.375)=9, so inSampleSize is 9.
     */
    @SuppressWarnings("deprecation")
    public Bitmap loadBitmapFromFile(String path) {
        int degress = UtilsPic.readPictureDegree(path);
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        op.inPurgeable = true;
        BitmapFactory.decodeFile(path, op); // 获取尺寸信息
        int w = op.outWidth;
        int h = op.outHeight;
        Bitmap dBitmap = null;
        if (w== -1 || h== -1) {
            return null;
        }
        op = new BitmapFactory.Options();

        // Only images taller than 320 or wider than 640 are subsampled; smaller ones decode at
        // full size.
        if (h > 320 || w > 640) {
            int ww = Math.round((float) w / 640);
            int wh = Math.round((float) h / 320);
            int be = 1;
            // 取较大的sampleSize

            if (ww >= wh) {
                be = ww;
            } else {
                be = wh;
            }
            op.inSampleSize = be;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, op);
        if(bitmap == null)
        {
            // If the real decode fails, a gray 640×320 RGB_565 placeholder is used instead of
            // null, so a picture is still produced.
            dBitmap = Bitmap.createBitmap(640 , 320, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(dBitmap);
            canvas.drawColor(Color.GRAY);
        }else
            dBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        return UtilsPic.rotateBitmap(dBitmap,degress) ;
    }

    /**
     * 创建倒影图片
     * @param path
     * @return
     */
    public Bitmap createReflectedImages(String path)
    {
        // Draws the loaded picture onto a new ARGB_4444 bitmap of the same width and height, plus
        // a 4-pixel-high rectangle starting at the bottom edge; returns null when
        // loadBitmapFromFile does.
        final int REFLECTION_H = 4;
        Bitmap originalImage = loadBitmapFromFile(path);
        if (originalImage == null) {
            return null;
        }
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        int reflectionGap = REFLECTION_H;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(originalImage, 0, 0, null);
        Paint defaultPaint = new Paint();
        canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);

        return bitmap;
    }

    /**
     * 照相机的回调函数，主要是负责照相机照片的返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Handles pictures from requests 100 and 200, a text result from request 111, a room
        // change signalled by resultCode CHANGE_CHAT_ROOM, and a recorded video from request 300.
        // A cancelled result returns at once and skips the input-bar reset at the end; -1 here is
        // the value of Activity.RESULT_OK.
        super.onActivityResult(requestCode, resultCode, intent);
        if(resultCode == Activity.RESULT_CANCELED) {
            return;
        }else if( (requestCode == 100 || requestCode == 200) && resultCode == -1 && intent != null)
        {
            Bitmap reflectedImage = null;Cursor cursor = null;
            // A camera result carries a bitmap in the data extra; a gallery result carries a
            // content Uri, resolved through MediaStore.Images.Media.DATA to a file path and
            // reloaded at reduced size.
            if (intent.hasExtra("data")) {
                // 获取data属性内的数据
                reflectedImage = intent.getParcelableExtra("data");
            } else {
                Uri uri= intent.getData();
                //判断获取图片是否成功
                if (uri != null) {
                    String[] proj = { MediaStore.Images.Media.DATA };
                    cursor = getMyActivity().getContentResolver().query(uri, proj, null, null,null);
                    if(cursor != null)
                    {
                        cursor.moveToFirst();          //默认读取第一张图片
                        // 获取光标指向的行
                        int columnIndex = cursor.getColumnIndex(proj[0]);
                        // 去得光标指向的行的 文件存储路径
                        String imgPath = cursor.getString(columnIndex);
                        reflectedImage = createReflectedImages(imgPath);
                    }}}
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] data = null;
            if(reflectedImage != null)
            {
                // JPEG at quality 80; the bitmap is recycled right after, so it must not be used
                // later.
                reflectedImage.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                reflectedImage.recycle();
            }
            data = baos.toByteArray();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            CheckUser2 checkUser2_2  = MyApplication.checkUser2();
            if(checkUser2_2.isCanUse())
            {
                // Type 1 is a picture; the same bytes are written to a cache file whose path is
                // sent as the message text.
                sendDate(data, (byte) 1,picToLocation(checkUser2_2.getUser2().getCSID() ,
                                checkUser2_2.getUser2().getProfile().getUserID(),
                                System.currentTimeMillis(),data,getMyActivity()),false);
            }

            if(cursor != null)
            cursor.close();
        }else if(requestCode == 111){
            // Request 111's result string is sent as ordinary text, type 0.
            String addressInfo = intent.getStringExtra("result");
            try {
                sendDate(addressInfo.getBytes("UTF-8"), (byte) 0,addressInfo,false);
            }catch (UnsupportedEncodingException e){e.printStackTrace();}

        }else if(resultCode == CHANGE_CHAT_ROOM)
        {
            CheckUser2 checkUser2_2  = MyApplication.checkUser2();
            if(checkUser2_2.isCanUse())
            {
                    // Switches the active room to the returned CSID and ChatRoomType, each
                    // defaulting to 0 when the extra is absent.
                    checkUser2_2.getUser2().setChatRoomData(-1
                            ,intent.getIntExtra("CSID",0)
                            ,intent.getIntExtra("ChatRoomType",0));
            }
        }else if(requestCode == 300)        //录制视频后的回调
        {
            if(intent != null) {
                // Binding starts the service; ChatRoomConn.onServiceConnected then starts the
                // upload and adds the pending video message, and uploadComplete sends it later.
                videoInfos = intent.getStringArrayExtra("videoInfos");
                if(videoInfos != null){
                    Intent service = new Intent(getMyActivity(), UploadVideoService.class);
                    service.putExtra("videoDatas",videoInfos) ;
                    conn = new ChatRoomConn();
                    getMyActivity().bindService(service, conn, Context.BIND_AUTO_CREATE);
                }else
                    EMessage.obtain(parentHandler,2,"无法加载视频，稍后重试.") ;
            }

        }
        // After any non-cancelled result the bar is returned to text mode.
        if(typeChatActivity != TypeChatActivity.SQCTOALIVEPLAY)
            keyboard.setVisibility(View.VISIBLE);
        mes.setVisibility(View.VISIBLE);                 //显示文本
        voice.setVisibility(View.GONE);
        downtalk.setVisibility(View.GONE);               //隐藏语音
    }

    /**
     * Writes the bytes to cache/pic/ under a name made of CSID, userID and time joined without
     * separators plus .gif, and returns its path; for example CSID 12, user 345 and time 1000 give
     * 123451000.gif. An existing file of that name is kept as is, and a write failure is only
     * logged, with the path still returned.
     */
    public String picToLocation(int CSID, int userID,long time,byte []data,Context context){
        File file;
        String filePath = context.getCacheDir().getPath() + "/pic/";
        File mfile = new File(filePath);
        if (!mfile.exists()) {
            mfile.mkdirs();
        }
        file = new File(mfile, ""+CSID+userID+time+".gif");
        if(!file.exists())
        {
            FileOutputStream fos = null;
            try {
                file.createNewFile();		//创建文件
                fos = new FileOutputStream(file);
                fos.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
                if(fos != null)
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * 顶部，控制刷新
     */
    @Override
    public void onRefresh()
    {
        // Pull-down asks for 20 messages older than the adapter's first item, on a pool thread
        // under the ser lock; getHistorySuccess and getHistoryError each call lv_chack.onLoad to
        // end the pull. With no user or no messages the pull is ended at once on the UI thread.
        CheckUser2 checkUser2_2  = MyApplication.checkUser2();
        if (checkUser2_2.isCanUse() && checkUser2_2.getUser2().getMsgOfChatRooms().size() > 0)            //拥有消息
        {
            MsgOfChatRoom msg = (MsgOfChatRoom) chackAdapter.getItem(0);
            if (msg != null) {
                UtilsTheadPool.runThead(() -> {
                    synchronized (ser) {
                            ser.getHistoryMsg(msg.getMsgID(), 20,checkUser2_2.getUser2().getUserData());
                    }
                });
            }
        }else{
            //如果没有消息的话
            getMyActivity().runOnUiThread(() -> lv_chack.onLoad());

        }
    }

    @Override
    public void onLoadMore() {}

    /**
     * 显示聊天View
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Order matters: mHandler must exist before the login thread starts, and ButterKnife.bind
        // fills the view fields that findID and setOnClick use.
        mHandler = new MyHandler(this);
        layout = inflater.inflate(R.layout.fragment_chat, container, false);
        array =  getResources().getStringArray(R.array.smiley_array);
        smileyParser = new SmileyParser(getMyActivity());
        // 登录聊天服务器
        loginChatServer();
        unbinder=ButterKnife.bind(this,layout);
        return layout;
    }

    /**
     * 登录聊天服务器的结果
     */
    @Override
    public void getLoginResult(int resultCode,String errorMes,final ChatWithSer ser) {

        // Any code other than 200 shows errorMes and closes the given connection. On 200 the room
        // is entered on a pool thread: chat room type 2 uses getIntoChatRoom_alive with the user's
        // ID, any other type uses getIntoChatRoom with that type; both pass the CSID and the
        // user's userData.
        if(resultCode != 200){
            EMessage.obtain(parentHandler,2,errorMes) ;
            ser.close();
        }
        else{
            EMessage.obtain(parentHandler,1) ;
            UtilsTheadPool.runThead(() -> {
                CheckUser2 checkUser2_2  = MyApplication.checkUser2();
                if(checkUser2_2.isCanUse())
                {
                    User2 user2 = checkUser2_2.getUser2();
                    /**
                     * 如果是直播房间的简单聊天
                     */
                    if(user2.getChatRoomType() == 2) {
                            ser.getIntoChatRoom_alive(
                                    user2.getCSID(),                                    //聊天室ID
                                    0,
                                    user2.getProfile().getUserID(),
                                    user2.getUserData());
                    }
                    else{
                        ser.getIntoChatRoom(user2.getChatRoomType(),
                                user2.getCSID(),                                    //聊天室ID
                                0,
                                0,
                                user2.getUserData());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Closes the connection, releases the view bindings and frees the smiley parser.
        super.onDestroy();
        destorySer();
        unbinder.unbind();
        smileyParser.destory();
    }

    /**
     * A failed reconnect closes the connection.
     */
    @Override
    public void onReconnectError(ChatWithSer ser) {
        destorySer();
    }

    @Override
    public void getHistorySuccess(int resultCode) {
        // lv_chack is a view, so ending the pull and refreshing happen on the UI thread.
        getMyActivity().runOnUiThread(() -> {
            lv_chack.onLoad();
            EMessage.obtain(mHandler,UPDATA_LIST_VIEW);
        });
    }

    @Override
    public void getHistoryError(int resultCode, String mes) {
        // Only ends the pull; the message list is left unchanged.
        getMyActivity().runOnUiThread(() -> lv_chack.onLoad());
    }

    /**
     * 根据 ID获取头像
     */
    private void getHeadByID(final UserOfChatRoom userOfChatRoom){
        // Members already in the address book are skipped; otherwise a URL built by
        // UtilsCompleteNetUrl from path parts API and Head with the UserID parameter is fetched on
        // a pool thread. ResultCode 200 stores the returned Image as the member's head and
        // refreshes the list, 10000 calls Tools.passwordErrorNeedReLogin, and a null response or
        // bad JSON changes nothing.
        CheckUser2 checkUser2_2  = MyApplication.checkUser2();
        if(!checkUser2_2.isCanUse()){
            return;
        }
        if(checkUser2_2.getUser2().isAddrBookContainUserChatRoom(userOfChatRoom))
            return ;
        UtilsTheadPool.runThead(() -> {
            /**
             * 通过接口获取信息
             */
            //传递参数
            String systemUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String [] {"API","Head"},
                    new String[]{"UserID"},
                    new String[]{userOfChatRoom.getUserID()+""});
            String data = new GetNetHttpByGet().getNet(getMyActivity(), systemUrl);
            if(data == null) return;
            //Json解析
            try {
                JSONObject obj = new JSONObject(data);
                int resultCode = obj.getInt("ResultCode");
                if (resultCode == 200) {
                    String person = obj.getString("Image");
                    userOfChatRoom.setHead(person);
                    EMessage.obtain(mHandler,UPDATA_LIST_VIEW);
                }else if(10000 == resultCode){
                    Tools.passwordErrorNeedReLogin(getMyActivity());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 改变头像
     */
    @Override
    public void ChangeHead(final int userID,int other) {
        // Refreshes the head of every room member with the matching ID; unlike ChangeName it keeps
        // looking after the first match.
        CheckUser2 checkUser2_2  = MyApplication.checkUser2();
        if (checkUser2_2.isCanUse()) {
            Vector<UserOfChatRoom> usersOfChatRoom = checkUser2_2.getUser2().getUserOfChatRooms();
            for (int i = 0; i < usersOfChatRoom.size(); i++) {
                if (usersOfChatRoom.get(i).getUserID() == userID) {
                    //跟新头像信息
                    getHeadByID(usersOfChatRoom.get(i));
                }
            }
        }
    }


    /**
     * 改变名字
     */
    @Override
    public void ChangeName(int userID, String newName) {
        // Renames only the first member with the ID and refreshes the list; an unknown ID changes
        // nothing.
        CheckUser2 checkUser2_2  = MyApplication.checkUser2();
        if (checkUser2_2.isCanUse()) {
            Vector<UserOfChatRoom> usersOfChatRoom = checkUser2_2.getUser2().getUserOfChatRooms();
            for (int i = 0; i < usersOfChatRoom.size(); i++) {
                if (usersOfChatRoom.get(i).getUserID() == userID) {
                    usersOfChatRoom.get(i).setNickName(newName);
                    EMessage.obtain(mHandler,UPDATA_LIST_VIEW);
                    return;
                }
            }
        }
    }


    /**
     * 有用户离开房间
     */
    @Override
    public void UserOutRoom(int userID) {
        // Removes only the first member with the ID; the list is not refreshed here.
        CheckUser2 checkUser2_2  = MyApplication.checkUser2();
        if (checkUser2_2.isCanUse()) {
            Vector<UserOfChatRoom> usersOfChatRoom = checkUser2_2.getUser2().getUserOfChatRooms();
            for (int i = 0; i < usersOfChatRoom.size(); i++) {
                if (usersOfChatRoom.get(i).getUserID() == userID) {
                    usersOfChatRoom.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public void getNewMsg(MsgOfChatRoom msgOfChatRoom, boolean isHistroyMes, int userData) {
        // Only messages for the current room are listed: userData must equal the user's userData,
        // or be 0 while the user's userData is -1. For example, with the user's userData 5, a
        // message with 5 is added while one with 7 is only used to look up its sender. History
        // goes to the front and keeps the position; live messages go to the end and follow the
        // bottom only if the list is already there.
        CheckUser2 checkUser2_2  = MyApplication.checkUser2();
        if(!checkUser2_2.isCanUse())
            return ;
        User2 user2 = checkUser2_2.getUser2();
        // 只显示当前聊天室的消息
        if(!((user2.getUserData() == -1 && userData == 0)|| userData == user2.getUserData())){
            getUserInfo(msgOfChatRoom.getUserID());
            return;
        }

        ArrayList<MsgOfChatRoom> msgOfChatRooms = user2.getMsgOfChatRooms();
        if (isHistroyMes) {
            msgOfChatRooms.add(0,msgOfChatRoom);
            EMessage.obtain(mHandler,SHOW_THE_CUR_ITEM);
        } else {
            msgOfChatRooms.add(msgOfChatRoom);
            EMessage.obtain(mHandler,SHOW_LIST_LOCA);
        }
        getUserInfo(msgOfChatRoom.getUserID());
    }

    @Override
    public void getNewUser(UserOfChatRoom userOfChatRoom) {
        // Adds the joining member and fetches its head unless it is already in the address book.
        CheckUser2 checkUser2_2  = MyApplication.checkUser2();
        if (checkUser2_2.isCanUse()) {
            checkUser2_2.getUser2().getUserOfChatRooms().add(userOfChatRoom);
            getHeadByID(userOfChatRoom);
        }
    }

    // 跟新自己发送的消息的状态
    @Override
    public void sendNewMsgResult(int resultCode, String mes, int msgID, int sqe) {
        // Matches the server's answer to the pending message by sqe, the MyApplication.seq value
        // used in sendDate. Code 200 stores the server msgID and marks it ARRIVE, any other code
        // marks it ERROR; only the first match is updated and an unknown sequence changes nothing.
        CheckUser2 checkUser2_2  = MyApplication.checkUser2();
        if (checkUser2_2.isCanUse()) {
            ArrayList<MsgOfChatRoom> msgOfChatRooms = checkUser2_2.getUser2().getMsgOfChatRooms();
            for(int i = 0 ; i < msgOfChatRooms.size() ; i++){
                if(sqe == msgOfChatRooms.get(i).getSqe()){
                    if(resultCode == 200){
                        msgOfChatRooms.get(i).setMsgID(msgID);
                        msgOfChatRooms.get(i).setMsg_Statu(MsgOfChatRoom.Msg_Statu.ARRIVE);
                    }else{
                        msgOfChatRooms.get(i).setMsg_Statu(MsgOfChatRoom.Msg_Statu.ERROR);
                    }
                    EMessage.obtain(mHandler,UPDATA_LIST_VIEW);
                    return ;
                }
            }
            // 未找到对应的 流水号 对象
        }
    }

    @Override
    public void ChatSocketClose()
    {
        // When the socket closes, the newest message ID is stored through UtilsSPWriteRead under
        // the key chat_CHAT_ followed by the CSID in the user's SP file, and the recent-contacts
        // entry for this room gets the latest preview and time.
        CheckUser2 checkUser2_2  = MyApplication.checkUser2();
        if(checkUser2_2.isCanUse())
        {
            //保存 in 外键
            User2 user2 = checkUser2_2.getUser2();
            ArrayList<MsgOfChatRoom> msgOfChatRooms = user2.getMsgOfChatRooms();
            if(msgOfChatRooms.size() != 0){
                //获取本地消息，将最新消息的 id 写入 SP，作为下次开始的标识
                UtilsSPWriteRead.wirteInfoToSP(getMyActivity(),user2.getProfile().getSP_FileName(),  //文件名
                        "chat_CHAT_" + user2.getCSID(),                                               //键
                        msgOfChatRooms.get(msgOfChatRooms.size()-1).getMsgID(),                                  //消息ID
                        UtilsSPWriteRead.TYPE_SP_WRITE.INT);                                                     //数值模式
            }

            //跟新 最新联系人表
            if(chackAdapter != null && chackAdapter.getCount()>0)
            {
                // When the adapter's last item is a MsgOfChatRoom, its ID is written again under
                // the same key, replacing the value stored just above.
                Object object = chackAdapter.getItem(chackAdapter.getCount()-1);
                if(object instanceof MsgOfChatRoom)
                {
                    MsgOfChatRoom msg = (MsgOfChatRoom) object;
                    //修改最新联系人列表中显示的消息和时间
                    Vector<RecentContact> recent = user2.getRecentContacts();
                    for(int j = 0 ; j < recent.size() ; j++)
                    {
                        RecentContact rc = recent.get(j);
                        if(rc.getToUserID() == user2.getCSID())								//找到最新联系人列表中符合当前用户的时间
                        {
                            //查外键IN
                            UtilsSPWriteRead.wirteInfoToSP(getMyActivity(),user2.getProfile().getSP_FileName(),  //文件名
                                    "chat_CHAT_" + user2.getCSID(),                                                       //键
                                    msg.getMsgID(),                                                                               //消息ID
                                    UtilsSPWriteRead.TYPE_SP_WRITE.INT);																						//数值模式
                            // The preview is chosen by chat type: 0 shows the text itself, 1, 2
                            // and 3 show bracketed labels for picture, voice and video; any other
                            // type keeps the previous lastMsg.
                            rc.getDomains().clear();
                            switch(msg.getChatType())
                            {
                                case 0:
                                    rc.setLastMsg(msg.getMsg());
                                    break;
                                case 1:
                                    rc.setLastMsg("[图片]");
                                    break;
                                case 2:
                                    rc.setLastMsg("[语音]");
                                    break;
                                case 3:
                                    rc.setLastMsg("[视频]");
                                    break;

                            }
                            rc.setLastTime(msg.getDate());
                            // Sorting after the time changes lets the updated contact move to its
                            // new place; break stops at the first contact whose toUserID equals
                            // the CSID.
                            Collections.sort(recent, new RecentContactComparator());
                            break;
                        }
                    }
                }
            }

        }
    }

    @Override
    public void startVoice(final View v) {
        // Starts the speaker animation if the item's ImageView holds an AnimationDrawable; runs on
        // the UI thread because it touches a view.
        getMyActivity().runOnUiThread(() -> {

            ImageView image = (ImageView) v;
            Drawable d = image.getDrawable();
            if(d instanceof AnimationDrawable)
                ((AnimationDrawable)d).start();
        });
    }

    @Override
    public void stopVoice(View v , boolean isMy) {
        // Stops the animation and puts back a still frame, voice_chack_03 when isMy is true and
        // voice_chack_ofmine_03 otherwise; views without an AnimationDrawable are left untouched.
        getMyActivity().runOnUiThread(() -> {
            ImageView image = (ImageView) v;
            Drawable d = image.getDrawable();
            if(d != null && d instanceof AnimationDrawable){
                ((AnimationDrawable)d).stop();
                if(isMy)
                    image.setImageResource(R.drawable.voice_chack_03);
                else
                    image.setImageResource(R.drawable.voice_chack_ofmine_03);
            }
        });

    }

    @Override
    public void startGetIntoChatRoom(int reason, int other) {}
    @Override
    public void errorGetIntoChatRoom(String mes) {

        // Sends code 1 and then the error text to parentHandler, and closes the connection.
        EMessage.obtain(parentHandler,1) ;
        EMessage.obtain(parentHandler,2,mes) ;
        destorySer();
    }

    @Override
    public void endGetIntoChatRoom() {
        // Entering the room finished: the list is refreshed and code 1 goes to parentHandler.
        EMessage.obtain(mHandler,UPDATA_LIST_VIEW);
        EMessage.obtain(parentHandler,1) ;
    }

    /**
     * 获取用户信息
     * @param userID
     */
    private void getUserInfo(final int userID) {
        // Only senders whose contact entry has user type NONE are fetched, through a URL from path
        // parts API and GetUserInfoBaseList with the UserIDs parameter. Each returned SimpleUser
        // becomes a UserOfChatRoom with zeros and false for the other fields and is also added to
        // the temporary contacts, then the list is refreshed; a null object or a non-200 code adds
        // nothing.
        CheckUser2 checkUser2_2  = MyApplication.checkUser2();
        if (!checkUser2_2.isCanUse()) {
            return;
        }
        final User2 user2 = checkUser2_2.getUser2();
        if (user2.getContactByUserID(userID).getUserType() == SimpleUser.USERTYPE.NONE) {
            UtilsTheadPool.runThead(() -> {
                String	url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,new String[]{
                        "API" ,  // API
                        "GetUserInfoBaseList"},
                        new String[]{"UserIDs"}
                        ,new String[]{userID + ""});
                ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();

                AllSimpleUser user = toolsObjectWithNet.getObjectFromNetGson(getMyActivity(),
                        url, AllSimpleUser.class);
                if (user != null) {
                    int resultCode = user.getResultCode(getMyActivity());
                    if (resultCode == 200) {
                        for (int i = 0; i < user.getUsers().size(); i++) {
                            SimpleUser simpleUser = (SimpleUser) user.getUsers().get(i);
                            //群聊中添加用户（UserOfChatRoom）
                            UserOfChatRoom userOfChatRoom = new UserOfChatRoom(
                                    simpleUser.getUserID(),
                                    0,
                                    0,
                                    simpleUser.getDisplayName(),
                                    false,
                                    simpleUser.getHeadURL());
                            user2.getUserOfChatRooms().add(userOfChatRoom);
                            //添加到缓存简单用户表中
                            user2.getTempContact().add(simpleUser);
                        }
                        EMessage.obtain(mHandler, UPDATA_LIST_VIEW);
                    }
                }
            });
        }


    }

    @Override
    public void getClick(final int userID) {
        // Opens ContactDetails for the tapped sender with isNeedSend false.
        Intent intent = new Intent(getMyActivity(),ContactDetails.class);
        intent.putExtra("title","个人信息");
        intent.putExtra("isNeedSend",false);
        intent.putExtra("UserID",userID);
        startActivity(intent);
    }

    ///////////////////////////////////////////视频上传///////////////////////////////////////////////////////////////
    String [] videoInfos;

    /**
     * Bound once per recorded video. On connect, if the binder is a MyBinder, it registers the
     * fragment for upload callbacks, starts the upload and adds a pending type-3 message built
     * from videoInfos with no URL or head; this entry is why uploadComplete sends with isResend
     * true.
     */
    class ChatRoomConn implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName service, IBinder ms) {
            if(ms instanceof MyBinder){
                final MyBinder binder = (MyBinder) ms;
                binder.setOnVedioAllUploadCompleteLintener(ChatFragment.this);
                UploadVideoService service2 = (UploadVideoService) binder.getService();
                service2.startUpLoad(getMyActivity());
                //添加到消息列表中
                completeMsgToShow(completeStrForVideo(videoInfos,null, null),(byte) 3);
                //通知更改显示
                EMessage.obtain(mHandler,UPDATA_LIST_VIEW);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName service) {

        }
    }

    @Override
    public void uploadComplete(String infos,String headUrl) {
        // Rebuilds the descriptor with the head URL in field 3 and infos in field 7, then sends it
        // as type 3 with isResend true so no second list entry is added; getBytes here uses the
        // platform default charset.
        if(videoInfos != null){
            String videoStr = completeStrForVideo(videoInfos, infos, headUrl);
            if(videoStr != null){
                //发送数据
                sendDate(videoStr.getBytes(),(byte) 3,videoStr,
                        true);
            }
        }
    }

    /**
     * 拼接注入数据
     * @param infos 通过 ; 来分割
     * @param url 拼接在 8的位置
     * @param headUrl 拼接在 4 的位置
     * @return
     */
    private String completeStrForVideo(String [] infos,String url,String headUrl) {
        // Joins exactly eight fields, each followed by a semicolon; any other count logs and
        // returns null. A non-null headUrl replaces field 3 and a non-null url replaces field 7,
        // in which case the loop breaks and no trailing semicolon is added. For fields a to h with
        // url U and no headUrl the result is a;b;c;d;e;f;g;U, while with url null it is
        // a;b;c;d;e;f;g;h; ending in a semicolon.
        StringBuilder sb = new StringBuilder();
        if(infos.length != 8) {
            ELog.i(this.getClass(), "视频数据不完整");
            return null;
        }
        for(int i = 0 ; i < infos.length ; i++ ){
            if(i == 3 && headUrl != null){
                sb.append(headUrl);
            }else if( i == 7 && url != null ){
                sb.append(url);
                break;
            }else
                sb.append(infos[i]);
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * msgID arrives as a string and is parsed with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException; the first message with that ID is marked ERROR and the list
     * refreshed.
     */
    @Override
    public void uploadError(String msgID) {
        //修改为发送失败状态
        int ID = Integer.parseInt(msgID);
        CheckUser2 checkUser2_2 = MyApplication.checkUser2();
        if(checkUser2_2.isCanUse()){
            User2 user2 = checkUser2_2.getUser2();
            for(int i = 0 ; i < user2.getMsgOfChatRooms().size(); i++){
                if(user2.getMsgOfChatRooms().get(i).getMsgID() == ID){
                    user2.getMsgOfChatRooms().get(i).setMsg_Statu(MsgOfChatRoom.Msg_Statu.ERROR);
                    EMessage.obtain(mHandler,UPDATA_LIST_VIEW);
                    return ;
                }
            }
        }
    }


    @Override
    public void keyBoardHidden() {
        // Drops the input bar's bottom margin to 0; keyBoardShow sets it to keyHeight, so a
        // keyHeight of 800 gives a margin of 800 and keeps the bar above the keyboard.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_contrl_chatactivity.getLayoutParams();
        layoutParams.bottomMargin = 0;
        ll_contrl_chatactivity.setLayoutParams(layoutParams);
    }

    @Override
    public void keyBoardShow(int keyHeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_contrl_chatactivity.getLayoutParams();
        layoutParams.bottomMargin = keyHeight;
        ll_contrl_chatactivity.setLayoutParams(layoutParams);
    }

    @Override
    public void oritation_portrait() {
    }

    @Override
    public void oritation_landscape() {
        // Turning to landscape hides the keyboard and switches the grid to smileys; the grid's
        // visibility is left as it was.
        EMessage.obtain(mHandler,DISMISS_KEY_BORAD);
        EMessage.obtain(mHandler,DISMISS_TOOLS);
    }

    /**
     * Static and holding the fragment weakly, so queued codes do not keep a destroyed fragment
     * alive; codes handled after it is collected are dropped. Built in initView, so it runs on
     * that thread's looper.
     */
    private static class MyHandler extends Handler{
        private WeakReference<ChatFragment> weakReference ;
        MyHandler(ChatFragment chatFragment){
            this.weakReference = new WeakReference<>(chatFragment) ;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatFragment chatFragment = weakReference.get();
            if(chatFragment ==null) {return;}
            switch (msg.what){
                case SET_EDIT_TEXT_NULL:
                    // Clearing the text fires the text watcher, which hides send outside the live
                    // room.
                    chatFragment.mes.setText("");
                    break;
                case UPDATA_LIST_VIEW:
                    // Passes the shared message list to updateListView when a user is available,
                    // then sends code 1 to parentHandler in either case.
                    CheckUser2 checkUser2_2 = MyApplication.checkUser2();
                    if (checkUser2_2.isCanUse()) {
                        chatFragment.updateListView(chatFragment.chackAdapter, checkUser2_2.getUser2().getMsgOfChatRooms(),
                                chatFragment.getMyActivity());
                    }
                    EMessage.obtain(chatFragment.parentHandler, 1);
                    break;
                case DISMISS_KEY_BORAD:
                    // 隐藏软键盘
                    ((InputMethodManager) chatFragment.getMyActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            chatFragment.mes.getWindowToken(), 0);
                    break;
                case DISMISS_GV_CHACK:
                    chatFragment.gv_chack.setVisibility(View.GONE);
                    chatFragment.currenStatu = STATUS_GRIDVIEW.DISMISS;
                    break;
                case SHOW_KEY_BORAD:
                    // 打开软键盘
                    ((InputMethodManager) chatFragment.getMyActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                            0,
                            // 这里再次调用此方法的话，就是隐藏软键盘
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    break;
                case SHOW_GV_CHACK:
                    chatFragment.gv_chack.setVisibility(View.VISIBLE);
                    chatFragment.currenStatu = STATUS_GRIDVIEW.SHOW;
                    break;
                case SHOW_TOOLS:
                    // The adapter flag is false for tools and true for smileys, matching isTools
                    // being set true and false respectively.
                    chatFragment.gv_chack.setAdapter(new GridViewChatAdapter(chatFragment.getMyActivity(), false));
                    chatFragment.currenStatu = STATUS_GRIDVIEW.TOOLS;
                    chatFragment.isTools = true;
                    break;
                case DISMISS_TOOLS:
                    chatFragment.gv_chack.setAdapter(new GridViewChatAdapter(chatFragment.getMyActivity(), true));
                    chatFragment.currenStatu = STATUS_GRIDVIEW.SMILE;
                    chatFragment.isTools =false;
                    break;
                case ChatFragment.SHOW_THE_LAST_ITEM:
                    chatFragment.lv_chack.setSelection(chatFragment.lv_chack.getBottom());
                    // ALWAYS_SCROLL keeps the list following the newest row when the refresh sent
                    // next adds rows.
                    chatFragment.lv_chack.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    chatFragment.mHandler.sendEmptyMessage(UPDATA_LIST_VIEW);
                    break;
                case ChatFragment.SHOW_THE_CUR_ITEM:
                    // NORMAL mode follows new rows only when the last row is already visible, so
                    // prepended history or a reader scrolled up stays in place.
                    chatFragment.lv_chack.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                    chatFragment.mHandler.sendEmptyMessage(UPDATA_LIST_VIEW);
                    break;
                case SHOW_LIST_LOCA:
                    if(chatFragment.lv_chack.isScrollButtom()){
                        EMessage.obtain(chatFragment.mHandler,SHOW_THE_LAST_ITEM);
                    }else {
                        EMessage.obtain(chatFragment.mHandler,SHOW_THE_CUR_ITEM);
                    }
                    break;
            }
        }
    }
}
