/*
 * Connects SelectClassForGetAttenMsgActivity to its views. The constructor looks up the required
 * list and two buttons in the source view, stores the list on the activity, and routes both button
 * clicks to target.onViewClicked through debouncing listeners. unbind may run only once; it clears
 * the activity field and both listeners, so the views stop pointing back at the activity.
 */
package com.bririrel.jsx;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

public class SelectClassForGetAttenMsgActivity_ViewBinding implements Unbinder {
  private SelectClassForGetAttenMsgActivity target;

  private View btnSureSelectclassforView;

  private View btnCancelSelectclassforView;

  public SelectClassForGetAttenMsgActivity_ViewBinding(SelectClassForGetAttenMsgActivity target) {
    // Uses the window's decor view as the source, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SelectClassForGetAttenMsgActivity_ViewBinding(final SelectClassForGetAttenMsgActivity target, View source) {
    this.target = target;

    View view;
    target.xlvSelectclassfor = Utils.findRequiredViewAsType(source, R.id.xlv_selectclassfor, "field 'xlvSelectclassfor'", XListView.class);
    // The buttons are kept only so unbind can remove their listeners; both call the same handler,
    // which tells them apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_sure_selectclassfor, "method 'onViewClicked'");
    btnSureSelectclassforView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_selectclassfor, "method 'onViewClicked'");
    btnCancelSelectclassforView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SelectClassForGetAttenMsgActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlvSelectclassfor = null;

    btnSureSelectclassforView.setOnClickListener(null);
    btnSureSelectclassforView = null;
    btnCancelSelectclassforView.setOnClickListener(null);
    btnCancelSelectclassforView = null;
  }
}
