/*
 * Assigns the name text, score text and row layout of a ScoreInquiryDetailsAdapter.ViewHolder from
 * an inflated row, and nulls them again on unbind. ButterKnife.bind in the holder's constructor
 * reaches this constructor.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class ScoreInquiryDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScoreInquiryDetailsAdapter.ViewHolder target;

  public ScoreInquiryDetailsAdapter$ViewHolder_ViewBinding(ScoreInquiryDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvNameScoredetails = Utils.findRequiredViewAsType(source, R.id.tv_name_scoredetails, "field 'tvNameScoredetails'", TextView.class);
    target.tvScoreScoredetails = Utils.findRequiredViewAsType(source, R.id.tv_score_scoredetails, "field 'tvScoreScoredetails'", TextView.class);
    // The row background is looked up as a LinearLayout; a view of another type there makes the
    // lookup throw.
    target.llMainScoredetails = Utils.findRequiredViewAsType(source, R.id.ll_main_scoredetails, "field 'llMainScoredetails'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScoreInquiryDetailsAdapter.ViewHolder target = this.target;
    // Only one unbind per binding is allowed; the second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameScoredetails = null;
    target.tvScoreScoredetails = null;
    target.llMainScoredetails = null;
  }
}
