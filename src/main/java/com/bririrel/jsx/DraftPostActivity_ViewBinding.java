/*
 * Copies the draft list and the warning text view from a view hierarchy into the fields of a
 * DraftPostActivity, and nulls them on unbind. The one-argument constructor binds against the
 * window's decor view.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

public class DraftPostActivity_ViewBinding implements Unbinder {
  private DraftPostActivity target;

  public DraftPostActivity_ViewBinding(DraftPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DraftPostActivity_ViewBinding(DraftPostActivity target, View source) {
    this.target = target;

      target.xlvDraft = Utils.findRequiredViewAsType(source, R.id.xlv_draft, "field 'xlvDraft'", XListView.class);
      target.tv_warning_draft = Utils.findRequiredViewAsType(source, R.id.tv_warning_draft, "field 'tv_warning_draft'", TextView.class);
  }

  @Override
  public void unbind() {
    DraftPostActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.xlvDraft = null;
      target.tv_warning_draft = null;
  }
}
