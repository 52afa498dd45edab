/*
 * Connects ReChargeActivity's annotated fields to views in a given root and wires the recharge
 * button to onViewClicked. unbind releases every reference it set.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReChargeActivity_ViewBinding implements Unbinder {
  private ReChargeActivity target;

  private View btnRechargeView;

  public ReChargeActivity_ViewBinding(ReChargeActivity target) {
    // Uses the window's decor view, so the activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ReChargeActivity_ViewBinding(final ReChargeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.tvStudentRecharge = Utils.findRequiredViewAsType(source, R.id.tv_student_recharge, "field 'tvStudentRecharge'", TextView.class);
    target.tvSchoolNameRecharge = Utils.findRequiredViewAsType(source, R.id.tv_school_name_recharge, "field 'tvSchoolNameRecharge'", TextView.class);
    target.tv_id_card_recharge = Utils.findRequiredViewAsType(source, R.id.tv_id_card_recharge, "field 'tv_id_card_recharge'", TextView.class);
    target.rbHalfRecharge = Utils.findRequiredViewAsType(source, R.id.rb_half_recharge, "field 'rbHalfRecharge'", RadioButton.class);
    target.tv_need_money_recharge = Utils.findRequiredViewAsType(source, R.id.tv_need_money_recharge, "field 'tv_need_money_recharge'", TextView.class);
    target.rb1Charge = Utils.findRequiredViewAsType(source, R.id.rb_1_charge, "field 'rb1Charge'", RadioButton.class);
    target.rb2Charge = Utils.findRequiredViewAsType(source, R.id.rb_2_charge, "field 'rb2Charge'", RadioButton.class);
    target.rb3Charge = Utils.findRequiredViewAsType(source, R.id.rb_3_charge, "field 'rb3Charge'", RadioButton.class);
    target.rb4Charge = Utils.findRequiredViewAsType(source, R.id.rb_4_charge, "field 'rb4Charge'", RadioButton.class);
    target.rb5Charge = Utils.findRequiredViewAsType(source, R.id.rb_5_charge, "field 'rb5Charge'", RadioButton.class);
    target.rb6Charge = Utils.findRequiredViewAsType(source, R.id.rb_6_charge, "field 'rb6Charge'", RadioButton.class);
    View view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onViewClicked'");
    btnRechargeView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so rapid taps do not
    // start several orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReChargeActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStudentRecharge = null;
    target.tvSchoolNameRecharge = null;
    target.tv_id_card_recharge = null;
    target.rbHalfRecharge = null;
    target.tv_need_money_recharge = null;
    target.rb1Charge = null;
    target.rb2Charge = null;
    target.rb3Charge = null;
    target.rb4Charge = null;
    target.rb5Charge = null;
    target.rb6Charge = null;

    // Detaching the listener stops the button from holding the activity through the click
    // callback.
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
  }
}
