/*
 * Shows local recordings as square grid cells, each with a thumbnail, duration, selection count
 * and plus and minus icons. Taps on the icons go to the OnAliveCutAddOrCutListener given at
 * construction, carrying the recording bound to that cell. The adapter keeps no selection state of
 * its own and only displays getHadSelectNum. Counts therefore change on screen only after the
 * listener updates the domain and the list is redrawn.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.interfaces.OnAliveCutAddOrCutListener;

import helper.ImageLoader;

public class AliveLocaCuttingListAdapter extends MyBaseAdapter<AliveLocaVideoDomain> {
    private int itemW;
    private OnAliveCutAddOrCutListener onAliveCutAddOrCutListener;

    public AliveLocaCuttingListAdapter(Context context, OnAliveCutAddOrCutListener onAliveCutAddOrCutListener) {
        super(context);
        this.onAliveCutAddOrCutListener = onAliveCutAddOrCutListener;
        // The context must be an Activity so the screen size can be read. The cell side is a third
        // of the width minus 20, so a width of 1080 pixels gives 340.
        itemW = UtilsPic.getScreenWAH((Activity) context)[0] / 3 - 20;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_adapter_cutlist, null);
            convertView.setTag(viewHolder);
            viewHolder.iv_shot_cutlist = (SimpleDraweeView) convertView.findViewById(R.id.iv_shot_cutlist);
            viewHolder.iv_add_cutlist = (ImageView) convertView.findViewById(R.id.iv_add_cutlist);
            viewHolder.iv_cut_cutlist = (ImageView) convertView.findViewById(R.id.iv_cut_cutlist);
            viewHolder.tv_time_cutlist = (TextView) convertView.findViewById(R.id.tv_time_curlist);
            viewHolder.tv_num_cutlist = (TextView) convertView.findViewById(R.id.tv_num_cutlist);
            viewHolder.rl_main_cutlist = (RelativeLayout) convertView.findViewById(R.id.rl_main_cutlist);
            // The size is set only when a row is created; recycled rows keep it.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemW, itemW);
            viewHolder.rl_main_cutlist.setLayoutParams(layoutParams);
        }
        final AliveLocaVideoDomain aliveLocaVideoDomain = list_Data.get(position);
        ImageLoader.loadImage_Alive_Loca(viewHolder.iv_shot_cutlist, aliveLocaVideoDomain.getVideoShotPath());
        viewHolder.tv_time_cutlist.setText(aliveLocaVideoDomain.getTime2Sec());
        // Appending an empty string turns the int count into text; an int passed alone would be
        // read as a resource ID.
        viewHolder.tv_num_cutlist.setText(aliveLocaVideoDomain.getHadSelectNum() + "");

        // New listeners are attached on every bind, so a recycled cell acts on the recording now
        // at this position, not the one it first showed.
        viewHolder.iv_cut_cutlist
            .setOnClickListener(new OnMyCLickWithDomain(aliveLocaVideoDomain) {
                @Override
                public void OnClick(View v, AliveLocaVideoDomain aliveLocaVideoDomain) {
                    onAliveCutAddOrCutListener.cutAlive(aliveLocaVideoDomain);
                }
            });
        viewHolder.iv_add_cutlist.setOnClickListener(new OnMyCLickWithDomain(aliveLocaVideoDomain) {
            @Override
            public void OnClick(View v, AliveLocaVideoDomain aliveLocaVideoDomain) {
                onAliveCutAddOrCutListener.addAlive(aliveLocaVideoDomain);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView iv_shot_cutlist;
        ImageView iv_cut_cutlist;
        ImageView iv_add_cutlist;
        TextView tv_num_cutlist;
        TextView tv_time_cutlist;
        RelativeLayout rl_main_cutlist;
    }

    /**
     * Captures a recording when it is created and passes it to OnClick, so the click handler needs
     * no lookup by position.
     */
    abstract class OnMyCLickWithDomain implements View.OnClickListener {
        private AliveLocaVideoDomain aliveLocaVideoDomain;

        OnMyCLickWithDomain(AliveLocaVideoDomain aliveLocaVideoDomain1) {
            this.aliveLocaVideoDomain = aliveLocaVideoDomain1;
        }

        @Override public void onClick(View v) {
            OnClick(v, aliveLocaVideoDomain);
        }

        public abstract void OnClick(View view, AliveLocaVideoDomain aliveLocaVideoDomain);
    }
}
