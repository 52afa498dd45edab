/*
 * Binds works awaiting audit into PostAdapter rows. The rows size to their content and use a 90dp
 * cover, and a work counts as video when its works type is 1. setValues picks the cover image,
 * resolves the name of the user group the work belongs to and shows it beside the school name,
 * then fills in the right-aligned time, the title and the author's display name.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.domain.AllNeedAuditProduct;
import com.bririrel.jsx.domain.PostImages;
import com.bririrel.jsx.domain.UserGroup;

import helper.ImageLoader;

public class ClassProductAuditAdapter extends PostAdapter<AllNeedAuditProduct.DatasBean> {

    public ClassProductAuditAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemHeight() {
        // Rows take the height of their content instead of a fixed height.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getImageHeight() {
        // Cover height is 90dp converted to pixels for the current screen.
        return UtilsPic.Dp2Px(context, 90);
    }

    @Override
    protected boolean isShowVideoIcon(AllNeedAuditProduct.DatasBean model) {
        // Only works type 1 is treated as video; any other value shows no video icon.
        return model.getModel().getWorksType() == 1;
    }

    @Override
    protected void setValues(AllNeedAuditProduct.DatasBean model, ViewHolder holder) {
        //= 是否显示视频图标
        boolean isShowVideo = isShowVideoIcon(model);

        // = 设置封面: 视频用封面地址, 否则用第一张有缩略图的图片
        String thumbUrl = null;
        // For a non-video work, the first image with a non-null thumbnail URL becomes the cover;
        // if none has one, thumbUrl stays null and is passed to the loader as is.
        if (!isShowVideo) {
            for (PostImages posImage : model.getModel().getImages()) {
                if (posImage.getThumbURL_IP() != null) {
                    thumbUrl = posImage.getThumbURL_IP();
                    break;
                }
            }
        } else {
            // Video works carry their own cover URL instead of image thumbnails.
            thumbUrl = model.getModel().getCoverURL();
        }
        ImageLoader.loadImage_Pic_net(holder.ivCoverPostlist3, thumbUrl);

        // 因为作品与用户可能不在同一个用户组,所以这里显示的是作品所在的用户组名称
        String userGroupName = null;
        // The first group of the work whose ID equals the item's userGroupID supplies the name;
        // with no match, userGroupName stays null and only the school name is shown.
        for (UserGroup userGroup : model.getModel().getUserGroups()) {
            if (model.getUserGroupID() == userGroup.getUserGroupID()) {
                userGroupName = userGroup.getName();
                break;
            }
        }
        // A group named "A" in a school named "B" displays as "A(B)".
        if (!TextUtils.isEmpty(userGroupName)) {
            holder.tvSchoolnamePostlist3.setText(userGroupName + "(" + model.getSchoolInfo().getName() + ")");
        } else {
            holder.tvSchoolnamePostlist3.setText(model.getSchoolInfo().getName());
        }
        // Up to ten lines lets a long group-plus-school name wrap instead of being cut short.
        holder.tvSchoolnamePostlist3.setMaxLines(10);
        holder.tvSchoolnamePostlist3.setVisibility(View.VISIBLE);

        // The scan count is hidden for audit rows.
        holder.tvScannumPostlist3.setVisibility(View.GONE);
        //显示时间
        holder.tvTimePostlist3.setGravity(Gravity.RIGHT);
        holder.tvTimePostlist3.setText(UtilsTime.showTimeWithWeek(model.getModel().getCreationDate()));
        //显示名称和 标题
        holder.tvTitlePostlist3.setText(model.getModel().getTitle());
        holder.tvUsernamePostlist3.setText(model.getModel().getUser().getDisplayName());
    }
}
