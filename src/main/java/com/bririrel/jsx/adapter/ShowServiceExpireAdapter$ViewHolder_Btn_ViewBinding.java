/*
 * Binds and releases ViewHolder_Btn's single Button. The constructor looks up btn_serviceexp in
 * the row view and fails if it is missing, and unbind clears the field.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class ShowServiceExpireAdapter$ViewHolder_Btn_ViewBinding implements Unbinder {
  private ShowServiceExpireAdapter.ViewHolder_Btn target;

  public ShowServiceExpireAdapter$ViewHolder_Btn_ViewBinding(ShowServiceExpireAdapter.ViewHolder_Btn target,
      View source) {
    this.target = target;

    target.btn_serviceexp = Utils.findRequiredViewAsType(source, R.id.btn_serviceexp, "field 'btn_serviceexp'", Button.class);
  }

  @Override
  public void unbind() {
    ShowServiceExpireAdapter.ViewHolder_Btn target = this.target;
    // Because the target is nulled on the first unbind, a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_serviceexp = null;
  }
}
