/*
 * Connects the activity's XListView field to the view with id xlv_v_layout under a root view, and
 * nulls that field again in unbind; a second unbind throws because the first one clears the stored
 * target.
 */
package com.bririrel.jsx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

public class ClassHistoryProductActivity_ViewBinding implements Unbinder {
  private ClassHistoryProductActivity target;

  @UiThread
  public ClassHistoryProductActivity_ViewBinding(ClassHistoryProductActivity target) {
    // Searches from the window's decor view, so the content layout must already be set or the
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassHistoryProductActivity_ViewBinding(ClassHistoryProductActivity target, View source) {
    this.target = target;

    target.xlvVLayout = Utils.findRequiredViewAsType(source, R.id.xlv_v_layout, "field 'xlvVLayout'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassHistoryProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlvVLayout = null;
  }
}
