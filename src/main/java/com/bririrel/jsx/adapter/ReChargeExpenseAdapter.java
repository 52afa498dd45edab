/*
 * Renders the ordinary rows of a recharge history as expense entries. The parent
 * RecorderWithTotalAdapter draws the total rows and decides which kind each position is. For each
 * normal row this adapter reuses the holder stored in the view's tag, then fills the title, amount
 * and time from a ReChargeExpenseDomain.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.ReChargeExpenseDomain;
import com.bririrel.jsx.domain.ReChargeRecorderTotalDomain;

public class ReChargeExpenseAdapter extends RecorderWithTotalAdapter<ReChargeRecorderTotalDomain> {

    /**
     * Pixel sizes read once from dimension resources in the constructor and truncated to int when
     * the spans are built.
     */
    private float textSizeBig;
    private float textSizeSmall;

    public ReChargeExpenseAdapter(Context context) {
        super(context);
        textSizeBig = context.getResources().getDimension(R.dimen.textsize_ps_42);
        textSizeSmall = context.getResources().getDimension(R.dimen.textsize_ps_30);
    }

    @Override
    View showNormal(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_expense, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Normal rows must hold a ReChargeExpenseDomain; any other subtype that reaches this line
        // throws ClassCastException.
        ReChargeExpenseDomain domain = (ReChargeExpenseDomain) list_Data.get(position);
        String des = String.format(" (%s)", domain.getDes());
        String title = domain.getTitle();
        ssb.append(title);
        // The title gets the big size and the bracketed description the small one. For title
        // "Rent" and description "cash", the text is "Rent (cash)", with the big span over [0,4)
        // and the small span over [4,11).
        ssb.setSpan(new AbsoluteSizeSpan((int) textSizeBig), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(des);
        ssb.setSpan(new AbsoluteSizeSpan((int) textSizeSmall), title.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tvTitleItemAdapterExpense.setText(ssb);
        // The amount is shown with a leading minus, so 50 becomes "- 50".
        holder.tvMoneyItemAdapterExpense.setText(String.format("- %s", domain.getMoney()));
        holder.tvTimeItemAdapterExpense.setText(domain.getCreateDate());
        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.tv_title_item_adapter_expense)
        TextView tvTitleItemAdapterExpense;
        @BindView(R.id.tv_time_item_adapter_expense)
        TextView tvTimeItemAdapterExpense;
        @BindView(R.id.tv_money_item_adapter_expense)
        TextView tvMoneyItemAdapterExpense;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
