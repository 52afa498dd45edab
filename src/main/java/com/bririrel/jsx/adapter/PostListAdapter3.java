/*
 * Fills PostAdapter rows for PostListDomain items with a cover picture, view count, weekday time,
 * title and author name.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.domain.PostImages;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.tools.Tools;

import helper.ImageLoader;

public class PostListAdapter3 extends PostAdapter<PostListDomain> {
    public PostListAdapter3(Context context) {
        super(context);
    }

    @Override
    protected void setValues(PostListDomain data, ViewHolder holder) {
        initData(data, holder);
    }

    /**
     * Static, so it needs no adapter instance. The cover is the first image whose thumb URL is
     * non-null, an empty string included; with no such image a null URL goes to the loader.
     */
    public static void initData(PostListDomain data, ViewHolder holder) {
        String coverUrl = null;
        for (PostImages image : data.getImages()) {
            String url = image.getThumbURL_IP();
            if (url != null) {
                coverUrl = url;
                break;
            }
        }
        ImageLoader.loadImage_Pic_net(holder.ivCoverPostlist3, coverUrl);
        holder.tvScannumPostlist3.setText(Tools.getBigInt2String(data.getViewCount()));
        holder.tvTimePostlist3.setText(UtilsTime.showTimeWithWeek(data.getCreationDate()));
        holder.tvTitlePostlist3.setText(data.getTitle());
        holder.tvUsernamePostlist3.setText(data.getUser().getDisplayName());
    }
}
