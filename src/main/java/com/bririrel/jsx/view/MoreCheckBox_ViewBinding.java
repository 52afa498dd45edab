/*
 * Binds MoreCheckBox's three annotated views by resource ID and clears them again on unbind. Each
 * lookup goes through ButterKnife's findRequiredViewAsType, which throws an exception naming the
 * field if the view is missing or has another type.
 */
package com.bririrel.jsx.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class MoreCheckBox_ViewBinding implements Unbinder {
  private MoreCheckBox target;

  public MoreCheckBox_ViewBinding(MoreCheckBox target) {
    // Uses the target itself as the view root to search.
    this(target, target);
  }

  public MoreCheckBox_ViewBinding(MoreCheckBox target, View source) {
    this.target = target;

    target.tvTitleMorebox = Utils.findRequiredViewAsType(source, R.id.tv_title_morebox, "field 'tvTitleMorebox'", TextView.class);
    target.tvAllMorebox = Utils.findRequiredViewAsType(source, R.id.tv_all_morebox, "field 'tvAllMorebox'", TextView.class);
    target.gvChildMorebox = Utils.findRequiredViewAsType(source, R.id.gv_child_morebox, "field 'gvChildMorebox'", MyGridView.class);
  }

  @Override
  public void unbind() {
    MoreCheckBox target = this.target;
    // A second unbind throws, because target is set to null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleMorebox = null;
    target.tvAllMorebox = null;
    target.gvChildMorebox = null;
  }
}
