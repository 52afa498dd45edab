/*
 * Renders local music rows with a title, a type label with an mm:ss length, and a marker on the
 * chosen track. Rows are read from list_Data, and recycled views are reused through a ViewHolder
 * kept in the view tag. Type 2 is labelled mp3 and every other type is labelled a recording, and
 * the same type decides the unit of the duration.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.MusicInfo;

import java.util.Locale;

/**
 * 本地音乐列表(录音pcm和手机里的mp3)
 */
public class SelectLocaMusicAdapter extends MyBaseAdapter<MusicInfo> {

    public SelectLocaMusicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_selectlocamusic, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MusicInfo music = list_Data.get(position);
        holder.tvTitleSelectlocamusic.setText(music.getTitle());
        // mp3(类型2)的时长为毫秒,录音pcm(类型1)的时长为秒
        long seconds = music.getMusicType() == 2 ? music.getDuration() / 1000 : music.getDuration();
        // 185 seconds gives 3 minutes with 5 left over, shown as "03:05"; past 99 minutes the
        // minute field simply grows wider.
        String time = String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
        holder.tvDesSelectlocamusic.setText(music.getMusicType() == 2 ? "mp3  " + time : "录音  " + time);
        holder.ivCurplaySelectlocamusic.setImageResource(R.drawable.locavideo_mix_play);
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // when the choice changes.
        holder.ivCurplaySelectlocamusic.setVisibility(music.isChoice() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitleSelectlocamusic;
        TextView tvDesSelectlocamusic;
        ImageView ivCurplaySelectlocamusic;

        ViewHolder(View view) {
            tvTitleSelectlocamusic = (TextView) view.findViewById(R.id.tv_title_selectlocamusic);
            tvDesSelectlocamusic = (TextView) view.findViewById(R.id.tv_des_selectlocamusic);
            ivCurplaySelectlocamusic = (ImageView) view.findViewById(R.id.iv_curplay_selectlocamusic);
        }
    }
}
