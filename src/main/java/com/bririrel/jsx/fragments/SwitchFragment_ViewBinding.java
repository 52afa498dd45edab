/*
 * Binds the fragment's horizontal scroll view and frame layout fields to views found by ID in the
 * given root view, and nulls them again on unbind; a missing view or wrong type makes the
 * constructor throw.
 */
package com.bririrel.jsx.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class SwitchFragment_ViewBinding implements Unbinder {
  private SwitchFragment target;

  public SwitchFragment_ViewBinding(SwitchFragment target, View source) {
    this.target = target;

    target.hslMsgpost = Utils.findRequiredViewAsType(source, R.id.hsl_msgpost, "field 'hslMsgpost'", HorizontalScrollView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_platform, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SwitchFragment target = this.target;
    // A second unbind call fails here because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hslMsgpost = null;
    target.frameLayout = null;
  }
}
