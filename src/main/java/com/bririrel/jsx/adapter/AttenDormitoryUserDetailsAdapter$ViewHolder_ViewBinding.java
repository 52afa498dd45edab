/*
 * Connects a dormitory detail row's table item, name text and horizontal scroll view to the fields
 * of an AttenDormitoryUserDetailsAdapter.ViewHolder. Each view is found by id and cast to its
 * field type. A missing view fails while binding, with an error that names the field. unbind drops
 * the holder reference and sets all three fields to null. A second call throws, because the
 * reference is already null.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;
import com.bririrel.jsx.view.AttenTableViewItem;
import com.bririrel.jsx.view.MyHScrollView;

public class AttenDormitoryUserDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AttenDormitoryUserDetailsAdapter.ViewHolder target;

  public AttenDormitoryUserDetailsAdapter$ViewHolder_ViewBinding(
      AttenDormitoryUserDetailsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.atvtItemDormitory = Utils.findRequiredViewAsType(source, R.id.atvt_item_dormitory, "field 'atvtItemDormitory'", AttenTableViewItem.class);
    target.tv_name_item_dormitory = Utils.findRequiredViewAsType(source, R.id.tv_name_item_dormitory, "field 'tv_name_item_dormitory'", TextView.class);
    target.listHorizontalScrol = Utils.findRequiredViewAsType(source, R.id.listHorizontalScrol, "field 'listHorizontalScrol'", MyHScrollView.class);
  }

  @Override
  public void unbind() {
    AttenDormitoryUserDetailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above catches repeated calls.
    this.target = null;

    target.atvtItemDormitory = null;
    target.tv_name_item_dormitory = null;
    target.listHorizontalScrol = null;
  }
}
