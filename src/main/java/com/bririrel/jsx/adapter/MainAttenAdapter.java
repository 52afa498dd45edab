/*
 * Fills list rows for MainRoster entries. Each row shows the name with a fixed suffix, the
 * school's display name, the card-check time with its weekday, a network head image, a new-entry
 * badge, and a background that marks the user's own entries. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsTime;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.MainRoster;
import com.bririrel.jsx.view.BadgeView;

import helper.ImageLoader;

public class MainAttenAdapter extends MyBaseAdapter<MainRoster> {
    public MainAttenAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and bound once; recycled rows reuse the holder from the tag, so
        // every field below has to be set again on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_main7, null);
            viewHolder=new ViewHolder(context,convertView);
            convertView.setTag(viewHolder);
        }else {
           viewHolder= (ViewHolder) convertView.getTag();
        }
        MainRoster mainRoster = list_Data.get(position);
        String name=mainRoster.getName()+" 已刷卡";
        viewHolder.tvNameMain7.setText(name);
        viewHolder.tvSchoolMain7.setText(mainRoster.getSchool().getDisplayName());
        viewHolder.tvTimeMain7.setText(UtilsTime.showTimeWithWeek(mainRoster.getICCardCheck().getCreationDate()));
        ImageLoader.loadImage_Head_net(viewHolder.ivHeadMain7,mainRoster.getHeadURL());
        viewHolder.bgNewMain7.setVisibility(mainRoster.getICCardCheck().isNew()?View.VISIBLE:View.GONE);
        // Own entries get white and others get post_is_top_bg, so a recycled row never keeps the
        // previous entry's colour.
        viewHolder.ll_main_atten.setBackgroundColor(mainRoster.isMine() ? Color.WHITE :
                context.getResources().getColor(R.color.post_is_top_bg));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_head_main7)
        SimpleDraweeView ivHeadMain7;
        @BindView(R.id.tv_name_main7)
        TextView tvNameMain7;
        @BindView(R.id.tv_school_main7)
        TextView tvSchoolMain7;
        @BindView(R.id.tv_time_main7)
        TextView tvTimeMain7;
        BadgeView bgNewMain7;
        @BindView(R.id.ll_main_atten)
        LinearLayout ll_main_atten;
        ViewHolder(Context context,View v) {
            ButterKnife.bind(this,v);
            // The badge is created in code rather than bound, and it is attached to the name text
            // after binding, so tvNameMain7 must already be set at this point.
            bgNewMain7=new BadgeView(context,true);
            bgNewMain7.setTargetView(tvNameMain7);
        }
    }
}
