/*
 * Binds and releases the three views of ViewHolder_Service. The constructor requires the icon
 * SimpleDraweeView and the two TextViews to be present in the row view and casts each to its type.
 * unbind clears all three fields so the holder no longer references the row's widgets.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public class ShowServiceExpireAdapter$ViewHolder_Service_ViewBinding implements Unbinder {
  private ShowServiceExpireAdapter.ViewHolder_Service target;

  public ShowServiceExpireAdapter$ViewHolder_Service_ViewBinding(ShowServiceExpireAdapter.ViewHolder_Service target,
      View source) {
    this.target = target;

    target.iv_icon_showserivce = Utils.findRequiredViewAsType(source, R.id.iv_icon_showserivce, "field 'iv_icon_showserivce'", SimpleDraweeView.class);
    target.tv_name_showservice = Utils.findRequiredViewAsType(source, R.id.tv_name_showservice, "field 'tv_name_showservice'", TextView.class);
    target.tv_msg_showservice = Utils.findRequiredViewAsType(source, R.id.tv_msg_showservice, "field 'tv_msg_showservice'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowServiceExpireAdapter.ViewHolder_Service target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon_showserivce = null;
    target.tv_name_showservice = null;
    target.tv_msg_showservice = null;
  }
}
