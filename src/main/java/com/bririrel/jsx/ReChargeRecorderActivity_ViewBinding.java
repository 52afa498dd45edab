/*
 * Assigns the three @BindView fields of ReChargeRecorderActivity from a view tree and clears them
 * again in unbind. The one-argument constructor searches the whole window's decor view.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

public class ReChargeRecorderActivity_ViewBinding implements Unbinder {
  private ReChargeRecorderActivity target;

  public ReChargeRecorderActivity_ViewBinding(ReChargeRecorderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReChargeRecorderActivity_ViewBinding(ReChargeRecorderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and the message
    // names the quoted field.
    target.xlvAll = Utils.findRequiredViewAsType(source, R.id.xlv_all, "field 'xlvAll'", XListView.class);
    target.tvTitleRecorder = Utils.findRequiredViewAsType(source, R.id.tv_title_recorder, "field 'tvTitleRecorder'", TextView.class);
    target.rgRecorder = Utils.findRequiredViewAsType(source, R.id.rg_recorder, "field 'rgRecorder'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ReChargeRecorderActivity target = this.target;
    // A second unbind throws. target is cleared before the fields, so a repeated call is caught at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlvAll = null;
    target.tvTitleRecorder = null;
    target.rgRecorder = null;
  }
}
