/*
 * Shows OnlineMusicDomain entries either as a plain song list or, when isDownLoad is true, as a
 * download list with play and download controls. getView recycles rows through a ViewHolder in the
 * view tag, greys out disabled songs, loads the album picture and shows the first artist's name.
 * In the plain list a marker appears on the chosen song. In the download list the chosen song gets
 * a pause icon, the download status picks which indicator shows, and icon taps go to the
 * OnMusicClickDoingListener, which may be null or replaced later.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.OnlineMusicArtist;
import com.bririrel.jsx.domain.OnlineMusicDomain;
import com.bririrel.jsx.interfaces.OnMusicClickDoingListener;
import com.bririrel.jsx.view.RoundProgressBar;

import helper.ImageLoader;

public class OnlineMusicAdapter extends MyBaseAdapter<OnlineMusicDomain> {

    /**
     * May be null; each click handler reads this field at tap time, so a listener set later also
     * receives taps on rows already bound.
     */
    private OnMusicClickDoingListener<OnlineMusicDomain> onMusicClickDoingListener;

    /**
     * 是否为下载音乐列表
     */
    private boolean isDownLoad;

    /**
     * isDownLoad is only set here, so one adapter shows a single mode for all of its rows.
     */
    public OnlineMusicAdapter(Context context, boolean isDownLoad, OnMusicClickDoingListener<OnlineMusicDomain> onMusicClickDoingListener) {
        super(context);
        this.onMusicClickDoingListener = onMusicClickDoingListener;
        this.isDownLoad = isDownLoad;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a newly inflated row looks up its views and resizes the current-play marker;
        // recycled rows keep both.
        if (contentView == null) {
            viewHolder = new ViewHolder();
            contentView = View.inflate(context, R.layout.item_adapter_onlinemusic, null);
            contentView.setTag(viewHolder);

            viewHolder.iv_pic_onlinemusic = (SimpleDraweeView) contentView.findViewById(R.id.iv_pic_onlinemusic);
            viewHolder.iv_play_onlinemusic = (ImageView) contentView.findViewById(R.id.iv_play_onlinemusic);
            viewHolder.iv_downstatu_onlinemusic = (ImageView) contentView.findViewById(R.id.iv_downstatu_onlinemusic);
            viewHolder.ll_download_onlinemusic = (LinearLayout) contentView.findViewById(R.id.ll_download_onlinemusic);
            viewHolder.rpb_curdown_onlinemusic = (RoundProgressBar) contentView.findViewById(R.id.rpb_curdown_onlinemusic);
            viewHolder.tv_name_onlinemusic = (TextView) contentView.findViewById(R.id.tv_name_onlinemusic);
            viewHolder.tv_songer_onlinemusic = (TextView) contentView.findViewById(R.id.tv_songer_onlinemusic);
            viewHolder.iv_curplay_onlinemusic= (ImageView) contentView.findViewById(R.id.iv_curplay_onlinemusic);

            ViewGroup.LayoutParams curplay=viewHolder.iv_curplay_onlinemusic.getLayoutParams();
            // Both sides get the same UtilsPic.Px2Dp result for 100, so the marker stays square.
            curplay.width= UtilsPic.Px2Dp(context,100);
            curplay.height=UtilsPic.Px2Dp(context,100);
            viewHolder.iv_curplay_onlinemusic.setLayoutParams(curplay);
        }

        // Read back from the tag for new and recycled rows alike, so the branch above only has to
        // store the holder.
        viewHolder = (ViewHolder) contentView.getTag();

        final OnlineMusicDomain onlineMusicDomain = list_Data.get(i);

        // Colors are set on every bind because a reused row may still show the grey of a disabled
        // song it held before.
        viewHolder.tv_name_onlinemusic.setTextColor(onlineMusicDomain.isDisable() ? context.getResources().getColor(android.R.color.darker_gray) : Color.BLACK);
        viewHolder.tv_songer_onlinemusic.setTextColor(onlineMusicDomain.isDisable() ? context.getResources().getColor(android.R.color.darker_gray) : Color.BLACK);

        //图片
        ImageLoader.loadImage_Pic_net(viewHolder.iv_pic_onlinemusic, onlineMusicDomain.getAlbum().getPicUrl());

        //歌名
        viewHolder.tv_name_onlinemusic.setText(onlineMusicDomain.getName());

        //当前下载进度
        viewHolder.rpb_curdown_onlinemusic.setProgress(onlineMusicDomain.getHadDownLoadPercent());

        /*歌手名*/
        if(onlineMusicDomain.getArtists().size()>0){
            // Only the first artist is shown; list elements are cast to OnlineMusicArtist, so any
            // other element type there throws ClassCastException.
            viewHolder.tv_songer_onlinemusic.setText(((OnlineMusicArtist) onlineMusicDomain.getArtists().get(0)).getName());
            viewHolder.tv_songer_onlinemusic.setVisibility(View.VISIBLE);
        }else {
            // Hidden rather than cleared, so text left from a reused row never shows when the
            // artist list is empty.
            viewHolder.tv_songer_onlinemusic.setVisibility(View.GONE);
        }

        // In the plain list only the current-play marker follows isChoice, and the download
        // controls are hidden.
        if (!isDownLoad) {
            viewHolder.iv_curplay_onlinemusic.setVisibility(onlineMusicDomain.isChoice()?View.VISIBLE:View.GONE);
            viewHolder.ll_download_onlinemusic.setVisibility(View.GONE);

        } else {
            viewHolder.ll_download_onlinemusic.setVisibility(View.VISIBLE);

            // In the download list the chosen song shows the pause icon and every other song the
            // play icon.
            if (onlineMusicDomain.isChoice()) {
                viewHolder.iv_play_onlinemusic.setImageResource(R.drawable.download_music_pause);

            } else {
                viewHolder.iv_play_onlinemusic.setImageResource(R.drawable.download_music_play);

            }

            //下载状态 -1:表示没有下载 0:未下载完成 1:下载完成 2:正在下载
            switch (onlineMusicDomain.getDownLoadStatu()) {

                // No default branch: a status outside -1 to 2 leaves both indicators as the reused
                // row had them.
                case -1:
                    viewHolder.rpb_curdown_onlinemusic.setVisibility(View.GONE);
                    viewHolder.iv_downstatu_onlinemusic.setVisibility(View.GONE);
                    break;
                // 0:未下载完成
                case 0:
                    viewHolder.rpb_curdown_onlinemusic.setVisibility(View.GONE);
                    viewHolder.iv_downstatu_onlinemusic.setVisibility(View.VISIBLE);
                    viewHolder.iv_downstatu_onlinemusic.setImageResource(R.drawable.download_music_na);
                    break;
                // A finished download shows the complete icon, and a tap on it then asks for a
                // re-download instead of a download.
                case 1:
                    viewHolder.rpb_curdown_onlinemusic.setVisibility(View.GONE);
                    viewHolder.iv_downstatu_onlinemusic.setVisibility(View.VISIBLE);
                    viewHolder.iv_downstatu_onlinemusic.setImageResource(R.drawable.donwload_music_complete);
                    break;
                // Only status 2 shows the progress ring; its value was already set from
                // getHadDownLoadPercent for every row, whatever the status.
                case 2:
                    viewHolder.rpb_curdown_onlinemusic.setVisibility(View.VISIBLE);
                    viewHolder.iv_downstatu_onlinemusic.setVisibility(View.GONE);
                    viewHolder.rpb_curdown_onlinemusic.setProgress(onlineMusicDomain.getHadDownLoadPercent());

                    break;
            }
            // In the download list the current-play marker is hidden whatever isChoice is.
            viewHolder.iv_curplay_onlinemusic.setVisibility(View.GONE);

            // Listeners are attached again on every bind, replacing those of the song a reused row
            // showed before; the final onlineMusicDomain makes each tap act on this row's song.
            viewHolder.iv_downstatu_onlinemusic.setOnClickListener(v -> {
                    if (onMusicClickDoingListener != null) {

                    // The status is read at tap time, not bind time, so a download that finished
                    // after binding already counts as complete.
                    if (onlineMusicDomain.getDownLoadStatu() == 1) {
                        onMusicClickDoingListener.musicReDownload(onlineMusicDomain);
                    } else {
                        onMusicClickDoingListener.musicDownload(onlineMusicDomain);
                    }
                }
            });

            viewHolder.iv_play_onlinemusic.setOnClickListener(v -> {
                    if (onMusicClickDoingListener != null) {
                    // The same musicPlay call is made whether the icon shows play or pause.
                    onMusicClickDoingListener.musicPlay(onlineMusicDomain);
                }

            });

        }

        return contentView;
    }

    /**
     * Replaces the listener given to the constructor; because the handlers read the field when
     * tapped, rows already on screen use the new one at once.
     */
    public void setOnMusicClickDoingListener(OnMusicClickDoingListener onMusicClickDoingListener) {
        this.onMusicClickDoingListener = onMusicClickDoingListener;
    }


    static class ViewHolder {
        SimpleDraweeView iv_pic_onlinemusic;
        TextView tv_name_onlinemusic;
        ImageView iv_play_onlinemusic;
        ImageView iv_curplay_onlinemusic;
        TextView tv_songer_onlinemusic;
        RoundProgressBar rpb_curdown_onlinemusic;
        ImageView iv_downstatu_onlinemusic;
        LinearLayout ll_download_onlinemusic;
    }

}
