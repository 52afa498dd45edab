/*
 * Deprecated PostAdapter that fills a row from one live entry: cover image, play count formatted
 * by Tools.getBigInt2String, creation date, title and the owner's display name.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.domain.ListBeanX;
import com.bririrel.jsx.tools.Tools;

import helper.ImageLoader;

@Deprecated
public class SqctoAliveAdapter5_OneUserLive extends PostAdapter<ListBeanX> {
    public SqctoAliveAdapter5_OneUserLive(Context context) {
        super(context);
    }

    @Override
    protected void setValues(ListBeanX data, ViewHolder holder) {
        ImageLoader.loadImage_Pic_net(holder.ivCoverPostlist3,data.getCoverURL());
        holder.tvScannumPostlist3.setText(Tools.getBigInt2String(data.getPlayCount()));
        holder.tvTimePostlist3.setText(UtilsTime.showTimeWithWeek(data.getCreationDate()));
        holder.tvTitlePostlist3.setText(data.getTitle());
        // getUser must return non-null here, otherwise binding the row throws.
        holder.tvUsernamePostlist3.setText(data.getUser().getDisplayName());
    }
}
