/*
 * Butter Knife binding for SqctoPlayActivity: finds ll_main_sqcto and ll_allactivitytitle as
 * LinearLayouts in the source view, which defaults to the window decor view, and stores them in
 * the activity's fields; unbind nulls them again.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SqctoPlayActivity_ViewBinding implements Unbinder {
  private SqctoPlayActivity target;

  public SqctoPlayActivity_ViewBinding(SqctoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SqctoPlayActivity_ViewBinding(SqctoPlayActivity target, View source) {
    this.target = target;

    target.llMainSqcto = Utils.findRequiredViewAsType(source, R.id.ll_main_sqcto, "field 'llMainSqcto'", LinearLayout.class);
    target.ll_allactivitytitle = Utils.findRequiredViewAsType(source, R.id.ll_allactivitytitle, "field 'll_allactivitytitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SqctoPlayActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainSqcto = null;
    target.ll_allactivitytitle = null;
  }
}
