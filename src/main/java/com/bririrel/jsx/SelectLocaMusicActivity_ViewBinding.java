/*
 * Binds SelectLocaMusicActivity's list field to R.id.xlv_selectlocamusic, searching the window's
 * decor view unless another root view is given, and clears the field again on unbind.
 */
package com.bririrel.jsx;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

public class SelectLocaMusicActivity_ViewBinding implements Unbinder {
  private SelectLocaMusicActivity target;

  public SelectLocaMusicActivity_ViewBinding(SelectLocaMusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectLocaMusicActivity_ViewBinding(SelectLocaMusicActivity target, View source) {
    this.target = target;

    // ButterKnife throws here if the view is missing or is not an XListView.
    target.xlvSelectlocamusic = Utils.findRequiredViewAsType(source, R.id.xlv_selectlocamusic, "field 'xlvSelectlocamusic'", XListView.class);
  }

  @Override
  public void unbind() {
    SelectLocaMusicActivity target = this.target;
    // A second unbind call throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlvSelectlocamusic = null;
  }
}
