/*
 * Base adapter for notification-style rows. For each new row, getView inflates
 * item_adapter_notifacationlist once, looks up every view into a ViewHolder stored as the tag, and
 * hands each position's item to the subclass's setData. The only shared state is a title width
 * cap. It is computed once from the width given to the constructor and applied when a row's views
 * are first looked up.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.view.BadgeView;

public abstract class PostAliveClassAdapter<T> extends MyBaseAdapter<T> {


    /**
     * Pixel width cap for the post title, fixed for the adapter's lifetime.
     */
    private int maxTextWitch;

    PostAliveClassAdapter(Context context, int width) {
        super(context);
        // Subtracts three margins, each converted separately. If width is 1080 and the conversions
        // give 150, 150 and 120, the cap is 660.
        maxTextWitch = width - UtilsPic.Dp2Px(context, 50) - UtilsPic.Dp2Px(context, 50) - UtilsPic.Dp2Px(context, 40);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_adapter_notifacationlist, null);
            holder.iv_hasimage_notifacationList = (ImageView) convertView.findViewById(R.id.iv_hasimage_notifacationList);
            holder.iv_hasvideo_notifacationList = (ImageView) convertView.findViewById(R.id.iv_hasvideo_notifacationList);
            holder.iv_head_notifacationList = (SimpleDraweeView) convertView.findViewById(R.id.iv_head_notifacationList);
            holder.tv_posttitle_notifacationList = (TextView) convertView.findViewById(R.id.tv_posttitle_notifacationList);
            holder.tv_name_notifacationList = (TextView) convertView.findViewById(R.id.tv_name_notifacationList);
            holder.tv_time_notifacationList = (TextView) convertView.findViewById(R.id.tv_time_notifacationList);
            holder.rl_main_notifacationList = (RelativeLayout) convertView.findViewById(R.id.rl_main_notifacationList);
            holder.iv_check_notifacationList = (ImageView) convertView.findViewById(R.id.iv_check_notifacationList);
            holder.badgeView = (BadgeView) convertView.findViewById(R.id.bv_notifacationList);
            holder.tv_issend_notifacationList = (TextView) convertView.findViewById(R.id.tv_issend_notifacationList);
            holder.iv_ishot_notifacationList = (ImageView) convertView.findViewById(R.id.iv_ishot_notifacationList);
            // Applied only when the row is created; reused rows keep the cap already set, which
            // holds because the value never changes.
            holder.tv_posttitle_notifacationList.setMaxWidth(maxTextWitch);
            holder.ll_sprit_notifacationList = (LinearLayout) convertView.findViewById(R.id.ll_sprit_notifacationList);
            convertView.setTag(holder);
        }
        // Runs on every bind, new or reused, with the holder's views already found; nothing in
        // this method resets them between items.
        setData(holder, list_Data.get(position));
        return convertView;
    }

    protected abstract void setData(ViewHolder holder, T t);


    static class ViewHolder {
        SimpleDraweeView iv_head_notifacationList;
        TextView tv_name_notifacationList;
        TextView tv_time_notifacationList;
        TextView tv_posttitle_notifacationList;
        ImageView iv_hasvideo_notifacationList;
        ImageView iv_hasimage_notifacationList;
        RelativeLayout rl_main_notifacationList;
        ImageView iv_check_notifacationList;
        BadgeView badgeView;
        TextView tv_issend_notifacationList;
        ImageView iv_ishot_notifacationList;
        LinearLayout ll_sprit_notifacationList;
    }

}
