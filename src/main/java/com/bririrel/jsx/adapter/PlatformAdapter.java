/*
 * Renders Post_PlatformListDomain posts as list rows with the author's avatar, title, content, a
 * formatted creation time, author name with first school, view count and a cover picture. The
 * constructor prepares one view-count icon sized 15 dp square and a cover box width of two fifths
 * of the first value from UtilsPic.getwindwsWaH, and getView applies both to every row. Rows are
 * recycled through a ViewHolder in the view tag, and top-level posts get a tinted background.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTime;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.PostImages;
import com.bririrel.jsx.domain.Post_PlatformListDomain;
import com.bririrel.jsx.domain.SchoolInfo;

import helper.ImageLoader;

import java.util.ArrayList;

public class PlatformAdapter extends MyBaseAdapter<Post_PlatformListDomain> {
    /**
     * One Drawable instance shared by every row's view-count text; its bounds are set in the
     * constructor because setCompoundDrawables draws with the bounds as given.
     */
    private Drawable drawable_scannum;
    private LayoutInflater inflater;
    private int imageWidth=0;

    public PlatformAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        drawable_scannum = context.getResources().getDrawable(R.drawable.alive_scannum);
        drawable_scannum.setBounds(0, 0, UtilsPic.Dp2Px(context, 15), UtilsPic.Dp2Px(context, 15));
        // Requires an Activity context; multiplying before dividing, e.g. a first value of 1080
        // gives 1080*2/5 = 432 px.
        imageWidth= UtilsPic.getwindwsWaH((Activity) context)[0]*2/5;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        PlatformAdapter.ViewHolder holder=null;

        // Views are looked up only for newly inflated rows; inflating with the parent but false
        // attaches nothing yet while giving the root params from the parent.
        if(contentView==null){
            holder=new PlatformAdapter.ViewHolder();
            contentView=inflater.inflate(R.layout.item_platformrlv,viewGroup,false);//item是条目布局
            holder.tv_read_platform= (TextView) contentView.findViewById(R.id.tv_read_platform);
            holder.tv_time_platform= (TextView) contentView.findViewById(R.id.tv_time_platform);
            holder.tv_des_platform= (TextView) contentView.findViewById(R.id.tv_des_platform);
            holder.tv_title_platform= (TextView) contentView.findViewById(R.id.tv_title_platform);
            holder.tv_name_platform= (TextView) contentView.findViewById(R.id.tv_name_platform);

            holder.iv_head_platform= (SimpleDraweeView) contentView.findViewById(R.id.iv_head_platform);
            holder.iv_cover_platform= (SimpleDraweeView) contentView.findViewById(R.id.iv_cover_platform);

            holder.ll_bg_platform=(LinearLayout)contentView.findViewById(R.id.ll_bg_platform);
            holder.ll_main_platform=(LinearLayout)contentView.findViewById(R.id.ll_main_platform);

            holder.rl_platform=(RelativeLayout)contentView.findViewById(R.id.rl_platform);

            contentView.setTag(holder);

        }else{
            holder= (PlatformAdapter.ViewHolder) contentView.getTag();
        }

        holder= (PlatformAdapter.ViewHolder) contentView.getTag();
        Post_PlatformListDomain platformDomain=list_Data.get(i);

        // Both branches set a color because a reused row could otherwise keep the top-level tint
        // of an earlier post.
        if(platformDomain.isTopLevel()){
            holder.ll_bg_platform.setBackgroundColor(Color.parseColor("#f4f4f8"));
        }else{
            holder.ll_bg_platform.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }


        ImageLoader.loadImage_Head_net(holder.iv_head_platform,platformDomain.getUser().getHeadURL());
        holder.tv_des_platform.setText(platformDomain.getContent());

        //时间
        String s = UtilsTime.showTimeWithWeek(platformDomain.getCreationDate());
        holder.tv_time_platform.setText(s);

        holder.tv_title_platform.setText(platformDomain.getTitle());

        ArrayList<SchoolInfo> schools = platformDomain.getSchools();
        // Name and first school are joined by four spaces; e.g. a user A with schools S1 and S2
        // shows A then S1, while a null or empty school list shows the name alone.
        StringBuilder sb=new StringBuilder(platformDomain.getUser().getDisplayName());
        if(schools!=null && schools.size()!=0){
            sb.append("    ").append(schools.get(0).getDisplayName());
        }
        holder.tv_name_platform.setText(sb.toString());

        holder.tv_read_platform.setText(String.valueOf(platformDomain.getViewCount()));
        // The shared drawable is reapplied on each bind, so no Drawable is created per row.
        holder.tv_read_platform.setCompoundDrawables(drawable_scannum, null, null, null);

        //封面
        String coverurl=null;

        ArrayList<PostImages> images = platformDomain.getImages();


        //设置大小
        ViewGroup.LayoutParams layoutParams=  holder.rl_platform.getLayoutParams();
        // The cover box gets a fixed 90 dp height and the constructor's width on every bind, and
        // setLayoutParams makes the change take effect.
        layoutParams.height= UtilsPic.Dp2Px(context,90);
        layoutParams.width=imageWidth;

        holder.rl_platform.setLayoutParams(layoutParams);
        ELog.i("layoutParams","layoutParams.height="+layoutParams.height);

        // The cover is the first image whose thumbnail URL is non-null; if none has one, coverurl
        // stays null and null is passed to the loader. images must not be null here, since size is
        // called on it.
        for (int index=0;index<images.size();index++){
            String thumbURL_ip = images.get(index).getThumbURL_IP();
            if(thumbURL_ip != null){
                coverurl=images.get(index).getThumbURL_IP();
                break;
            }
        }
        ImageLoader.loadImage_Pic_net(holder.iv_cover_platform,coverurl);




        return contentView;
    }

    static class ViewHolder{
        TextView tv_read_platform;
        TextView tv_time_platform;
        TextView tv_des_platform;
        TextView tv_title_platform;
        TextView tv_name_platform;
        SimpleDraweeView iv_head_platform;
        SimpleDraweeView iv_cover_platform;

        LinearLayout ll_bg_platform;
        LinearLayout ll_main_platform;

        RelativeLayout rl_platform;
    }
}
