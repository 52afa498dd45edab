/*
 * Fills one list row of the post-alive class layout from an AllClassNewestList.DatasBean, reusing
 * the ViewHolder that PostAliveClassAdapter provides. When the item carries a nested model, the
 * row shows its title, creation time, author head image and image marker, plus the item's count
 * coloured by whether it is the host. Without a nested model, the row gets placeholder text, a
 * default head image and a "0条" count.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;

import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AllClassNewestList;

import helper.ImageLoader;

@Deprecated
public class ClassNewestListMixAdapter extends PostAliveClassAdapter<AllClassNewestList.DatasBean> {

    public ClassNewestListMixAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    protected void setData(ViewHolder holder, AllClassNewestList.DatasBean model) {
        // The comment badge, the hot icon and the check icon are hidden on every row, whichever
        // branch follows.
        holder.badgeView.setVisibility(View.GONE);     // 评论badge
        holder.iv_ishot_notifacationList.setVisibility(View.GONE);
        holder.iv_check_notifacationList.setVisibility(View.GONE);
        holder.tv_name_notifacationList.setText(model.getName());
        // Both branches set the count, image-marker and video-marker visibility explicitly, so
        // whatever state the holder had before is always overwritten.
        if (model.getModel() != null) {
//显示图片标识
            if (model.getModel().getImageCount() > 0) {
                // The image marker depends only on the image count, e.g. 3 images shows it and 0
                // hides it.
                holder.iv_hasimage_notifacationList.setVisibility(View.VISIBLE);
            }else{
                holder.iv_hasimage_notifacationList.setVisibility(View.GONE);
            }
//显示视频标识
            holder.iv_hasvideo_notifacationList.setVisibility(View.GONE);
            //显示用户头像和时间
            ImageLoader.loadImage_Head_net(holder.iv_head_notifacationList, model.getModel().getUser().getHeadURL());
            holder.tv_posttitle_notifacationList.setText(model.getModel().getTitle());
            holder.tv_time_notifacationList.setText(UtilsTime.showTimeWithWeek(model.getModel().getCreationDate()));
            //条数
            holder.tv_issend_notifacationList.setVisibility(View.VISIBLE);
            // The count gets a "条" suffix, e.g. a count of 5 displays "5条".
            holder.tv_issend_notifacationList.setText(model.getCount()+ "条");
            // The colour is set in both cases so a previous row's colour never lingers: red for
            // host items, the post_content colour otherwise.
            if (model.isHost()){
                holder.tv_issend_notifacationList.setTextColor(context.getResources().getColor(R.color.main_buttom_textcolor_red));
            }else{
                holder.tv_issend_notifacationList.setTextColor(context.getResources().getColor(R.color.post_content));
            }
        } else {
            // With no nested model there is no author or time, so placeholders fill the row and
            // the time text is blanked.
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
