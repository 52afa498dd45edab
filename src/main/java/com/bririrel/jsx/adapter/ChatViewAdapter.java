/*
 * Turns a list of chat-room messages into list rows of two kinds: one layout for messages the user
 * sent and one for messages from others, chosen by getItemViewType. getView first decides whether
 * the row shows a timestamp. The Mine or Other path then inflates or reuses a row with its holder,
 * hides every content view, and reveals the views for the message's chat type (0 text, 1 image, 2
 * voice, 3 video). After filling in the avatar and time, it hands off to a type-specific show
 * method. Voice taps share one SpeexPlayer and MyApplication.mesStr, the file last tapped, across
 * all rows. Image taps open a viewer over every image message in the list, and avatar taps go to
 * an optional listener.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gauss.recorder.SpeexPlayer;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.MyCamarePlayActivity;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.ChatRoomImages;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MsgOfChatRoom;
import com.bririrel.jsx.domain.SimpleUser;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.server.ShowBigPicPop;
import com.bririrel.jsx.server.SmileyParser;
import com.bririrel.jsx.tools.Tools;

import helper.ImageLoader;
import helper.config.SimpleShowImageHierarchy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatViewAdapter extends MyBaseAdapter<MsgOfChatRoom> {

    /**
     * Row type ids returned by getItemViewType. They must stay within 0 to getViewTypeCount() - 1
     * for the list's view recycling to work.
     */
    private final int SHOW_MSG_OTHER = 0;
    private final int SHOW_MSG_MINE = 1;
    private SmileyParser smileyParser;
    /**
     * Shared player, replaced with SpeexPlayer.getInstance() on every voice tap.
     */
    public SpeexPlayer splayer;
    private Context context;
    /**
     * Current time, formatted once at construction as yyyy-MM-dd HH:mm:ss and passed with each
     * message date to Utils.complete. It is not refreshed while the adapter lives.
     */
    private String totalDateNow;

    public ChatViewAdapter(Context context, SmileyParser smileyParser) {
        super(context);
        this.smileyParser = smileyParser;
        this.context = context;
        Date dt = new Date();
        totalDateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dt);
        splayer=SpeexPlayer.getInstance();
    }

    @Override
    public int getItemViewType(int position) {
        // isMySend alone picks the layout, so a message flagged as sent by the user always gets
        // the right-hand row.
        boolean mySend = list_Data.get(position).isMySend();
        ELog.i("getItemViewType", "mySend=" + mySend);
        return mySend ? SHOW_MSG_MINE : SHOW_MSG_OTHER;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching SHOW_MSG_OTHER and SHOW_MSG_MINE. The list hands back only a
        // recycled view built for the same type, which lets each getView path cast the tag to its
        // own holder.
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int whatType = getItemViewType(position);
        MsgOfChatRoom msgOfChatRoom = list_Data.get(position);
        // Computed before dispatch because it compares this message with the one above it in
        // list_Data.
        boolean isShowTime = isNeedShowTime(msgOfChatRoom, position);
        switch (whatType) {
            case SHOW_MSG_MINE:
                return getViewMsgMine(isShowTime, view, msgOfChatRoom);
            case SHOW_MSG_OTHER:
                return getViewMsgOther(isShowTime, view, msgOfChatRoom);
            default:
                throw new RuntimeException("error chatViewAdapter View type");
        }
    }

    private View getViewMsgOther(boolean isShowTime, View view, MsgOfChatRoom msgOfChatRoom) {
        ViewHolderOther viewHolderOther;
        // A null view means nothing to recycle: inflate the left-hand layout and keep its holder
        // in the tag. Otherwise the tag already holds a ViewHolderOther.
        if (view == null) {
            view = View.inflate(context, R.layout.item_adapter_chatview_l, null);
            viewHolderOther = new ViewHolderOther(view);
            view.setTag(viewHolderOther);
        } else {
            viewHolderOther = (ViewHolderOther) view.getTag();
        }
        // Visibility is reset before content is filled in. A recycled row that last showed, for
        // example, a picture would otherwise keep it visible for a text message.
        showWhatMsgOther(viewHolderOther, msgOfChatRoom);
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // Avatar and display name are only set when the session is usable; when isCanUse is false
        // these views are left untouched.
        if (checkUser2.isCanUse()){
            SimpleUser simpleUser = checkUser2.getUser2().getContactByUserID(msgOfChatRoom.getUserID());
            ImageLoader.loadImageNet(viewHolderOther.l_iv_head,simpleUser.getHeadURL(),R.mipmap.default_head_big);
            SimpleShowImageHierarchy.setDraweeHierarchy_head(viewHolderOther.l_iv_head.getHierarchy());
            viewHolderOther.l_tv_displayname.setText(simpleUser.getDisplayName());
        }
        // A new listener is set on every bind so a recycled avatar reports this message's user id,
        // not the previous one's.
        viewHolderOther.l_iv_head.setOnClickListener(new HeadClickListener(msgOfChatRoom.getUserID()));
        if (isShowTime) {
            viewHolderOther.tv_msg_time.setVisibility(View.VISIBLE);
            viewHolderOther.tv_msg_time.setText(Utils.complete(msgOfChatRoom.getDate(), totalDateNow));
        } else {
            viewHolderOther.tv_msg_time.setVisibility(View.GONE);
        }
        msgDoingOther(viewHolderOther, msgOfChatRoom);
        return view;
    }

    private View getViewMsgMine(boolean isShowTime, View view, MsgOfChatRoom msgOfChatRoom) {
        ViewHolderMine viewHolderMine;
        if (view == null) {
            view = View.inflate(context, R.layout.item_adapter_chatview_r, null);
            viewHolderMine = new ViewHolderMine(view);
            view.setTag(viewHolderMine);
        } else {
            viewHolderMine = (ViewHolderMine) view.getTag();
        }
        showWhatMsgMine(viewHolderMine, msgOfChatRoom);
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()){
            // The user's own avatar is loaded from the profile's local file path, while other
            // senders use a network URL from their contact entry.
            ImageLoader.loadFile(viewHolderMine.r_iv_head, checkUser2.getUser2().getProfile().getHeadURL_Location(),R.mipmap.default_head_big);
            SimpleShowImageHierarchy.setDraweeHierarchy_head(viewHolderMine.r_iv_head.getHierarchy());
        }
        viewHolderMine.r_iv_head.setOnClickListener(new HeadClickListener(msgOfChatRoom.getUserID()));
        if (isShowTime) {
            viewHolderMine.tv_msg_time.setVisibility(View.VISIBLE);
            viewHolderMine.tv_msg_time.setText(Utils.complete(msgOfChatRoom.getDate(), totalDateNow));
        } else {
            viewHolderMine.tv_msg_time.setVisibility(View.GONE);
        }
        // Status icons are set after showWhatMsgMine, which hides them, so the delivery state
        // decides what is finally visible.
        msgMineStatus(msgOfChatRoom, viewHolderMine);
        msgDoingMine(viewHolderMine, msgOfChatRoom);
        return view;
    }

    /**
     * The first row always shows its time. A later row shows it when its date differs from the
     * previous row's in the first 16 characters, which for yyyy-MM-dd HH:mm:ss strings means down
     * to the minute. For example, times 10:15:20 and 10:15:59 share a minute and the second row
     * hides its label, while 10:16:00 shows it.
     */
    private boolean isNeedShowTime(MsgOfChatRoom msgOfChatRoom, int position) {
        boolean isShow;
        String timeNow = msgOfChatRoom.getDate();
        String timeBefore = null;
        if (position != 0) {
            timeBefore = list_Data.get(position - 1).getDate();
        }
        // The position == 0 test short-circuits, so isShow never receives the null timeBefore.
        isShow = position == 0 || isShow(timeNow, timeBefore);
        return isShow;
    }

    /**
     * Shows the spinner while the message is on its way, the error icon on failure, and neither
     * once it has arrived. Any other status leaves both hidden as setAllGoneMine left them.
     */
    private void msgMineStatus(MsgOfChatRoom msgOfChatRoom, ViewHolderMine viewHolderMine) {
        //根据集成的Msg_status判断是否显示菊花与提示图标
        if (msgOfChatRoom.getMsg_Statu() == MsgOfChatRoom.Msg_Statu.ARRIVE) {
            viewHolderMine.r_pb_chack.setVisibility(View.GONE);
            viewHolderMine.r_iv_error.setVisibility(View.GONE);
        } else if (msgOfChatRoom.getMsg_Statu() == MsgOfChatRoom.Msg_Statu.ON_THE_WAY) {
            viewHolderMine.r_pb_chack.setVisibility(View.VISIBLE);
            viewHolderMine.r_iv_error.setVisibility(View.GONE);
        } else if (msgOfChatRoom.getMsg_Statu() == MsgOfChatRoom.Msg_Statu.ERROR) {
            viewHolderMine.r_pb_chack.setVisibility(View.GONE);
            viewHolderMine.r_iv_error.setVisibility(View.VISIBLE);
        }

    }

    private void showText(TextView view, String string) {
        view.setText(smileyParser.strToSmiley(string));
    }

    /**
     * The message body is the image location: a body starting with http loads from the network,
     * anything else as a local path.
     */
    private void showImage(final SimpleDraweeView view, final MsgOfChatRoom msgOfChatRoom) {
        final String url = msgOfChatRoom.getMsg();
        if (url.startsWith("http")) {
            ImageLoader.loadImage_Pic_net(view, url);
        } else {
            ImageLoader.loadImage_Pic_loca(view, url);
        }
        // Uses MyClickListener's single-message hook, which opens the big-picture viewer over the
        // current list. context must be an Activity for the cast inside the callback.
        view.setOnClickListener(new MyClickListener(msgOfChatRoom) {

            @Override
            public void onMyClick(View view, MsgOfChatRoom msgOfChatRoom) {
                getBigPic(msgOfChatRoom, (Activity) context, view);
            }

        });

    }

    /**
     * The body must be path?duration with the duration in milliseconds. For example, a body ending
     * in ?2300 shows 3" through getVoiceTime. A body without ? makes string[1] throw
     * ArrayIndexOutOfBoundsException while the row is bound.
     */
    private void showVoice(final boolean isMine, TextView view, RelativeLayout voice, final ImageView imgView, final MsgOfChatRoom msgOfChatRoom) {
        String string[] = msgOfChatRoom.getMsg().split("\\?");
        final String fileName = string[0]; //语音文件路径
        final String time = string[1];  //播放时间
        view.setText(getVoiceTime(time));
        // Tapping the file in MyApplication.mesStr again pauses it if playing and restarts it if
        // not. Tapping a different file pauses the player, waits until it stops, and starts the
        // new file. mesStr is set to this file in both cases.
        voice.setOnClickListener(v -> {
            if (isMine) {
                // The play animation is chosen by side, so right-hand and left-hand rows animate
                // their own icon.
                imgView.setImageResource(R.drawable.animation_voiceplay_right);
            } else {
                imgView.setImageResource(R.drawable.animation_voiceplay_left);
            }
            splayer =SpeexPlayer.getInstance();
            // The second argument is true for other senders' rows and false for the user's own.
            splayer.setOnTouchView(imgView, !isMine);
            splayer.setFileName(fileName);
            if (isOneVoice(fileName, MyApplication.mesStr)) {
                if (!splayer.isPlayingVoice()) {
                    splayer.setPaused(false);
                    splayer.startPlay();
                } else {
                    splayer.setPaused(true);

                }
            } else {
                splayer.setPaused(true);
                // Loops on the calling thread until the player reports it is no longer playing,
                // holding MyApplication.isCanpre false meanwhile and setting it true once done.
                while (splayer.isPlayingVoice()) {
                    MyApplication.isCanpre = false;
                }
                MyApplication.isCanpre = true;
                splayer = null;
                splayer = SpeexPlayer.getInstance();
                splayer.setFileName(fileName);
                // Clears the paused flag, repeating until isPaused reports false, so startPlay
                // begins the new file unpaused.
                while (splayer.isPaused()) {
                    splayer.setPaused(false);
                }
                splayer.startPlay();
            }
            MyApplication.mesStr = fileName;
        });
    }

    /**
     * 显示视频的布局
     *
     * @param rl_video       视频的布局
     * @param iv_video_pic   视频的封面
     * @param tv_video_size  视频的大小
     * @param tv_video_time  视频的时长
     * @param msgOfChatRoom 消息对象
     */
    private void showVideo(final RelativeLayout rl_video, SimpleDraweeView iv_video_pic, TextView tv_video_size, TextView tv_video_time, MsgOfChatRoom msgOfChatRoom) {
        // The body is split on semicolons. Field 1 is the width, 2 the height, 3 the cover path, 4
        // the size in bytes, 5 the duration in seconds and 7 the video URL. Fields 1 to 5 are
        // parsed before the length check, so a body with fewer than six fields or a non-numeric
        // value throws; only a body of exactly eight fields is displayed.
        String msg = msgOfChatRoom.getMsg();
        //视频的信息
        if (msg != null) {
            final String[] videoInfos = msg.split(";");
            float width = Float.parseFloat(videoInfos[1]);
            float height = Float.parseFloat(videoInfos[2]);
            int size = Integer.parseInt(videoInfos[4]);
            int time = Integer.parseInt(videoInfos[5]);
            int m = 1024 * 1024;
            // Whole megabytes when at least one, else whole kilobytes. For example, 3,500,000
            // bytes gives 3,500,000 / 1,048,576 = 3, shown as 3M. 800,000 bytes gives 0 MB, so
            // 800,000 / 1024 = 781, shown as 781K.
            int sizeM = size / m;
            String calculateVideoSize;
            if (sizeM > 0) {
                calculateVideoSize = sizeM + "M";
            } else {
                calculateVideoSize = size / 1024 + "K";
            }
            // For example, 125 seconds gives minute 2 and second 5, shown as 02:05. Only values
            // under 10 get a leading zero, so 600 seconds shows 10:00.
            int second = time % 60;
            int minute = time / 60;
            String calculateVideoTime = (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
            String videoPicPath;
            if (!videoInfos[3].startsWith("http")) {
                videoPicPath = "file://" + videoInfos[3];
            } else {
                videoPicPath = videoInfos[3];
            }
            if (videoInfos.length == 8) {
                ViewGroup.LayoutParams layoutParams = rl_video.getLayoutParams();
                // Width and height from fields 1 and 2 are truncated to int and used directly as
                // layout pixels.
                layoutParams.height = (int) height;
                layoutParams.width = (int) width;
                tv_video_size.setText(calculateVideoSize);
                tv_video_time.setText(calculateVideoTime);
                ImageLoader.loadImage_Pic_net(iv_video_pic, videoPicPath);
                rl_video.setOnClickListener(new MyClickListener(msgOfChatRoom, videoInfos) {

                    @Override
                    public void onMyClick(View view, String[] videoInfos, MsgOfChatRoom msgOfChatRoom) {
                        // The .m3u8 in the URL is swapped for .mp4. A copy already downloaded
                        // under Const.DOWNLOAD_POST_MP4 is played in preference to the remote URL.
                        String videoPath = videoInfos[7].replace(".m3u8", ".mp4");
                        Intent intent = new Intent(context, MyCamarePlayActivity.class);
                        if (isDownLoad(videoPath)) {
                            intent.putExtra("url", getLocationMp4Path(videoPath));
                        } else {
                            intent.putExtra("url", videoPath);
                        }
                        intent.putExtra("title", "播放视频");
                        // The leading "" makes both + operations string concatenation, so message
                        // id 12 and user id 34 give "1234", not the sum 46.
                        intent.putExtra("postID", "" + msgOfChatRoom.getMsgID() + msgOfChatRoom.getUserID());
                        context.startActivity(intent);
                    }
                });
            } else {
                ELog.i(getClass(), "视频数据不完整");
            }
        }
    }

    /**
     * Fills content by chat type. Any other type value fills nothing, leaving the row with all
     * content views hidden by showWhatMsgOther.
     */
    private void msgDoingOther(ViewHolderOther viewHolderOther, MsgOfChatRoom msgOfChatRoom) {
        switch (msgOfChatRoom.getChatType()) {
            case 0:
                showText(viewHolderOther.l_tv_msg, msgOfChatRoom.getMsg());
                break;
            case 1:
                showImage(viewHolderOther.l_iv_pic, msgOfChatRoom);
                break;
            case 2:
                showVoice(false, viewHolderOther.l_tv_voice_time, viewHolderOther.l_rl_voice, viewHolderOther.l_iv_voice, msgOfChatRoom);
                break;
            case 3:
                showVideo(viewHolderOther.l_rl_video, viewHolderOther.l_iv_video, viewHolderOther.l_tv_video_size, viewHolderOther.l_tv_video_time, msgOfChatRoom);
                break;
        }
    }

    private void msgDoingMine(ViewHolderMine viewHolderMine, MsgOfChatRoom msgOfChatRoom) {
        switch (msgOfChatRoom.getChatType()) {
            case 0:
                showText(viewHolderMine.r_tv_msg, msgOfChatRoom.getMsg());
                break;
            case 1:
                showImage(viewHolderMine.r_iv_pic, msgOfChatRoom);
                break;
            case 2:
                showVoice(true, viewHolderMine.r_tv_voice_time, viewHolderMine.r_rl_voice, viewHolderMine.r_iv_voice, msgOfChatRoom);
                break;
            case 3:
                showVideo(viewHolderMine.r_rl_video, viewHolderMine.r_iv_video, viewHolderMine.r_tv_video_size, viewHolderMine.r_tv_video_time, msgOfChatRoom);
                break;
        }

    }

    /**
     * Maps a video URL to its expected download location: Const.DOWNLOAD_POST_MP4, the name
     * Utils.getPath2Name derives from the URL, and .mp4.
     */
    private String getLocationMp4Path(String videoPath) {

        return Const.DOWNLOAD_POST_MP4 + Utils.getPath2Name(videoPath) + ".mp4";
    }

    private boolean isDownLoad(String videoPath) {
        String locationPath = getLocationMp4Path(videoPath);
        return new File(locationPath).exists();
    }

    /**
     * Gathers every chat-type-1 message in list order and converts each to a ChatRoomImages entry.
     * It passes the tapped message's index in that list to the popup. If several messages share
     * the msgID the last match wins, and if none matches the viewer starts at 0.
     */
    private void getBigPic(MsgOfChatRoom msgOfChatRoom, Activity context, View view) {
        // Hides the soft keyboard before the popup opens over the tapped view.
        Tools.hiddenInput(view);
        //找到图片并拆分出来
        ArrayList<MsgOfChatRoom> picMsgs = new ArrayList<>();
        //将聊天记录中的图片放入集合
        for (int i = 0; i < list_Data.size(); i++) {
            //筛选出所有的图片
            if (list_Data.get(i).getChatType() == 1) {
                picMsgs.add(list_Data.get(i));
            }
        }
        //准备传入弹窗的数据
        int position = 0;
        ArrayList<ChatRoomImages> arrayList = new ArrayList<>();
        for (int i = 0; i < picMsgs.size(); i++) {
            if (picMsgs.get(i).getMsgID() == msgOfChatRoom.getMsgID()) {
                position = i;
            }
            arrayList.add(new ChatRoomImages(picMsgs.get(i).getMsgID(), picMsgs.get(i).getUserID(), picMsgs.get(i).getMsg()));
        }
        new ShowBigPicPop().showBigPicPop(context, view, arrayList, position);
    }

    /**
     * Compares with the file recorded in MyApplication.mesStr; equals returns false when strA is
     * null.
     */
    private boolean isOneVoice(String fileName, String strA) {
        return fileName.equals(strA);
    }

    /**
     * Rounds milliseconds up to whole seconds. For example, 2300 gives 2.3, rounded up to 3, shown
     * as 3". Zero gives 0". A non-numeric string throws NumberFormatException.
     */
    private String getVoiceTime(String string) {
        int milliSecond = Integer.parseInt(string);
        int second = (int) Math.ceil(milliSecond / 1000f);
        return second + "\"";
    }

    /**
     * Compares the first 16 characters of each date. Both strings need at least 16 characters,
     * otherwise subSequence throws.
     */
    private boolean isShow(String d1, String d2) {
        String date1 = d1.subSequence(0, 16).toString();
        String date2 = d2.subSequence(0, 16).toString();
        return !date1.equals(date2);
    }


    /**
     * Two-pass decode. The first pass reads only the bounds, and a width or height of -1 means the
     * file could not be read, giving null. If either side exceeds 360, the sample size is the
     * larger rounded ratio: 1440x720 gives max(4, 2) = 4, decoding about 360x180. A failed full
     * decode yields a 360x360 grey RGB_565 bitmap; otherwise the result is copied to a mutable
     * RGB_565 bitmap.
     */
    public Bitmap loadBitmapFromFile(String path) {
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int displayWidth = options.outWidth;
        int displayHeight = options.outHeight;
        //刚换取图片显示的宽度和高度
        if (displayWidth == -1 || displayHeight == -1){
            return null;
        }
        options = new BitmapFactory.Options();
        if (displayHeight > 360 || displayWidth > 360){
            options.inSampleSize = Math.max(Math.round((float) displayWidth / (float) 360), Math.round((float) displayHeight / (float) 360));

        }
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null){
            bitmap = Bitmap.createBitmap(360,360, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.GRAY);
        }else {
            bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        }
        return bitmap;
    }

    /**
     * Holder for the left-hand layout, bound by Butter Knife in its constructor. Unlike
     * ViewHolderMine it has a display-name label and no delivery-status views.
     */
    static class ViewHolderOther {
        @BindView(R.id.l_iv_head)
        SimpleDraweeView l_iv_head;
        @BindView(R.id.l_iv_voice)
        ImageView l_iv_voice;
        @BindView(R.id.l_tv_voice_time)
        TextView l_tv_voice_time;
        @BindView(R.id.l_iv_pic)
        SimpleDraweeView l_iv_pic;
        @BindView(R.id.l_tv_msg)
        TextView l_tv_msg;
        @BindView(R.id.l_rl_voice)
        RelativeLayout l_rl_voice;
        @BindView(R.id.l_iv_video)
        SimpleDraweeView l_iv_video;
        @BindView(R.id.l_rl_video)
        RelativeLayout l_rl_video;
        @BindView(R.id.l_tv_video_size)
        TextView l_tv_video_size;
        @BindView(R.id.l_tv_video_time)
        TextView l_tv_video_time;
        @BindView(R.id.l_tv_displayname)
        TextView l_tv_displayname;
        @BindView(R.id.tv_msg_time)
        TextView tv_msg_time;

        ViewHolderOther(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the right-hand layout, filled by the generated
     * ChatViewAdapter$ViewHolderMine_ViewBinding. It adds the sending spinner and error icon and
     * has no display-name label.
     */
    static class ViewHolderMine {
        @BindView(R.id.r_iv_head)
        SimpleDraweeView r_iv_head;
        @BindView(R.id.r_iv_video)
        SimpleDraweeView r_iv_video;
        @BindView(R.id.r_tv_video_size)
        TextView r_tv_video_size;
        @BindView(R.id.r_tv_video_time)
        TextView r_tv_video_time;
        @BindView(R.id.r_rl_video)
        RelativeLayout r_rl_video;
        @BindView(R.id.r_tv_voice_time)
        TextView r_tv_voice_time;
        @BindView(R.id.r_iv_voice)
        ImageView r_iv_voice;
        @BindView(R.id.r_rl_voice)
        RelativeLayout r_rl_voice;
        @BindView(R.id.r_iv_pic)
        SimpleDraweeView r_iv_pic;
        @BindView(R.id.r_tv_msg)
        TextView r_tv_msg;
        @BindView(R.id.r_pb_chack)
        ProgressBar r_pb_chack;
        @BindView(R.id.r_iv_error)
        ImageView r_iv_error;
        @BindView(R.id.tv_msg_time)
        TextView tv_msg_time;

        ViewHolderMine(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Optional; while it is null, avatar taps do nothing.
     */
    private OnMyItemClickToShowDetailsListener onMyItemClickToShowDetailsListener;

    public void setOnMyItemClickToShowDetailsListener(OnMyItemClickToShowDetailsListener onMyItemClickToShowDetailsListener) {
        this.onMyItemClickToShowDetailsListener = onMyItemClickToShowDetailsListener;
    }

    /**
     * Reveals only the views for the message's type. Voice rows need the container, icon and
     * duration label each shown, since setAllGoneOther hides them separately.
     */
    private void showWhatMsgOther(ViewHolderOther viewHolderOther, MsgOfChatRoom msgOfChatRoom) {
        setAllGoneOther(viewHolderOther);
        switch (msgOfChatRoom.getChatType()) {
            case 0: {
                viewHolderOther.l_tv_msg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                viewHolderOther.l_iv_pic.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                viewHolderOther.l_rl_voice.setVisibility(View.VISIBLE);
                viewHolderOther.l_iv_voice.setVisibility(View.VISIBLE);
                viewHolderOther.l_tv_voice_time.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                viewHolderOther.l_rl_video.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private void showWhatMsgMine(ViewHolderMine viewHolderMine, MsgOfChatRoom msgOfChatRoom) {
        setAllGoneMine(viewHolderMine);
        switch (msgOfChatRoom.getChatType()) {
            case 0: {
                viewHolderMine.r_tv_msg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                viewHolderMine.r_iv_pic.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                viewHolderMine.r_rl_voice.setVisibility(View.VISIBLE);
                viewHolderMine.r_iv_voice.setVisibility(View.VISIBLE);
                viewHolderMine.r_tv_voice_time.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                viewHolderMine.r_rl_video.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Sets the avatar visible and hides every content view plus the spinner and error icon. The
     * time label is left to the getView path.
     */
    private void setAllGoneMine(ViewHolderMine viewHolderMine) {
        viewHolderMine.r_iv_head.setVisibility(View.VISIBLE);
        viewHolderMine.r_rl_voice.setVisibility(View.GONE);
        viewHolderMine.r_tv_voice_time.setVisibility(View.GONE);
        viewHolderMine.r_iv_voice.setVisibility(View.GONE);
        viewHolderMine.r_iv_pic.setVisibility(View.GONE);
        viewHolderMine.r_tv_msg.setVisibility(View.GONE);
        viewHolderMine.r_pb_chack.setVisibility(View.GONE);
        viewHolderMine.r_iv_error.setVisibility(View.GONE);
        viewHolderMine.r_rl_video.setVisibility(View.GONE);
    }

    /**
     * Sets the avatar visible and hides all content views. The display name and time label are not
     * changed here.
     */
    private void setAllGoneOther(ViewHolderOther viewHolderOther) {
        viewHolderOther.l_iv_head.setVisibility(View.VISIBLE);
        viewHolderOther.l_iv_voice.setVisibility(View.GONE);
        viewHolderOther.l_tv_voice_time.setVisibility(View.GONE);
        viewHolderOther.l_iv_pic.setVisibility(View.GONE);
        viewHolderOther.l_tv_msg.setVisibility(View.GONE);
        viewHolderOther.l_rl_voice.setVisibility(View.GONE);
        viewHolderOther.l_rl_video.setVisibility(View.GONE);
    }

    /**
     * onClick calls both hooks in order, and a subclass overrides only the one it needs, the other
     * being an empty default. The single-message constructor leaves videoInfos null, which is then
     * passed only to the unoverridden three-argument hook.
     */
    abstract class MyClickListener implements View.OnClickListener {
        private String[] videoInfos;
        private MsgOfChatRoom msgOfChatRoom;

        MyClickListener(MsgOfChatRoom msgOfChatRoom) {
            this.msgOfChatRoom = msgOfChatRoom;
        }

        MyClickListener(MsgOfChatRoom msgOfChatRoom, String[] videoInfos) {
            this.videoInfos = videoInfos;
            this.msgOfChatRoom = msgOfChatRoom;
        }

        @Override
        public void onClick(View view) {
            onMyClick(view, msgOfChatRoom);
            onMyClick(view, videoInfos, msgOfChatRoom);
        }

        public void onMyClick(View view, MsgOfChatRoom msgOfChatRoom) {
        }

        public void onMyClick(View view, String[] videoInfos, MsgOfChatRoom msgOfChatRoom) {
        }
    }

    /**
     * Captures the user id when the row is bound. The adapter's listener is read at click time, so
     * one set later still receives taps on existing rows.
     */
    class HeadClickListener implements View.OnClickListener {
        private int userID;

        HeadClickListener(int userID) {
            this.userID = userID;
        }

        @Override
        public void onClick(View view) {
            if (onMyItemClickToShowDetailsListener != null) {
                onMyItemClickToShowDetailsListener.getClick(userID);
            }
        }
    }

    /**
     * Receives the user id behind a tapped avatar, from either row type.
     */
    public interface OnMyItemClickToShowDetailsListener {
        void getClick(int userID);
    }

}
