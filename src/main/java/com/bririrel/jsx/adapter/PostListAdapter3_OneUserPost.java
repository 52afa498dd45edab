/*
 * Fills one post row with its cover, view count, time, title and author name; getView in
 * PostAdapter supplies the holder.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.domain.ImagesBean;
import com.bririrel.jsx.domain.ListBean;
import com.bririrel.jsx.tools.Tools;

import helper.ImageLoader;

public class PostListAdapter3_OneUserPost extends PostAdapter<ListBean> {

    public PostListAdapter3_OneUserPost(Context context) {
        super(context);
    }


    @Override
    protected void setValues(ListBean postlistdomain, ViewHolder holder) {
        //加载封面
        for (ImagesBean imagesBean : postlistdomain.getImages()) {
            // The first image with a non-null thumb URL becomes the cover; with none, the cover
            // view gets no new load.
            if (null != imagesBean.getThumbURL()) {
                ImageLoader.loadImage_Pic_net(holder.ivCoverPostlist3, (imagesBean.getThumbURL()));
                break;
            }
        }
        // Tools.getBigInt2String formats the view count as text; the time shows with the week via
        // UtilsTime.
        holder.tvScannumPostlist3.setText(Tools.getBigInt2String(postlistdomain.getViewCount()));
        holder.tvTimePostlist3.setText(UtilsTime.showTimeWithWeek(postlistdomain.getCreationDate()));
        holder.tvTitlePostlist3.setText(postlistdomain.getTitle());
        holder.tvUsernamePostlist3.setText(postlistdomain.getUser().getDisplayName());
    }
}
