/*
 * Base for list adapters whose data mixes ordinary records with total rows. Items that are a
 * ReChargeRecorderTotalToShowDomain get type SHOW_TOTAL and are drawn here with their title. All
 * other items get SHOW_NORMAL and are passed to the subclass's showNormal. Declaring two view
 * types keeps recycled views of one kind from being handed to the other kind.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.ReChargeRecorderTotalDomain;
import com.bririrel.jsx.domain.ReChargeRecorderTotalToShowDomain;

public abstract class RecorderWithTotalAdapter<T extends ReChargeRecorderTotalDomain> extends MyBaseAdapter<T> {
    RecorderWithTotalAdapter(Context context) {
        super(context);
    }

    private final int SHOW_NORMAL = 0;
    private final int SHOW_TOTAL = 1;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The type depends only on the item's runtime class: a ReChargeRecorderTotalToShowDomain gives
     * 1, and any other item gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        T bean = list_Data.get(position);
        if (bean instanceof ReChargeRecorderTotalToShowDomain) {
            return SHOW_TOTAL;
        }
        return SHOW_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int v_type = getItemViewType(position);
        switch (v_type) {
            case SHOW_NORMAL:
                return showNormal(position, convertView, parent);
            case SHOW_TOTAL:
                // Total rows don't receive parent, because showTotal inflates without a root.
                return showTotal(position, convertView);
        }
        return null;
    }


    private View showTotal(int position, View convertView) {
        ViewHolderTotal holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_total_num_recharge, null);
            holder = new ViewHolderTotal(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderTotal) convertView.getTag();
        }

        // Only getTitle is read, so a total row carries its display text in the title.
        ReChargeRecorderTotalDomain domain = list_Data.get(position);
        holder.tvTotalRecharge.setText(domain.getTitle());
        return convertView;
    }

    /**
     * Must create or reuse a normal-row view. Because the two kinds are counted as separate view
     * types, any convertView passed in comes from a normal row.
     */
    abstract View showNormal(int position, View convertView, ViewGroup parent);

    static class ViewHolderTotal {
        @BindView(R.id.tv_total_recharge)
        TextView tvTotalRecharge;

        ViewHolderTotal(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
