/*
 * Renders each UseInfo as a list row with an avatar, a display name, the count as text and a
 * progress bar filled by the count against a shared maximum. Rows are recycled through a
 * ViewHolder kept in the view tag, and items come from list_Data held by MyBaseAdapter. Every row
 * reads max when it binds, so setMax should be called before the list is drawn.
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
public class OneWeekPostAdapter extends MyBaseAdapter<UseInfo> {
    /**
     * Upper bound for every row's progress bar; it stays 0 until setMax is called.
     */
    private int max;

    public OneWeekPostAdapter(Context context) {
        super(context);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag; only new rows are inflated and
        // have their views looked up, once each.
        if(contentView!=null){
            holder= (ViewHolder) contentView.getTag();
        }else{
            contentView=View.inflate(context, R.layout.item_adapter_oneweekpost,null);
            holder=new ViewHolder();
            contentView.setTag(holder);
            holder.iv_head_oneweekpost= (SimpleDraweeView) contentView.findViewById(R.id.iv_head_oneweekpost);
            holder.item_tv_name_oneweekpost= (TextView) contentView.findViewById(R.id.item_tv_name_oneweekpost);
            holder.item_tv_total_oneweekpost= (TextView) contentView.findViewById(R.id.item_tv_total_oneweekpost);
            holder.item_pb_oneweekpost= (ProgressBar) contentView.findViewById(R.id.item_pb_oneweekpost);
        }


        UseInfo useInfo = list_Data.get(i);
        // The bound is set before the progress so the count is clamped against the current
        // maximum: with max 20 a count of 5 fills a quarter of the bar, and with max 0 the bar
        // stays empty.
        holder.item_pb_oneweekpost.setMax(max);
        holder.item_pb_oneweekpost.setProgressDrawable(context.getResources().getDrawable(R.drawable.report_progress_green));
        holder.item_pb_oneweekpost.setBackgroundColor(context.getResources().getColor(android.R.color.white));

        holder.item_pb_oneweekpost.setProgress(useInfo.getCount());
        holder.item_tv_name_oneweekpost.setText(useInfo.getDisplayName());
        // Appending "" turns the int count into its decimal text; setText with a bare int would be
        // taken as a string resource id.
        holder.item_tv_total_oneweekpost.setText(useInfo.getCount()+"");
        ImageLoader.loadImage_Head_net(holder.iv_head_oneweekpost,useInfo.getHeadURL());
        return contentView;
    }

    static class ViewHolder{
        SimpleDraweeView iv_head_oneweekpost;
        TextView item_tv_name_oneweekpost;
        TextView item_tv_total_oneweekpost;
        ProgressBar item_pb_oneweekpost;

    }
}
