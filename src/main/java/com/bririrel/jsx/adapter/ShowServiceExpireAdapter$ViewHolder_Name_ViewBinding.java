/*
 * Binds and releases ViewHolder_Name's single TextView. The constructor finds tv_name_serviceexp
 * in the row view, requiring it to exist, and unbind drops the reference.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class ShowServiceExpireAdapter$ViewHolder_Name_ViewBinding implements Unbinder {
  private ShowServiceExpireAdapter.ViewHolder_Name target;

  public ShowServiceExpireAdapter$ViewHolder_Name_ViewBinding(ShowServiceExpireAdapter.ViewHolder_Name target,
      View source) {
    this.target = target;

    target.tvNameServiceexp = Utils.findRequiredViewAsType(source, R.id.tv_name_serviceexp, "field 'tvNameServiceexp'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowServiceExpireAdapter.ViewHolder_Name target = this.target;
    // A repeated unbind throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameServiceexp = null;
  }
}
