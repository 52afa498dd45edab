/*
 * Looks up the fragment's XListView and horizontal scroll view by ID in the given root and assigns
 * them to its fields, then nulls both on unbind. Each lookup throws if the view is missing or of
 * the wrong type, and unbinding twice throws IllegalStateException.
 */
package com.bririrel.jsx.fragments;

import android.view.View;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;

public class SwitchWithListViewFragment_ViewBinding implements Unbinder {
  private SwitchWithListViewFragment target;

  public SwitchWithListViewFragment_ViewBinding(SwitchWithListViewFragment target, View source) {
    this.target = target;

    target.xlvMsgpost = Utils.findRequiredViewAsType(source, R.id.xlv_v_layout, "field 'xlvMsgpost'", XListView.class);
    target.hsl_msgpost = Utils.findRequiredViewAsType(source, R.id.hsl_msgpost, "field 'hsl_msgpost'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    SwitchWithListViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlvMsgpost = null;
    target.hsl_msgpost = null;
  }
}
