/*
 * Connects the class-name text and the checkbox of a SelectClassForCreateNewAdapter.ViewHolder to
 * an inflated row, and nulls both on unbind.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class SelectClassForCreateNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectClassForCreateNewAdapter.ViewHolder target;

  public SelectClassForCreateNewAdapter$ViewHolder_ViewBinding(SelectClassForCreateNewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvNameSelectclassfor = Utils.findRequiredViewAsType(source, R.id.tv_name_selectclassfor, "field 'tvNameSelectclassfor'", TextView.class);
    // The checkbox id must resolve to a CheckBox, or the lookup throws with the quoted field named
    // in the message.
    target.cbSelectclassfor = Utils.findRequiredViewAsType(source, R.id.cb_selectclassfor, "field 'cbSelectclassfor'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SelectClassForCreateNewAdapter.ViewHolder target = this.target;
    // Calling unbind again throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameSelectclassfor = null;
    target.cbSelectclassfor = null;
  }
}
