/*
 * Attaches two buttons, a linear layout and an XListView from the layout to fields of
 * AskLeaveChoiceNotificationTeacherActivity. Both buttons send their clicks to its onViewClicked.
 * unbind may run at most once; it nulls the four fields and removes both listeners.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

public class AskLeaveChoiceNotificationTeacherActivity_ViewBinding implements Unbinder {
  private AskLeaveChoiceNotificationTeacherActivity target;

  private View btnBackAskleavechoiceteacherView;

  private View btnSureAskleavechoiceteacherView;

  public AskLeaveChoiceNotificationTeacherActivity_ViewBinding(AskLeaveChoiceNotificationTeacherActivity target) {
    // The decor view covers the whole window, so lookups search everything the activity has
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  public AskLeaveChoiceNotificationTeacherActivity_ViewBinding(final AskLeaveChoiceNotificationTeacherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView checks both existence and type, and it keeps the raw
    // view for attaching the listener.
    view = Utils.findRequiredView(source, R.id.btn_back_askleavechoiceteacher, "field 'btnBackAskleavechoiceteacher' and method 'onViewClicked'");
    target.btnBackAskleavechoiceteacher = Utils.castView(view, R.id.btn_back_askleavechoiceteacher, "field 'btnBackAskleavechoiceteacher'", Button.class);
    btnBackAskleavechoiceteacherView = view;
    // Each click is forwarded with the view itself, leaving the handler to decide which button was
    // pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure_askleavechoiceteacher, "field 'btnSureAskleavechoiceteacher' and method 'onViewClicked'");
    target.btnSureAskleavechoiceteacher = Utils.castView(view, R.id.btn_sure_askleavechoiceteacher, "field 'btnSureAskleavechoiceteacher'", Button.class);
    btnSureAskleavechoiceteacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // No listener is attached to the layout or the list here, so unbind only needs to null their
    // fields.
    target.xlvAll = Utils.findRequiredViewAsType(source, R.id.xlv_all, "field 'xlvAll'", XListView.class);
  }

  @Override
  public void unbind() {
    AskLeaveChoiceNotificationTeacherActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackAskleavechoiceteacher = null;
    target.btnSureAskleavechoiceteacher = null;
    target.linearLayout = null;
    target.xlvAll = null;

    // Listeners are removed through the saved views, not through the target's fields, which were
    // just nulled.
    btnBackAskleavechoiceteacherView.setOnClickListener(null);
    btnBackAskleavechoiceteacherView = null;
    btnSureAskleavechoiceteacherView.setOnClickListener(null);
    btnSureAskleavechoiceteacherView = null;
  }
}
