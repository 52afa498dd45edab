/*
 * Binds the single total text view of a RecorderWithTotalAdapter.ViewHolderTotal to the row layout
 * and nulls it on unbind; a second unbind throws IllegalStateException.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class RecorderWithTotalAdapter$ViewHolderTotal_ViewBinding implements Unbinder {
  private RecorderWithTotalAdapter.ViewHolderTotal target;

  public RecorderWithTotalAdapter$ViewHolderTotal_ViewBinding(RecorderWithTotalAdapter.ViewHolderTotal target,
      View source) {
    this.target = target;

    // The layout must contain a TextView with this id, or the lookup throws.
    target.tvTotalRecharge = Utils.findRequiredViewAsType(source, R.id.tv_total_recharge, "field 'tvTotalRecharge'", TextView.class);
  }

  @Override
  public void unbind() {
    RecorderWithTotalAdapter.ViewHolderTotal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalRecharge = null;
  }
}
