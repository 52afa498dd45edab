/*
 * Binds the avatar and name views of a NoAttenAdapter.ViewHolder and later clears them. The
 * constructor looks each view up by id in the item view, casting it to the field's type, and fails
 * if either id is absent. unbind nulls both fields and the stored target, so it can succeed only
 * once.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public class NoAttenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoAttenAdapter.ViewHolder target;

  public NoAttenAdapter$ViewHolder_ViewBinding(NoAttenAdapter.ViewHolder target, View source) {
    this.target = target;

    target.sdvItemAdapterHeadName = Utils.findRequiredViewAsType(source, R.id.sdv_item_adapter_head_name, "field 'sdvItemAdapterHeadName'", SimpleDraweeView.class);
    target.tvItemAdapterHeadName = Utils.findRequiredViewAsType(source, R.id.tv_item_adapter_head_name, "field 'tvItemAdapterHeadName'", TextView.class);
  }

  @Override
  public void unbind() {
    NoAttenAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding instance clears
    // its holder once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvItemAdapterHeadName = null;
    target.tvItemAdapterHeadName = null;
  }
}
