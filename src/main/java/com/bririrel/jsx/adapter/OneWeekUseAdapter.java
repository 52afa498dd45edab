/*
 * Renders each UseInfo as a list row with an avatar, a display name and a progress bar filled by
 * the score against a shared maximum. Rows are recycled through a ViewHolder kept in the view tag,
 * and items come from MyBaseAdapter's list_Data. The mode string given to setTag decides whether
 * the score is also written after the name, so setMax and setTag should both be called before the
 * rows are drawn.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.UseInfo;

import helper.ImageLoader;

/**
 * 前一周的牛人排行
 */
public class OneWeekUseAdapter extends MyBaseAdapter<UseInfo> {
    private int max;
    /**
     * Mode string compared only with "1" and "3"; while it is still null it matches neither, so no
     * score is shown.
     */
    private String tag;

    public OneWeekUseAdapter(Context context) {
        super(context);
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(contentView!=null){
            holder= (ViewHolder) contentView.getTag();
        }else{
            contentView=View.inflate(context, R.layout.item_adapter_oneweekuse,null);
            holder=new ViewHolder();
            contentView.setTag(holder);
            holder.iv_head_oneweekuse= (SimpleDraweeView) contentView.findViewById(R.id.iv_head_oneweekuse);
            holder.item_tv_name_oneweekuse= (TextView) contentView.findViewById(R.id.item_tv_name_oneweekuse);
            holder.item_pb_oneweekuse= (ProgressBar) contentView.findViewById(R.id.item_pb_oneweekuse);
        }


        UseInfo useInfo = list_Data.get(i);
        // The bound is set before the score so the progress is clamped to it; with max 0 the bar
        // stays empty.
        holder.item_pb_oneweekuse.setMax(max);
        holder.item_pb_oneweekuse.setProgressDrawable(context.getResources().getDrawable(R.drawable.report_progress_green));
        holder.item_pb_oneweekuse.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        holder.item_pb_oneweekuse.setProgress(useInfo.getScore());
        //tag为1或3且分数不为0时，在名字后显示分数
        if(useInfo.getScore()!=0 && ("1".equals(tag) || "3".equals(tag))){
            holder.item_tv_name_oneweekuse.setText(useInfo.getDisplayName()+"   "+useInfo.getScore());
        }else{
            holder.item_tv_name_oneweekuse.setText(useInfo.getDisplayName());
        }
        ImageLoader.loadImage_Head_net(holder.iv_head_oneweekuse, useInfo.getHeadURL());
        return contentView;
    }

    /**
     * Unrelated to the View tag: this only sets the mode string read in getView, so rows already
     * on screen change when they are next bound.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    static class ViewHolder{
        SimpleDraweeView iv_head_oneweekuse;
        TextView item_tv_name_oneweekuse;
        ProgressBar item_pb_oneweekuse;

    }
}
