/*
 * Connects the activity's Spinner field to the view with id sp_year_scoreinquiry under a root
 * view, and nulls that field again in unbind; a second unbind throws because the first one clears
 * the stored target.
 */
package com.bririrel.jsx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScoreInquiryAllActivity_ViewBinding implements Unbinder {
  private ScoreInquiryAllActivity target;

  @UiThread
  public ScoreInquiryAllActivity_ViewBinding(ScoreInquiryAllActivity target) {
    // Searches from the window's decor view, so the content layout must already be set or the
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreInquiryAllActivity_ViewBinding(ScoreInquiryAllActivity target, View source) {
    this.target = target;

    target.spYearScoreinquiry = Utils.findRequiredViewAsType(source, R.id.sp_year_scoreinquiry, "field 'spYearScoreinquiry'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreInquiryAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spYearScoreinquiry = null;
  }
}
