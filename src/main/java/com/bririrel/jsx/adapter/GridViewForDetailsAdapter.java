/*
 * Shows a post's images in a detail grid. The constructor copies into details_Images only the
 * images with a non-empty thumbnail URL, and getCount, getItem and getView all read that copy
 * instead of the inherited list, so later changes to the caller's list are not seen. Each bind
 * loads the thumbnail from the network. The first time, it also records in the PostImages where
 * the image pipeline cached that thumbnail on disk, so the pager opened on a click can fall back
 * to that local file when the full-size URL is missing.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.bririrel.jsx.ProImagePagerActivity;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.PostImages;

import helper.ImageLoader;

import java.util.ArrayList;

/**
 * 詳情
 *
 */
public class GridViewForDetailsAdapter extends MyBaseAdapter<PostImages> {
    /**
     * Filled once in the constructor and never changed afterwards, so its size stays fixed for the
     * adapter's life.
     */
    private ArrayList<PostImages> details_Images = new ArrayList<>();
    /** item width and height */
    private int itemWAH;
    /**
     * Fixed at construction. When false, no click listener is attached to any tile.
     */
    private boolean isClick2BigImg = false;
    Context context;

    /**
     * 构造函数
     */
    GridViewForDetailsAdapter(Context context, ArrayList<PostImages> list, int itemWAH, boolean isClick2BigImg) {
        // The list must be non-null. Its order is kept but empty-thumbnail entries are skipped, so
        // positions here can differ from positions in list.
        super(context);

        this.itemWAH = itemWAH;
        // 过滤缩略图路径为空的图片
        for (int i = 0; i < list.size(); i++) {
            PostImages postImages = list.get(i);
            if (!TextUtils.isEmpty(postImages.getThumbURL_IP())) details_Images.add(postImages);
        }

        this.isClick2BigImg = isClick2BigImg;
        this.context = context;
    }

    @Override
    public int getCount() {
        return details_Images.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_adapte_postdetails_image, null);
            holder = new ViewHolder();
            holder.iv_image_item_adapter_postdetails = (SimpleDraweeView) convertView.findViewById(R.id.iv_image_item_adapter_postdetails);
            // Assumes the inflated image view sits in a LinearLayout, since its params are cast to
            // LinearLayout.LayoutParams and changed in place.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iv_image_item_adapter_postdetails.getLayoutParams();
            holder.iv_image_item_adapter_postdetails.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Sizing depends on the filtered count. One image is shown at its own thumbnail size
            // in pixels, or wrap_content if either dimension is 0, and is left-aligned. Two or
            // more images become itemWAH squares cropped to fill. An empty list never reaches this
            // code because getCount is 0.
            if (details_Images.size() == 1) {
                if (details_Images.get(0).getThumbWidth() == 0 || details_Images.get(0).getThumbHeight() == 0) {
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    layoutParams.width = details_Images.get(0).getThumbWidth();
                    layoutParams.height = details_Images.get(0).getThumbHeight();
                }
                layoutParams.gravity = Gravity.LEFT;
                holder.iv_image_item_adapter_postdetails.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (details_Images.size() >= 2) {
                layoutParams.width = itemWAH;
                holder.iv_image_item_adapter_postdetails.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layoutParams.height = itemWAH;
            }
            convertView.setTag(holder);
        }

        PostImages postImages = details_Images.get(position);
        ImageLoader.loadImage_Pic_net(holder.iv_image_item_adapter_postdetails, postImages.getThumbURL_IP());
        // Runs only while no local path is known. The listener fills the path in once, and later
        // binds skip this branch.
        if (postImages.getThumbURL_Location() == null) {
            ImageLoader.loadImageNet(
                    holder.iv_image_item_adapter_postdetails,
                    postImages.getThumbURL_IP(),
                    new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            //获取图片路径
                            FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(postImages.getThumbURL_IP()));
                            if (resource != null) postImages.setThumbURL_Location(resource.getFile().getAbsolutePath());
                        }
                    }, R.mipmap.default_postpic_lanscape
            );
        }

        if (isClick2BigImg) {
            holder.iv_image_item_adapter_postdetails.setOnClickListener(v -> {
                // 图片可能没有下载下来，显示的是Location的图
                String[] imagesURL_IPs = new String[details_Images.size()];
                String[] imagesURL_Locations = new String[details_Images.size()];
                for (int i = 0; i < details_Images.size(); i++) {
                    // Uses the full-size URL when present, otherwise the cached thumbnail file,
                    // which can itself be null if the thumbnail has not been cached yet.
                    imagesURL_IPs[i] = details_Images.get(i).getURL_IP() == null ? details_Images.get(i).getThumbURL_Location() : details_Images.get(i).getURL_IP();
                    imagesURL_Locations[i] = details_Images.get(i).getThumbURL_Location();
                }
                Intent intent = new Intent(context, ProImagePagerActivity.class);
                intent.putExtra("urls_big", imagesURL_IPs);
                intent.putExtra("urls_small", imagesURL_Locations);
                // position indexes details_Images, the same order both arrays were filled in.
                intent.putExtra("position", position);
                context.startActivity(intent);
            });
        } else {
            holder.iv_image_item_adapter_postdetails.setFocusable(false);
        }
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView iv_image_item_adapter_postdetails;
    }

    /**
     * Returns from the filtered copy so it agrees with getCount and getView.
     */
    @Override
    public Object getItem(int position) {
        return details_Images.get(position);
    }
}
