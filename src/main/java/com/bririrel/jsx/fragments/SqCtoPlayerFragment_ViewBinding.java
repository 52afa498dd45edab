/*
 * Binds SqCtoPlayerFragment's video layout and device-list container from the inflated view, and
 * clears both fields in unbind. findRequiredViewAsType throws if either id is missing or has
 * another type.
 */
package com.bririrel.jsx.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.MyRelativeLayout;
import com.bririrel.jsx.R;

public class SqCtoPlayerFragment_ViewBinding implements Unbinder {
  private SqCtoPlayerFragment target;

  public SqCtoPlayerFragment_ViewBinding(SqCtoPlayerFragment target, View source) {
    this.target = target;

    target.mrl_video_sqcto = Utils.findRequiredViewAsType(source, R.id.mrl_vedio_sqcto, "field 'mrl_video_sqcto'", MyRelativeLayout.class);
    target.ll_sqcto_list = Utils.findRequiredViewAsType(source, R.id.ll_sqcto_list, "field 'll_sqcto_list'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SqCtoPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling the fields again.
    this.target = null;

    target.mrl_video_sqcto = null;
    target.ll_sqcto_list = null;
  }
}
