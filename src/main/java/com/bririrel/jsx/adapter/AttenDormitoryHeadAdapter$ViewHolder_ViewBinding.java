/*
 * Connects the four views of a dormitory summary tile to the fields of an
 * AttenDormitoryHeadAdapter.ViewHolder: the wave view, the percent and title texts, and the tile's
 * LinearLayout. Each view is found by id and cast to its field type. A missing view fails while
 * binding, with an error that names the field. unbind releases the holder and sets each field to
 * null. It works once; after that it throws, because target is already null.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;
import com.bririrel.jsx.view.WaterWaveView;

public class AttenDormitoryHeadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AttenDormitoryHeadAdapter.ViewHolder target;

  public AttenDormitoryHeadAdapter$ViewHolder_ViewBinding(AttenDormitoryHeadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.wwvItemDormitory = Utils.findRequiredViewAsType(source, R.id.wwv_item_dormitory, "field 'wwvItemDormitory'", WaterWaveView.class);
    target.tvPercentItemDormitory = Utils.findRequiredViewAsType(source, R.id.tv_percent_item_dormitory, "field 'tvPercentItemDormitory'", TextView.class);
    target.tvTitleItemDormitory = Utils.findRequiredViewAsType(source, R.id.tv_title_item_dormitory, "field 'tvTitleItemDormitory'", TextView.class);
    target.ll_main_head_dormitory = Utils.findRequiredViewAsType(source, R.id.ll_main_head_dormitory, "field 'll_main_head_dormitory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AttenDormitoryHeadAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind be detected.
    this.target = null;

    target.wwvItemDormitory = null;
    target.tvPercentItemDormitory = null;
    target.tvTitleItemDormitory = null;
    target.ll_main_head_dormitory = null;
  }
}
