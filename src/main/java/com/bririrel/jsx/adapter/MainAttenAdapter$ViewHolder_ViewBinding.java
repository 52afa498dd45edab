/*
 * Binds the five views of a MainAttenAdapter row holder from its inflated item view and clears
 * them again on unbind; the holder's BadgeView field is not touched here.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public class MainAttenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainAttenAdapter.ViewHolder target;

  public MainAttenAdapter$ViewHolder_ViewBinding(MainAttenAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view found has another
    // type, so the row layout must contain all five ids.
    target.ll_main_atten = Utils.findRequiredViewAsType(source, R.id.ll_main_atten, "field 'll_main_atten'", LinearLayout.class);
    target.ivHeadMain7 = Utils.findRequiredViewAsType(source, R.id.iv_head_main7, "field 'ivHeadMain7'", SimpleDraweeView.class);
    target.tvNameMain7 = Utils.findRequiredViewAsType(source, R.id.tv_name_main7, "field 'tvNameMain7'", TextView.class);
    target.tvSchoolMain7 = Utils.findRequiredViewAsType(source, R.id.tv_school_main7, "field 'tvSchoolMain7'", TextView.class);
    target.tvTimeMain7 = Utils.findRequiredViewAsType(source, R.id.tv_time_main7, "field 'tvTimeMain7'", TextView.class);
  }

  @Override
  public void unbind() {
    MainAttenAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_main_atten = null;
    target.ivHeadMain7 = null;
    target.tvNameMain7 = null;
    target.tvSchoolMain7 = null;
    target.tvTimeMain7 = null;
  }
}
