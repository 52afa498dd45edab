/*
 * Shows image-filter choices as square preview tiles in a RecyclerView, each loaded from the
 * domain's path. The constructor fixes the tile side and margin once. onBindViewHolder applies
 * them on every bind, along with a click listener that hands the tapped ImageFilterDomain to the
 * optional listener. The item count reads the passed list directly, so the caller must notify the
 * adapter after changing it.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.zalrifen.utils.UtilsPic;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.ImageFilterDomain;
import com.bririrel.jsx.interfaces.OnRecyclerViewItemClickListener;

import helper.ImageLoader;

import java.util.ArrayList;

public class ImageChangeFilterAdapter extends RecyclerView.Adapter<ImageChangeFilterAdapter.ImageFilterViewHolder> {
    private ArrayList<ImageFilterDomain> filterDomains;
    private Context context;
    private OnRecyclerViewItemClickListener<ImageFilterDomain> onRecyclerViewItemClickLinstener;
    /**
     * Side length of every tile, in pixels.
     */
    private int imgWH = 0;
    /**
     * 5 dp converted to pixels once and used for all four margins.
     */
    private int margin = 0;

    public ImageChangeFilterAdapter(ArrayList<ImageFilterDomain> filterDomains, Context context, OnRecyclerViewItemClickListener<ImageFilterDomain> onRecyclerViewItemClickLinstener, int width, int height) {
        // Takes the larger of the two sizes, so width 120 and height 90 give 120 by 120 tiles.
        this.imgWH = height > width ? height : width;
        this.filterDomains = filterDomains;
        this.context = context;

        this.onRecyclerViewItemClickLinstener = onRecyclerViewItemClickLinstener;
        margin = UtilsPic.Dp2Px(context, 5);
    }

    @Override
    public int getItemCount() {
        return filterDomains.size();
    }

    @Override
    public void onBindViewHolder(ImageFilterViewHolder holder, int position) {
        ImageFilterDomain domain = filterDomains.get(position);
        ImageLoader.loadImage_Pic_net(holder.iv_item_immagechangeadapter, domain.getPath());
        // Captures this bind's domain. Rebinding a recycled holder replaces the listener, so a tap
        // always reports the item being shown.
        holder.iv_item_immagechangeadapter.setOnClickListener(v -> {
            if (null != onRecyclerViewItemClickLinstener) {
                onRecyclerViewItemClickLinstener.OnItemClick(domain);
            }
        });
        // The cast assumes the image view's parent in the item layout is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_item_immagechangeadapter.getLayoutParams();
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.height = imgWH;
        layoutParams.width = imgWH;
        holder.iv_item_immagechangeadapter.setLayoutParams(layoutParams);
        // The "none" text is hidden on every bind, and nothing here ever shows it.
        holder.tv_none_imagechangeadapter.setVisibility(View.GONE);
    }

    @Override
    public ImageFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching lets the layout's own params apply, as
        // RecyclerView requires.
        View view = LayoutInflater.from(context).inflate(R.layout.item_adapter_imagechange, parent, false);
        ImageFilterViewHolder holder = new ImageFilterViewHolder(view);
        return holder;
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter. It caches the two views so
     * binds skip findViewById.
     */
    class ImageFilterViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_item_immagechangeadapter;
        TextView tv_none_imagechangeadapter;

        ImageFilterViewHolder(View view) {
            super(view);
            iv_item_immagechangeadapter = (SimpleDraweeView) view.findViewById(R.id.iv_item_immagechangeadapter);
            tv_none_imagechangeadapter = (TextView) view.findViewById(R.id.tv_none_imagechangeadapter);
        }
    }
}
