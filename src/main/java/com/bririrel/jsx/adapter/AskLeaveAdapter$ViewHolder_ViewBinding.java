/*
 * Connects the six views of a leave-request row to the fields of an AskLeaveAdapter.ViewHolder,
 * and later disconnects them. The constructor finds each view by its id in the row and casts it to
 * the field's type. If a view is missing, it fails at once with an error that names the field.
 * unbind drops the holder and sets every field to null. It works only once, because a second call
 * finds target already null and throws.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public class AskLeaveAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AskLeaveAdapter.ViewHolder target;

  public AskLeaveAdapter$ViewHolder_ViewBinding(AskLeaveAdapter.ViewHolder target, View source) {
    this.target = target;

    target.sdvHeadAdapterAskleave = Utils.findRequiredViewAsType(source, R.id.sdv_head_adapter_askleave, "field 'sdvHeadAdapterAskleave'", SimpleDraweeView.class);
    target.tvTitleAdapterAskleave = Utils.findRequiredViewAsType(source, R.id.tv_title_adapter_askleave, "field 'tvTitleAdapterAskleave'", TextView.class);
    target.tvDesAdapterAskleave = Utils.findRequiredViewAsType(source, R.id.tv_des_adapter_askleave, "field 'tvDesAdapterAskleave'", TextView.class);
    target.tvInfoAdapterAskleave = Utils.findRequiredViewAsType(source, R.id.tv_info_adapter_askleave, "field 'tvInfoAdapterAskleave'", TextView.class);
    target.tvTimeAdapterAskleave = Utils.findRequiredViewAsType(source, R.id.tv_time_adapter_askleave, "field 'tvTimeAdapterAskleave'", TextView.class);
    target.tvStatusAdapterAskleave = Utils.findRequiredViewAsType(source, R.id.tv_status_adapter_askleave, "field 'tvStatusAdapterAskleave'", TextView.class);
  }

  @Override
  public void unbind() {
    AskLeaveAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the null check above.
    this.target = null;

    target.sdvHeadAdapterAskleave = null;
    target.tvTitleAdapterAskleave = null;
    target.tvDesAdapterAskleave = null;
    target.tvInfoAdapterAskleave = null;
    target.tvTimeAdapterAskleave = null;
    target.tvStatusAdapterAskleave = null;
  }
}
