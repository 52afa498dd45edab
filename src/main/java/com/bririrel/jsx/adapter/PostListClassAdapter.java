/*
 * Fills group rows for UserGroupPostListDomain items on top of PostAliveClassAdapter. The group
 * name is always shown, followed by details of the group's post when one is present, or
 * placeholder text and a default head image when it is not.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;

import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.UserGroupPostListDomain;

import helper.ImageLoader;

public class PostListClassAdapter extends PostAliveClassAdapter<UserGroupPostListDomain> {

    public PostListClassAdapter(Context context, int type) {
        super(context, type);
    }

    @Override
    protected void setData(ViewHolder holder, UserGroupPostListDomain data) {
        // Badge, hot and check markers are hidden for every row regardless of the data.
        holder.badgeView.setVisibility(View.GONE);
        holder.iv_ishot_notifacationList.setVisibility(View.GONE);
        holder.iv_check_notifacationList.setVisibility(View.GONE);
        holder.tv_name_notifacationList.setText(data.getName());

        if (data.getPost() != null) {
            if (data.getPost().getImageCount() > 0) {
                holder.iv_hasimage_notifacationList.setVisibility(View.VISIBLE);

            } else {
                holder.iv_hasimage_notifacationList.setVisibility(View.GONE);
            }
            // Either video field being set is enough to show the video marker.
            if ((data.getPost().getVideoInfo() != null) || (data.getPost().getPostVideoInfos() != null)) {
                holder.iv_hasvideo_notifacationList.setVisibility(View.VISIBLE);
            } else {
                holder.iv_hasvideo_notifacationList.setVisibility(View.GONE);
            }

            // When a post is present, its user must be non-null for the head image lookup.
            ImageLoader.loadImage_Head_net(holder.iv_head_notifacationList, data.getPost().getUser().getHeadURL());

            holder.tv_posttitle_notifacationList.setText(data.getPost().getTitle());
            holder.tv_time_notifacationList.setText(UtilsTime.showTimeWithWeek(data.getPost().getCreationDate()));

            // 最新的美文条数
            holder.tv_issend_notifacationList.setVisibility(View.VISIBLE);
            // Shows the group's post count followed by 条, e.g. 5 becomes 5条; hosts see it in red,
            // everyone else in the post_content color.
            holder.tv_issend_notifacationList.setText(data.getPostCount() + "条");
            if (data.isHost()) {
                holder.tv_issend_notifacationList.setTextColor(context.getResources().getColor(
                        R.color.main_buttom_textcolor_red));
            } else {
                holder.tv_issend_notifacationList.setTextColor(context.getResources().getColor(
                        R.color.post_content));
            }
        } else {
            // With no post the row shows a zero count, the 没有美文 placeholder title, the default
            // head image and a blank time.
            holder.tv_issend_notifacationList.setVisibility(View.VISIBLE);
            holder.tv_issend_notifacationList.setText("0条");
            holder.iv_hasimage_notifacationList.setVisibility(View.GONE);
            holder.iv_hasvideo_notifacationList.setVisibility(View.GONE);
            holder.iv_check_notifacationList.setVisibility(View.GONE);
            holder.tv_posttitle_notifacationList.setText("没有美文");
            holder.iv_head_notifacationList.setImageResource(R.drawable.default_head_big);
            holder.tv_time_notifacationList.setText("");
        }
    }
}
