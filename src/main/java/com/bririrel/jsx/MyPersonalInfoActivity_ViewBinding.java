/*
 * Connects MyPersonalInfoActivity's annotated fields to views found by ID under a root view.
 * Clicks on tv_name_personal and ll_birthday_baby are routed to onViewClicked through debouncing
 * listeners. unbind reverses this by clearing the fields and removing both listeners, and it may
 * run only once per binding.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyPersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MyPersonalInfoActivity target;

  /**
   * This and llBirthdayBabyView are kept only so unbind can remove their click listeners again.
   */
  private View tvNamePersonalView;

  private View llBirthdayBabyView;

  public MyPersonalInfoActivity_ViewBinding(MyPersonalInfoActivity target) {
    // Uses the activity's window decor view as the root to search for IDs.
    this(target, target.getWindow().getDecorView());
  }

  public MyPersonalInfoActivity_ViewBinding(final MyPersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the ID is missing or the view has
    // another type.
    target.tvCurschoolPersonal = Utils.findRequiredViewAsType(source, R.id.tv_curschool_personal, "field 'tvCurschoolPersonal'", TextView.class);
    target.rbSexBPersonal = Utils.findRequiredViewAsType(source, R.id.rb_sex_b_personal, "field 'rbSexBPersonal'", RadioButton.class);
    target.rbSexGPersonal = Utils.findRequiredViewAsType(source, R.id.rb_sex_g_personal, "field 'rbSexGPersonal'", RadioButton.class);
    target.tvBirthdayBaby = Utils.findRequiredViewAsType(source, R.id.tv_brithday_baby, "field 'tvBirthdayBaby'", TextView.class);
    // A single lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_name_personal, "field 'tvNamePersonal' and method 'onViewClicked'");
    target.tvNamePersonal = Utils.castView(view, R.id.tv_name_personal, "field 'tvNamePersonal'", TextView.class);
    tvNamePersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This view gets only a listener; no field holds it.
    view = Utils.findRequiredView(source, R.id.ll_birthday_baby, "method 'onViewClicked'");
    llBirthdayBabyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyPersonalInfoActivity target = this.target;
    // A second unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurschoolPersonal = null;
    target.rbSexBPersonal = null;
    target.rbSexGPersonal = null;
    target.tvBirthdayBaby = null;
    target.tvNamePersonal = null;

    // Removes the listeners so the views no longer call back into the released activity.
    tvNamePersonalView.setOnClickListener(null);
    tvNamePersonalView = null;
    llBirthdayBabyView.setOnClickListener(null);
    llBirthdayBabyView = null;
  }
}
