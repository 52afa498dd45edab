/*
 * Binds, and later clears, the single title TextView of a MoreCheckBoxAdapter row holder.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class MoreCheckBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreCheckBoxAdapter.ViewHolder target;

  public MoreCheckBoxAdapter$ViewHolder_ViewBinding(MoreCheckBoxAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks tv_title_gv_morebox or if that view is not a TextView.
    target.tvTitleGvMoreBox = Utils.findRequiredViewAsType(source, R.id.tv_title_gv_morebox, "field 'tvTitleGvMoreBox'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreCheckBoxAdapter.ViewHolder target = this.target;
    // Unbinding twice fails here because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleGvMoreBox = null;
  }
}
