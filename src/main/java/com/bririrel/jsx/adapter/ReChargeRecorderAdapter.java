/*
 * Renders the normal rows of a recharge history as income entries with a coloured status label,
 * and leaves total rows to RecorderWithTotalAdapter. Each call reuses or creates the row view and
 * its holder, then rewrites every field, because a recycled view still shows the previous row's
 * values.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.ReChargeRecorderDomain;
import com.bririrel.jsx.domain.ReChargeRecorderTotalDomain;

public class ReChargeRecorderAdapter extends RecorderWithTotalAdapter<ReChargeRecorderTotalDomain> {


    /**
     * Status text colours, parsed once from hex strings in the constructor and picked per row in
     * showNormal.
     */
    private int color_complete;
    private int color_no_in;
    private int color_default;

    public ReChargeRecorderAdapter(Context context) {
        super(context);
        color_complete = Color.parseColor("#33c162");
        color_no_in = Color.parseColor("#5dc3fd");
        color_default = Color.parseColor("#b5b5b5");
    }


    @Override
    View showNormal(int position, View convertView, ViewGroup parent) {
        ViewHolderNormal holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_recorder_normalrecharge, null);
            holder = new ViewHolderNormal(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderNormal) convertView.getTag();
        }

        // Normal rows must be a ReChargeRecorderDomain; another subtype here throws
        // ClassCastException.
        ReChargeRecorderDomain domain = (ReChargeRecorderDomain) list_Data.get(position);
        // The amount is shown with a leading plus, so 30 becomes "+ 30".
        holder.tvMoneyItemAdapterNormalRecorder.setText(String.format("+ %s", domain.getMoney()));
        // The record number follows a fixed label prefix taken from the format string.
        holder.tvRecorderNumItemAdapterNormalRecorder.setText(String.format("订单号：%s", domain.getRecordNum()));
        holder.tvTitleItemAdapterNormalRecorder.setText(domain.getTitle());
        holder.tvTimeItemAdapterNormalRecorder.setText(domain.getCreateDate());
        holder.tvStatusItemAdapterNormalRecorder.setText(domain.getRecorderType());

        int color;
        // Status 1 picks color_complete and 2 picks color_no_in. Any other value, such as 0 or 3,
        // falls through to color_default.
        switch (domain.getStatus()) {
            case 1:
                color = color_complete;
                break;
            case 2:
                color = color_no_in;
                break;
            default:
                color = color_default;
                break;
        }
        // The colour is set on every call, so a recycled view never keeps the colour of the row it
        // showed before.
        holder.tvStatusItemAdapterNormalRecorder.setTextColor(color);
        return convertView;
    }

    static class ViewHolderNormal {
        @BindView(R.id.tv_title_item_adapter_normal_recorder)
        TextView tvTitleItemAdapterNormalRecorder;
        @BindView(R.id.tv_money_item_adapter_normal_recorder)
        TextView tvMoneyItemAdapterNormalRecorder;
        @BindView(R.id.tv_recorder_num_item_adapter_normal_recorder)
        TextView tvRecorderNumItemAdapterNormalRecorder;
        @BindView(R.id.tv_time_item_adapter_normal_recorder)
        TextView tvTimeItemAdapterNormalRecorder;
        @BindView(R.id.tv_status_item_adapter_normal_recorder)
        TextView tvStatusItemAdapterNormalRecorder;

        ViewHolderNormal(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
