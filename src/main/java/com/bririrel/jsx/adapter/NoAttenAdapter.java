/*
 * Shows a list of Report_user entries in a RecyclerView, each item holding an avatar and a name.
 * The constructor keeps the caller's list and computes a square avatar size into a static field
 * from the first value of UtilsPic.getScreenWAH divided by six. Each ViewHolder reads that field
 * when it is created, and onBindViewHolder fills the name and starts the avatar load for a
 * position.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.UtilsPic;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.Report_user;

import helper.ImageLoader;

import java.util.ArrayList;

public class NoAttenAdapter extends RecyclerView.Adapter<NoAttenAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Report_user> reportUsers;
    /**
     * Static, so one value is shared by every instance: the latest constructor call sets the size
     * used by each ViewHolder created afterwards, e.g. a first value of 1080 gives 180.
     */
    private static int itemW;

    public NoAttenAdapter(Context context, ArrayList<Report_user> reportUsers) {
        this.context=context;
        this.reportUsers=reportUsers;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        itemW= UtilsPic.getScreenWAH((Activity) context)[0]/6;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adapter_head_name,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Items are read by position from the caller's list, and getItemCount reports that list's
        // current size.
        Report_user user=reportUsers.get(position);
        holder.tvItemAdapterHeadName.setText(user.getName());
        ImageLoader.loadImage_Head_net(holder.sdvItemAdapterHeadName,user.getHeadURL());
    }

    @Override
    public int getItemCount() {
        return reportUsers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_item_adapter_head_name)
        SimpleDraweeView sdvItemAdapterHeadName;
        @BindView(R.id.tv_item_adapter_head_name)
        TextView tvItemAdapterHeadName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            //头像宽高为屏幕宽度的六分之一
            ViewGroup.LayoutParams wh = sdvItemAdapterHeadName.getLayoutParams();
            // The size is written into the params the inflater gave the view, which the parent
            // reads when it lays the item out, so no setLayoutParams call follows.
            wh.width=itemW;
            wh.height=itemW;
        }
    }
}
