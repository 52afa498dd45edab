/*
 * Binds the year spinner and month scroll view of ByTimeGetActivity by id, and clears both fields
 * again on unbind.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ByTimeGetActivity_ViewBinding implements Unbinder {
  private ByTimeGetActivity target;

  public ByTimeGetActivity_ViewBinding(ByTimeGetActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ByTimeGetActivity_ViewBinding(ByTimeGetActivity target, View source) {
    this.target = target;

    target.sp_year_bypost = Utils.findRequiredViewAsType(source, R.id.sp_year_bypost, "field 'sp_year_bypost'", Spinner.class);
    target.hslMsgpost = Utils.findRequiredViewAsType(source, R.id.hsl_msgpost, "field 'hslMsgpost'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    ByTimeGetActivity target = this.target;
    // A second unbind throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sp_year_bypost = null;
    target.hslMsgpost = null;
  }
}
