/*
 * Binds the fragment's annotated view fields to the inflated layout and clears them again. The
 * constructor looks up each id in source and assigns the cast view straight to the fragment's
 * package-visible field. ButterKnife's findRequiredViewAsType fails with the quoted field
 * description if a view is missing or of another type. unbind nulls every field and the stored
 * target, so a second call throws IllegalStateException.
 */
package com.bririrel.jsx.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;
import com.bririrel.jsx.view.AttenTableViewTime;
import com.bririrel.jsx.view.InterceptScrollContainer;
import com.bririrel.jsx.view.MyHScrollView;
import com.bririrel.jsx.view.WaterWaveView;

public class AttenDormitoryFragment_ViewBinding implements Unbinder {
  private AttenDormitoryFragment target;

  public AttenDormitoryFragment_ViewBinding(AttenDormitoryFragment target, View source) {
    // Kept so that unbind can clear the same fragment's fields.
    this.target = target;

    target.tvPercentAttentable = Utils.findRequiredViewAsType(source, R.id.tv_percent_attentable, "field 'tvPercentAttentable'", TextView.class);
    target.headLayOut = Utils.findRequiredViewAsType(source, R.id.headLayOut, "field 'headLayOut'", RelativeLayout.class);
    target.mytime = Utils.findRequiredViewAsType(source, R.id.mytime, "field 'mytime'", AttenTableViewTime.class);
    target.msvHeadAttentable = Utils.findRequiredViewAsType(source, R.id.msv_head_attentable, "field 'msvHeadAttentable'", MyHScrollView.class);
    target.scroollContainter = Utils.findRequiredViewAsType(source, R.id.scroollContainter, "field 'scroollContainter'", InterceptScrollContainer.class);
    target.lvHeadDormitory = Utils.findRequiredViewAsType(source, R.id.lv_head_dormitory, "field 'lvHeadDormitory'", ListView.class);
    target.wwv_total_dormitory = Utils.findRequiredViewAsType(source, R.id.wwv_total_dormitory, "field 'wwv_total_dormitory'", WaterWaveView.class);
    target.lv_user_details_dormitory = Utils.findRequiredViewAsType(source, R.id.lv_user_details_dormitory, "field 'lv_user_details_dormitory'", ListView.class);
    target.tv_total_num_attentable = Utils.findRequiredViewAsType(source, R.id.tv_total_num_attentable, "field 'tv_total_num_attentable'", TextView.class);
  }

  @Override
  public void unbind() {
    AttenDormitoryFragment target = this.target;
    // A null target marks the bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPercentAttentable = null;
    target.headLayOut = null;
    target.mytime = null;
    target.msvHeadAttentable = null;
    target.scroollContainter = null;
    target.lvHeadDormitory = null;
    target.wwv_total_dormitory = null;
    target.lv_user_details_dormitory = null;
    target.tv_total_num_attentable = null;
  }
}
