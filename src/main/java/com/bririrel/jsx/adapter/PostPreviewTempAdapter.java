/*
 * RecyclerView adapter that shows one preview tile per template in the list it was given and
 * reports a tapped tile's TemplateDomain to the click listener. The constructor stores the list
 * reference itself, so the count and items follow later changes to that list, which RecyclerView
 * only redraws when the owner notifies the adapter.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.zalrifen.utils.ELog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.TemplateDomain;
import com.bririrel.jsx.interfaces.OnRecyclerViewItemClickListener;

import helper.ImageLoader;

import java.util.ArrayList;

/**
 * 功能：发布视频预览模板适配器
 */
public class PostPreviewTempAdapter extends RecyclerView.Adapter<PostPreviewTempAdapter.PostPreviewViewHolder> {
    private ArrayList<TemplateDomain> templateDomains;
    private OnRecyclerViewItemClickListener<TemplateDomain> recyclerViewItemClickListener;
    private Context context;
    public PostPreviewTempAdapter(ArrayList<TemplateDomain> templateDomains, Context context, OnRecyclerViewItemClickListener<TemplateDomain> recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
        this.templateDomains = templateDomains;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView may call this often during layout.
        ELog.i("getItemCount", "templateDomains.size()=" + templateDomains.size());
        return templateDomains.size();
    }
    @Override
    public void onBindViewHolder(PostPreviewViewHolder holder, int position) {
        TemplateDomain templateDomain = templateDomains.get(position);
        // A template ID of 0 shows the bundled default drawable instead of loading an icon URL
        // from the network.
        if (templateDomain.getPostTemplateID() == 0) {
            ImageLoader.loadDrawable(holder.iv_temp_preview, R.drawable.post_default_temp);
        } else {
            ImageLoader.loadImage_Pic_net(holder.iv_temp_preview, templateDomain.getIconURL());
        }
        // Rebinding the listener on each bind keeps a recycled tile pointing at its current
        // template.
        holder.iv_temp_preview.setOnClickListener(
                (View v) -> {
                    if (recyclerViewItemClickListener != null) {
                        recyclerViewItemClickListener.OnItemClick(templateDomain);
                    }
                });
    }
    @Override
    public PostPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the layout's size params resolve
        // against the parent while leaving attachment to RecyclerView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_postpreviewtemp, parent, false);
        return new PostPreviewViewHolder(convertView);
    }
    class PostPreviewViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_temp_preview;
        PostPreviewViewHolder(View itemView) {
            super(itemView);
            iv_temp_preview = (SimpleDraweeView) itemView.findViewById(R.id.iv_temp_preview);
        }
    }
}
