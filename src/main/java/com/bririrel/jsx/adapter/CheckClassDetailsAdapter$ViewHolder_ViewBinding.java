/*
 * Finds the ten views of one check-in grid cell under a source view and stores them in the
 * holder's fields, each checked against its declared type. unbind nulls all ten fields and refuses
 * a second call.
 */
package com.bririrel.jsx.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public class CheckClassDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CheckClassDetailsAdapter.ViewHolder target;

  /**
   * There is only the two-argument form because a holder has no window; ButterKnife.bind(this,
   * view) in the holder's constructor reaches here with the inflated cell as source.
   */
  @UiThread
  public CheckClassDetailsAdapter$ViewHolder_ViewBinding(CheckClassDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and names the field in
    // the message.
    target.ll_statu_arrived_check2class = Utils.findRequiredViewAsType(source, R.id.ll_statu_arrived_check2class, "field 'll_statu_arrived_check2class'", LinearLayout.class);
    target.ll_statu_leave_check2class = Utils.findRequiredViewAsType(source, R.id.ll_statu_leave_check2class, "field 'll_statu_leave_check2class'", LinearLayout.class);
    target.ll_line_item_check2class = Utils.findRequiredViewAsType(source, R.id.ll_line_item_check2class, "field 'll_line_item_check2class'", LinearLayout.class);
    target.iv_border_item_check2class = Utils.findRequiredViewAsType(source, R.id.iv_border_item_check2class, "field 'iv_border_item_check2class'", ImageView.class);
    // The head image is looked up as a SimpleDraweeView rather than a plain ImageView.
    target.iv_head_item_check2class = Utils.findRequiredViewAsType(source, R.id.iv_head_item_check2class, "field 'iv_head_item_check2class'", SimpleDraweeView.class);
    target.tv_name_item_check2class = Utils.findRequiredViewAsType(source, R.id.tv_name_item_check2class, "field 'tv_name_item_check2class'", TextView.class);
    target.iv_arrived_item_check2class = Utils.findRequiredViewAsType(source, R.id.iv_arrived_item_check2class, "field 'iv_arrived_item_check2class'", ImageView.class);
    target.iv_leave_item_check2class = Utils.findRequiredViewAsType(source, R.id.iv_leave_item_check2class, "field 'iv_leave_item_check2class'", ImageView.class);
    target.iv_badleave_item_check2class = Utils.findRequiredViewAsType(source, R.id.iv_badleave_item_check2class, "field 'iv_badleave_item_check2class'", ImageView.class);
    target.iv_badarrived_item_check2class = Utils.findRequiredViewAsType(source, R.id.iv_badarrived_item_check2class, "field 'iv_badarrived_item_check2class'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckClassDetailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind throw instead of running twice.
    this.target = null;

    // Nulling the fields drops the holder's references to the cell's views.
    target.ll_statu_arrived_check2class = null;
    target.ll_statu_leave_check2class = null;
    target.ll_line_item_check2class = null;
    target.iv_border_item_check2class = null;
    target.iv_head_item_check2class = null;
    target.tv_name_item_check2class = null;
    target.iv_arrived_item_check2class = null;
    target.iv_leave_item_check2class = null;
    target.iv_badleave_item_check2class = null;
    target.iv_badarrived_item_check2class = null;
  }
}
