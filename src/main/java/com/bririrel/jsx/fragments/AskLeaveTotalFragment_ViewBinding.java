/*
 * Wires AskLeaveTotalFragment's five view fields to their views by ID and clears them again on
 * unbind. The constructor looks each one up in the given root view as its declared type, and
 * unbind drops the target reference before nulling the fields.
 */
package com.bririrel.jsx.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class AskLeaveTotalFragment_ViewBinding implements Unbinder {
  private AskLeaveTotalFragment target;

  public AskLeaveTotalFragment_ViewBinding(AskLeaveTotalFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or a wrong type fails here, with the field name in
    // the message.
    target.rgTitleLeave = Utils.findRequiredViewAsType(source, R.id.rg_title_leave, "field 'rgTitleLeave'", RadioGroup.class);
    target.btnLeave = Utils.findRequiredViewAsType(source, R.id.btn_leave, "field 'btnLeave'", Button.class);
    target.rb1TitleLeave = Utils.findRequiredViewAsType(source, R.id.rb_1_title_leave, "field 'rb1TitleLeave'", RadioButton.class);
    target.rb2TitleLeave = Utils.findRequiredViewAsType(source, R.id.rb_2_title_leave, "field 'rb2TitleLeave'", RadioButton.class);
    target.rb3TitleLeave = Utils.findRequiredViewAsType(source, R.id.rb_3_title_leave, "field 'rb3TitleLeave'", RadioButton.class);
  }

  @Override
  public void unbind() {
    AskLeaveTotalFragment target = this.target;
    // Because target is nulled below, a second unbind on this binding throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTitleLeave = null;
    target.btnLeave = null;
    target.rb1TitleLeave = null;
    target.rb2TitleLeave = null;
    target.rb3TitleLeave = null;
  }
}
