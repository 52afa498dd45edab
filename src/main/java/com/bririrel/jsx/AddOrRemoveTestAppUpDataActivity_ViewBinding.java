/*
 * Binds views from an AddOrRemoveTestAppUpDataActivity layout into the activity's fields in Butter
 * Knife style. Clicks on the two push buttons and the history icon go to the activity's
 * onViewClicked. The constructor performs every lookup at once, and unbind reverses them and may
 * be called only once.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddOrRemoveTestAppUpDataActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the bindings as already released.
   */
  private AddOrRemoveTestAppUpDataActivity target;

  /**
   * Kept only so that unbind can detach this view's listener.
   */
  private View btnPushCurUserAddappupdataView;

  private View btnPushNotCurUserAddappupdataView;

  private View ivHistoryAddappupdataView;

  public AddOrRemoveTestAppUpDataActivity_ViewBinding(AddOrRemoveTestAppUpDataActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddOrRemoveTestAppUpDataActivity_ViewBinding(final AddOrRemoveTestAppUpDataActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type; the quoted
    // description names the field in that error.
    target.etPushNameAddappupdata = Utils.findRequiredViewAsType(source, R.id.et_push_name_addappupdata, "field 'etPushNameAddappupdata'", EditText.class);
    target.etPushPwdAddappupdata = Utils.findRequiredViewAsType(source, R.id.et_push_pwd_addappupdata, "field 'etPushPwdAddappupdata'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_push_cur_user_addappupdata, "field 'btnPushCurUserAddappupdata' and method 'onViewClicked'");
    target.btnPushCurUserAddappupdata = Utils.castView(view, R.id.btn_push_cur_user_addappupdata, "field 'btnPushCurUserAddappupdata'", Button.class);
    btnPushCurUserAddappupdataView = view;
    // Debounced listener that passes on the clicked view, so one onViewClicked serves all three
    // targets and must distinguish them by its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_push_not_cur_user_addappupdata, "field 'btnPushNotCurUserAddappupdata' and method 'onViewClicked'");
    target.btnPushNotCurUserAddappupdata = Utils.castView(view, R.id.btn_push_not_cur_user_addappupdata, "field 'btnPushNotCurUserAddappupdata'", Button.class);
    btnPushNotCurUserAddappupdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cb_is_add_addappupdata = Utils.findRequiredViewAsType(source, R.id.cb_is_add_addappupdata, "field 'cb_is_add_addappupdata'", CheckBox.class);
    // The history icon gets only a click handler and no activity field, so unbind has nothing to
    // null on the target for it.
    view = Utils.findRequiredView(source, R.id.iv_history_addappupdata, "method 'onViewClicked'");
    ivHistoryAddappupdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddOrRemoveTestAppUpDataActivity target = this.target;
    // A second unbind fails here instead of touching already released fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPushNameAddappupdata = null;
    target.etPushPwdAddappupdata = null;
    target.btnPushCurUserAddappupdata = null;
    target.btnPushNotCurUserAddappupdata = null;
    target.cb_is_add_addappupdata = null;

    // Removing the listeners stops late clicks from reaching an activity whose fields are now
    // null.
    btnPushCurUserAddappupdataView.setOnClickListener(null);
    btnPushCurUserAddappupdataView = null;
    btnPushNotCurUserAddappupdataView.setOnClickListener(null);
    btnPushNotCurUserAddappupdataView = null;
    ivHistoryAddappupdataView.setOnClickListener(null);
    ivHistoryAddappupdataView = null;
  }
}
