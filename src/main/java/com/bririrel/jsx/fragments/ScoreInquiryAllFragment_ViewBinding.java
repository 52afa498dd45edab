/*
 * Binds the year Spinner in ScoreInquiryAllFragment's inflated view to its spYearScoreinquiry
 * field. unbind clears the field and can run only once.
 */
package com.bririrel.jsx.fragments;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class ScoreInquiryAllFragment_ViewBinding implements Unbinder {
  private ScoreInquiryAllFragment target;

  public ScoreInquiryAllFragment_ViewBinding(ScoreInquiryAllFragment target, View source) {
    this.target = target;

    target.spYearScoreinquiry = Utils.findRequiredViewAsType(source, R.id.sp_year_scoreinquiry, "field 'spYearScoreinquiry'", Spinner.class);
  }

  @Override
  public void unbind() {
    ScoreInquiryAllFragment target = this.target;
    // Target is nulled on the first unbind, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spYearScoreinquiry = null;
  }
}
