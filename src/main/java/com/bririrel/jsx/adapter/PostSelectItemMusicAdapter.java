/*
 * Builds the rows of a music picker list, where each entry is a MUSIC or NONE item or a TITLE
 * section header, and header rows span the full width with larger top padding and a coloured
 * background. The isMix flag chosen at construction switches between two row modes: in mix mode
 * MUSIC rows show a play button plus a download state icon or progress ring, with clicks forwarded
 * to OnMusicClickDoingListener; otherwise only a marker on the chosen entry is shown. Views are
 * found once per inflated row and reused through the tag, so getView sets row properties again on
 * each bind instead of relying on the inflated layout.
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
import cn.com.zalrifen.utils.Utils_Adapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.PostSelectMusicRecom;
import com.bririrel.jsx.enums.PostSelectMusicType;
import com.bririrel.jsx.interfaces.OnMusicClickDoingListener;
import com.bririrel.jsx.view.RoundProgressBar;

/**
 * 功能：PostSelectMusicActivity的音乐显示列表适配器
 */
public class PostSelectItemMusicAdapter extends MyBaseAdapter<PostSelectMusicRecom> {
    /**
     * dp2Px10 and dp2Px20 hold the UtilsPic.Px2Dp results for 40 and 100 and are used as pixel
     * paddings in getView.
     */
    private int dp2Px10;
    private int dp2Px20;
    private float textSize_music;
    private float textSize_title;
    private boolean isMix;
    private OnMusicClickDoingListener<PostSelectMusicRecom> onMusicClickDoingListener;
    public PostSelectItemMusicAdapter(Context context, boolean isMix, OnMusicClickDoingListener<PostSelectMusicRecom> onMusicClickDoingListener) {
        super(context);
        this.isMix = isMix;
        this.onMusicClickDoingListener = onMusicClickDoingListener;
        dp2Px10 = UtilsPic.Px2Dp(context, 40f);
        dp2Px20 = UtilsPic.Px2Dp(context, 100f);
        // getDimension returns pixels; these values are passed to
        // Utils_Adapter.setTextSizeWithOutPixelDensity for item and header rows.
        textSize_music = context.getResources().getDimension(R.dimen.textsize_ps_38);
        textSize_title = context.getResources().getDimension(R.dimen.textsize_ps_30);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_selectmusic, null);
            vh = new ViewHolder();
            convertView.setTag(vh);
            vh.iv_curplay_select = (ImageView) convertView.findViewById(R.id.iv_curplay_select);
            vh.ll_download_onlinemusic = (LinearLayout) convertView.findViewById(R.id.ll_download_onlinemusic);
            vh.iv_play_select = (ImageView) convertView.findViewById(R.id.iv_play_select);
            vh.iv_downstatu_select = (ImageView) convertView.findViewById(R.id.iv_downstatu_select);
            vh.rpb_curdown_select = (RoundProgressBar) convertView.findViewById(R.id.rpb_curdown_select);
            vh.tv_title_select = (TextView) convertView.findViewById(R.id.tv_title_select);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        PostSelectMusicRecom data = list_Data.get(position);
        // MUSIC and NONE rows share the item style; the text colour set in this switch is replaced
        // by the check at the end of getView.
        switch (data.getSelectMusicType()) {
            case MUSIC:
            case NONE:
                vh.tv_title_select.setPadding(dp2Px10, dp2Px10, dp2Px10, dp2Px10);
                Utils_Adapter.setTextSizeWithOutPixelDensity(vh.tv_title_select,textSize_music);
                vh.tv_title_select.setTextColor(Color.BLACK);
                vh.tv_title_select.setBackgroundColor(Color.WHITE);
                ViewGroup.LayoutParams layoutParams = vh.tv_title_select.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                vh.tv_title_select.setLayoutParams(layoutParams);
                break;
            case TITLE:
                // In mix mode a header hides the download panel; the same visibility is decided
                // again below from the row type.
                if (isMix) vh.ll_download_onlinemusic.setVisibility(View.GONE);
                // The bottom padding is a plain 10 pixels, not one of the stored values.
                vh.tv_title_select.setPadding(dp2Px10, dp2Px20, dp2Px10, 10);
                vh.tv_title_select.setTextColor(Color.DKGRAY);
                Utils_Adapter.setTextSizeWithOutPixelDensity(vh.tv_title_select,textSize_title);
                vh.tv_title_select.setBackgroundColor(context.getResources().getColor(R.color.post2_bg));
                ViewGroup.LayoutParams layoutParams_music = vh.tv_title_select.getLayoutParams();
                layoutParams_music.width = ViewGroup.LayoutParams.MATCH_PARENT;
                vh.tv_title_select.setLayoutParams(layoutParams_music);
                break;
        }
        vh.tv_title_select.setText(data.getTitle());
        if (isMix) {
            // A chosen entry shows the pause icon, the others the play icon.
            if (data.isChioce()) {
                vh.iv_play_select.setImageResource(R.drawable.download_music_pause);
            } else {
                vh.iv_play_select.setImageResource(R.drawable.download_music_play);
            }
            // Recycled rows need this reset both ways: only non-TITLE rows show the download
            // panel.
            vh.ll_download_onlinemusic.setVisibility(data.getSelectMusicType() == PostSelectMusicType.TITLE ? View.GONE : View.VISIBLE);
            vh.iv_curplay_select.setVisibility(View.GONE);
            if (data.getSelectMusicType() == PostSelectMusicType.MUSIC) {
                // Status values other than -1 to 2 match no case, leaving both indicators as the
                // recycled view had them.
                switch (data.getMusicDomain().getDownLoadStatu()) {
                    case -1://未判定
                        vh.rpb_curdown_select.setVisibility(View.GONE);
                        vh.iv_downstatu_select.setVisibility(View.INVISIBLE);
                        break;
                    case 0://未下载
                        vh.rpb_curdown_select.setVisibility(View.GONE);
                        vh.iv_downstatu_select.setVisibility(View.VISIBLE);
                        vh.iv_downstatu_select.setImageResource(R.drawable.download_music_na);
                        break;
                    case 1://已下载
                        vh.rpb_curdown_select.setVisibility(View.GONE);
                        vh.iv_downstatu_select.setVisibility(View.VISIBLE);
                        vh.iv_downstatu_select.setImageResource(R.drawable.donwload_music_complete);
                        break;
                    case 2://正在下载
                        vh.iv_downstatu_select.setVisibility(View.GONE);
                        vh.rpb_curdown_select.setVisibility(View.VISIBLE);
                        vh.rpb_curdown_select.setProgress(data.getMusicDomain().getHadDownPercent());
                        break;
                }
                vh.iv_downstatu_select.setOnClickListener(
                        (View view) -> {
                            if (onMusicClickDoingListener != null) {
                                // The status is read at click time, so a finished download (1)
                                // goes to musicReDownload and any other state to musicDownload.
                                if (data.getMusicDomain().getDownLoadStatu() == 1) {
                                    onMusicClickDoingListener.musicReDownload(data);
                                } else {
                                    onMusicClickDoingListener.musicDownload(data);
                                }
                            }
                        });
                vh.iv_play_select.setOnClickListener(
                        (View view) -> {
                            if (null != onMusicClickDoingListener) {
                                onMusicClickDoingListener.musicPlay(data);
                            }
                        });
            } else {
                // Non-MUSIC rows drop the listeners that a recycled MUSIC row may still carry.
                vh.iv_downstatu_select.setOnClickListener(null);
                vh.iv_play_select.setOnClickListener(null);
            }
        } else {
            vh.ll_download_onlinemusic.setVisibility(View.GONE);
            // Outside mix mode the only control is the marker for the chosen entry.
            vh.iv_curplay_select.setVisibility(data.isChioce() ? View.VISIBLE : View.GONE);
        }
        // && binds before ||, so the title is grey when the music status is -1 or the entry is
        // disabled; an entry with no music domain that is not disabled stays black. This runs
        // last, so it overrides the colours set in the switch.
        if (data.getMusicDomain() != null && data.getMusicDomain().getDownLoadStatu() == -1 || data.isDisable()) {
            vh.tv_title_select.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
        } else {
            vh.tv_title_select.setTextColor(Color.BLACK);
        }
        return convertView;
    }
    /**
     * Holds the row's views so getView looks them up once per inflated row.
     */
    static class ViewHolder {
        TextView tv_title_select;
        ImageView iv_curplay_select;
        LinearLayout ll_download_onlinemusic;
        ImageView iv_play_select;
        ImageView iv_downstatu_select;
        RoundProgressBar rpb_curdown_select;
    }
}
