/*
 * Fills a recycled class row from an AliveList_Class, hiding the badge, hot, check, image and
 * video markers on every bind. When the class has a live post, the row shows the poster's head
 * image, the title, the time with weekday and the post count, coloured red for the host. Otherwise
 * it shows a zero count, a placeholder title, the default head image and a blank time.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;

import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AliveList_Class;

import helper.ImageLoader;

public class AliveListClassAdapter extends PostAliveClassAdapter<AliveList_Class> {
    public AliveListClassAdapter(Context context, int typeFlag) {
        super(context, typeFlag);
    }

    @Override protected void setData(ViewHolder viewHolder, AliveList_Class datas) {
        viewHolder.badgeView.setVisibility(View.GONE);
        viewHolder.iv_ishot_notifacationList.setVisibility(View.GONE);
        viewHolder.iv_check_notifacationList.setVisibility(View.GONE);
        viewHolder.tv_name_notifacationList.setText(datas.getName());
        viewHolder.iv_hasimage_notifacationList.setVisibility(View.GONE);
        viewHolder.iv_hasvideo_notifacationList.setVisibility(View.GONE);
        // Both branches set the head image, title, time and count, so a recycled row does not keep
        // another item's values.
        if (datas.getLive() != null) {
            ImageLoader.loadImage_Head_net(viewHolder.iv_head_notifacationList, datas.getLive().getUser().getHeadURL());
            viewHolder.tv_posttitle_notifacationList.setText(datas.getLive().getTitle());
            // The time shown is the creation date of the live post, not of the class.
            viewHolder.tv_time_notifacationList.setText(UtilsTime.showTimeWithWeek(datas.getLive().getCreationDate()));
            viewHolder.tv_issend_notifacationList.setVisibility(View.VISIBLE);
            // For example, a live count of 5 shows 5 followed by the count suffix.
            viewHolder.tv_issend_notifacationList.setText(datas.getLiveCount() + "条");

            if (datas.isHost()) {
                viewHolder.tv_issend_notifacationList.setTextColor(context.getResources()
                        .getColor(R.color.main_buttom_textcolor_red));
            } else {
                viewHolder.tv_issend_notifacationList.setTextColor(context.getResources()
                        .getColor(R.color.post_content));
            }
        } else {
            viewHolder.tv_issend_notifacationList.setVisibility(View.VISIBLE);
            viewHolder.tv_issend_notifacationList.setText("0条");

            viewHolder.iv_hasimage_notifacationList.setVisibility(View.GONE);
            viewHolder.iv_hasvideo_notifacationList.setVisibility(View.GONE);
            viewHolder.iv_check_notifacationList.setVisibility(View.GONE);
            viewHolder.tv_posttitle_notifacationList.setText("没有美文");

            viewHolder.iv_head_notifacationList.setImageResource(R.drawable.default_head_big);
            viewHolder.tv_time_notifacationList.setText("");
        }
    }
}
