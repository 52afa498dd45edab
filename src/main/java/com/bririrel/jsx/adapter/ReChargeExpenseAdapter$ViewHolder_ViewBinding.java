/*
 * Wires the three text views of an expense row holder to the views of an inflated row, and clears
 * them again on unbind. ButterKnife.bind in the holder's constructor reaches the constructor here.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class ReChargeExpenseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReChargeExpenseAdapter.ViewHolder target;

  public ReChargeExpenseAdapter$ViewHolder_ViewBinding(ReChargeExpenseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view there is not a TextView, and
    // the quoted text names the field in that error.
    target.tvTitleItemAdapterExpense = Utils.findRequiredViewAsType(source, R.id.tv_title_item_adapter_expense, "field 'tvTitleItemAdapterExpense'", TextView.class);
    target.tvTimeItemAdapterExpense = Utils.findRequiredViewAsType(source, R.id.tv_time_item_adapter_expense, "field 'tvTimeItemAdapterExpense'", TextView.class);
    target.tvMoneyItemAdapterExpense = Utils.findRequiredViewAsType(source, R.id.tv_money_item_adapter_expense, "field 'tvMoneyItemAdapterExpense'", TextView.class);
  }

  @Override
  public void unbind() {
    ReChargeExpenseAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleItemAdapterExpense = null;
    target.tvTimeItemAdapterExpense = null;
    target.tvMoneyItemAdapterExpense = null;
  }
}
