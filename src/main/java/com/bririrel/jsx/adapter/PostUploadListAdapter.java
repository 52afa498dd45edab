/*
 * Adapter for the upload list: each row shows a local thumbnail, a title, status text, a video
 * badge, and delete and retry controls whose visibility and colour follow the item's status byte.
 * Taps on delete and retry are forwarded with the row's PostUploadDomain to the
 * OnPostUploadListClickListener given at construction. Rows are recycled through a ViewHolder kept
 * in the view's tag, while the thumbnail view's own tag holds the path last loaded into it.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.PostUploadDomain;
import com.bririrel.jsx.interfaces.OnPostUploadListClickClass;
import com.bririrel.jsx.interfaces.OnPostUploadListClickListener;

import helper.ImageLoader;

/**
 * 功能：发布视频的-事件上传列表名称
 */
public class PostUploadListAdapter extends MyBaseAdapter<PostUploadDomain> {
    private OnPostUploadListClickListener onClickListener;
    public PostUploadListAdapter(Context context, OnPostUploadListClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_adapter_postuploadlist, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            // Clearing the thumbnail tag on a reused row means the path check below does not skip
            // loading for it.
            vh.sdvThumbPostUploadList.setTag(null);
        }
        PostUploadDomain uploadItem = list_Data.get(position);
        //缩略图
        Object tag = vh.sdvThumbPostUploadList.getTag();
        // getMediaInfo() is dereferenced without a check, so each item needs media info.
        String path_absolute = uploadItem.getMediaInfo().getPath_absolute();

        // Loads the thumbnail only when the tag does not already hold this path, then stores the
        // path as the tag.
        if (tag == null || !tag.equals(path_absolute)) {
            ImageLoader.loadImage_Pic_loca(vh.sdvThumbPostUploadList, path_absolute);
            vh.sdvThumbPostUploadList.setTag(path_absolute);
        }

        //名称
        vh.tvTitlePostUploadList.setText(uploadItem.getTitle());
        //状态描述
        vh.tvStatusPostUploadList.setText(uploadItem.getDes());
        //状态颜色
        byte status = uploadItem.getStatus();
        // Status 11, 5 or 4 shows retry with red text; any other value hides retry and uses dark
        // grey.
        if (status == 11 || status == 5 || status == 4) {
            vh.btnRetryPostUploadList.setVisibility(View.VISIBLE);
            vh.tvStatusPostUploadList.setTextColor(Color.RED);
        } else {
            vh.tvStatusPostUploadList.setTextColor(Color.DKGRAY);
            vh.btnRetryPostUploadList.setVisibility(View.GONE);
        }
        //删除按钮显示状态
        if (status == 9 || status == 2
                || status == 3) {
            // Status 9, 2 or 3 hides the delete icon; every other status shows it.
            vh.ivDelPostUploadList.setVisibility(View.GONE);
        } else {
            vh.ivDelPostUploadList.setVisibility(View.VISIBLE);
        }
        //视频标识
        vh.iv_is_video_post_upload_list.setVisibility(uploadItem.getImageType()== 3?View.VISIBLE:View.GONE);
        //删除点击监听
        vh.ivDelPostUploadList.setOnClickListener(new OnPostUploadListClickClass(uploadItem, 1) {
            @Override
            public void onClick(View v, PostUploadDomain postUploadDomain, int type) {
                // The type argument is not read; the handler forwards the view and item to
                // onClickDel.
                if (null != onClickListener) {
                    onClickListener.onClickDel(v, postUploadDomain);
                }
            }
        });
        //重试点击监听
        vh.btnRetryPostUploadList.setOnClickListener(new OnPostUploadListClickClass(uploadItem, 2) {
            @Override
            public void onClick(View v, PostUploadDomain postUploadDomain, int type) {
                // Retry is built the same way with type 2 and goes to onClickRetry.
                if (null != onClickListener) {
                    onClickListener.onClickRetry(v, postUploadDomain);
                }
            }
        });
        return convertView;
    }
    static class ViewHolder {
        @BindView(R.id.sdv_thumb_post_upload_list)
        SimpleDraweeView sdvThumbPostUploadList;
        @BindView(R.id.tv_title_post_upload_list)
        TextView tvTitlePostUploadList;
        @BindView(R.id.tv_status_post_upload_list)
        TextView tvStatusPostUploadList;
        @BindView(R.id.iv_del_post_upload_list)
        ImageView ivDelPostUploadList;
        @BindView(R.id.btn_retry_post_upload_list)
        Button btnRetryPostUploadList;
        @BindView(R.id.iv_is_video_post_upload_list)
        ImageView iv_is_video_post_upload_list;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
