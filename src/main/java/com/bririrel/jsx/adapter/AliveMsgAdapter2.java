/*
 * Lists review messages one per row, with the author's head image, display name, time with weekday
 * and content. Each new row creates a ViewHolder whose constructor binds its annotated fields
 * through ButterKnife, and the holder is kept in the view tag for reuse. Before display, the
 * content passes through the SmileyParser given at construction.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsTime;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.ListReview;
import com.bririrel.jsx.server.SmileyParser;

import helper.ImageLoader;

public class AliveMsgAdapter2 extends MyBaseAdapter<ListReview> {
    private SmileyParser smileyParser;

    public AliveMsgAdapter2(Context context, SmileyParser smileyParser) {
        super(context);
        this.smileyParser = smileyParser;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_alivemsg2, null);
            // Binding happens once per inflated row; recycled rows reuse the views already found.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ListReview datas = list_Data.get(position);
        // The user of every review is read here, so each review must carry a user.
        ImageLoader.loadImage_Head_net(viewHolder.ivHeadAlivemsg2, datas.getUser().getHeadURL());
        viewHolder.tvTimeAlivemsg2.setText(UtilsTime.showTimeWithWeek(datas.getCreateDate()));
        viewHolder.tvNameAlivemsg2.setText(datas.getUser().getDisplayName());

        viewHolder.tvMsgAlivemsg2.setText(smileyParser.strToSmiley(datas.getContent()));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_head_alivemsg2) SimpleDraweeView ivHeadAlivemsg2;
        @BindView(R.id.tv_name_alivemsg2) TextView tvNameAlivemsg2;
        @BindView(R.id.tv_time_alivemsg2) TextView tvTimeAlivemsg2;
        @BindView(R.id.tv_msg_alivemsg2) TextView tvMsgAlivemsg2;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
