/*
 * Sets and clears the title text view of a SelectClassForCreateNewAdapter.ViewHolder_title, the
 * holder used for heading rows.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class SelectClassForCreateNewAdapter$ViewHolder_title_ViewBinding implements Unbinder {
  private SelectClassForCreateNewAdapter.ViewHolder_title target;

  public SelectClassForCreateNewAdapter$ViewHolder_title_ViewBinding(SelectClassForCreateNewAdapter.ViewHolder_title target,
      View source) {
    this.target = target;

    // The heading layout must have a TextView with this id, or construction throws with the quoted
    // field named.
    target.tvTitleSelectclassnew = Utils.findRequiredViewAsType(source, R.id.tv_title_selectclassnew, "field 'tvTitleSelectclassnew'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectClassForCreateNewAdapter.ViewHolder_title target = this.target;
    // A second unbind throws because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleSelectclassnew = null;
  }
}
