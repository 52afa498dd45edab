/*
 * Binds and releases the view fields of AllTeacherScoreAdapter.ViewHolder. The constructor finds
 * each required view by id in the row and stores it in the holder. unbind later clears those
 * fields. ButterKnife.bind, called in the holder's constructor, finds this class by its name.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.view.ProgressBarWithText;

public class AllTeacherScoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllTeacherScoreAdapter.ViewHolder target;

  public AllTeacherScoreAdapter$ViewHolder_ViewBinding(AllTeacherScoreAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field concerned.
    target.iv_arrow_score = Utils.findRequiredViewAsType(source, R.id.iv_arrow_score, "field 'iv_arrow_score'", ImageView.class);
    target.ivHeadScore = Utils.findRequiredViewAsType(source, R.id.iv_head_score, "field 'ivHeadScore'", SimpleDraweeView.class);
    target.tvNameScore = Utils.findRequiredViewAsType(source, R.id.tv_name_score, "field 'tvNameScore'", TextView.class);
    target.tvSchoolnameScore = Utils.findRequiredViewAsType(source, R.id.tv_schoolname_score, "field 'tvSchoolnameScore'", TextView.class);
    target.pbItemScore = Utils.findRequiredViewAsType(source, R.id.pb_item_score, "field 'pbItemScore'", ProgressBarWithText.class);
    target.tv_postnum_score = Utils.findRequiredViewAsType(source, R.id.tv_postnum_score, "field 'tv_postnum_score'", TextView.class);
    target.tv_livenum_score = Utils.findRequiredViewAsType(source, R.id.tv_livenum_score, "field 'tv_livenum_score'", TextView.class);
  }

  @Override
  public void unbind() {
    AllTeacherScoreAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently clearing an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so any later call reaches the check above.
    this.target = null;

    target.iv_arrow_score = null;
    target.ivHeadScore = null;
    target.tvNameScore = null;
    target.tvSchoolnameScore = null;
    target.pbItemScore = null;
    target.tv_postnum_score = null;
    target.tv_livenum_score = null;
  }
}
