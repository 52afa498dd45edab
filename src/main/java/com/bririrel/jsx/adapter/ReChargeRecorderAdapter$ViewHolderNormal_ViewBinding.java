/*
 * Looks up the five text views of a normal recharge row and assigns them to a
 * ReChargeRecorderAdapter.ViewHolderNormal, then clears them on unbind. The holder's constructor
 * calls ButterKnife.bind, which reaches the constructor here, so the row layout must contain all
 * five ids.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class ReChargeRecorderAdapter$ViewHolderNormal_ViewBinding implements Unbinder {
  private ReChargeRecorderAdapter.ViewHolderNormal target;

  public ReChargeRecorderAdapter$ViewHolderNormal_ViewBinding(ReChargeRecorderAdapter.ViewHolderNormal target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view there is not a TextView, and
    // the quoted text names the field in that error.
    target.tvTitleItemAdapterNormalRecorder = Utils.findRequiredViewAsType(source, R.id.tv_title_item_adapter_normal_recorder, "field 'tvTitleItemAdapterNormalRecorder'", TextView.class);
    target.tvMoneyItemAdapterNormalRecorder = Utils.findRequiredViewAsType(source, R.id.tv_money_item_adapter_normal_recorder, "field 'tvMoneyItemAdapterNormalRecorder'", TextView.class);
    target.tvRecorderNumItemAdapterNormalRecorder = Utils.findRequiredViewAsType(source, R.id.tv_recorder_num_item_adapter_normal_recorder, "field 'tvRecorderNumItemAdapterNormalRecorder'", TextView.class);
    target.tvTimeItemAdapterNormalRecorder = Utils.findRequiredViewAsType(source, R.id.tv_time_item_adapter_normal_recorder, "field 'tvTimeItemAdapterNormalRecorder'", TextView.class);
    target.tvStatusItemAdapterNormalRecorder = Utils.findRequiredViewAsType(source, R.id.tv_status_item_adapter_normal_recorder, "field 'tvStatusItemAdapterNormalRecorder'", TextView.class);
  }

  @Override
  public void unbind() {
    ReChargeRecorderAdapter.ViewHolderNormal target = this.target;
    // Throws when called a second time, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleItemAdapterNormalRecorder = null;
    target.tvMoneyItemAdapterNormalRecorder = null;
    target.tvRecorderNumItemAdapterNormalRecorder = null;
    target.tvTimeItemAdapterNormalRecorder = null;
    target.tvStatusItemAdapterNormalRecorder = null;
  }
}
