/*
 * Wires an AliveRecorderSetting screen: two text views go into its fields, and the quality row and
 * the continue button forward clicks to its onViewClicked. unbind clears both fields and both
 * listeners, and it fails if run twice.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AliveRecorderSetting_ViewBinding implements Unbinder {
  private AliveRecorderSetting target;

  private View llQualityRecordersettingView;

  private View btnContinueRecorderseetingView;

  public AliveRecorderSetting_ViewBinding(AliveRecorderSetting target) {
    // Binds against the whole window content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  public AliveRecorderSetting_ViewBinding(final AliveRecorderSetting target, View source) {
    this.target = target;

    View view;
    target.tvFreeRecorderseeting = Utils.findRequiredViewAsType(source, R.id.tv_free_recorderseeting, "field 'tvFreeRecorderseeting'", TextView.class);
    target.tvQualityRecorderseeting = Utils.findRequiredViewAsType(source, R.id.tv_quality_recorderseeting, "field 'tvQualityRecorderseeting'", TextView.class);
    // Only a listener is attached here; the row has no field on the target.
    view = Utils.findRequiredView(source, R.id.ll_quality_recordersetting, "method 'onViewClicked'");
    llQualityRecordersettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue_recorderseeting, "method 'onViewClicked'");
    btnContinueRecorderseetingView = view;
    // Both clicks reach the same handler, with the clicked view as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AliveRecorderSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreeRecorderseeting = null;
    target.tvQualityRecorderseeting = null;

    // The saved row and button references exist only so that their listeners can be detached here.
    llQualityRecordersettingView.setOnClickListener(null);
    llQualityRecordersettingView = null;
    btnContinueRecorderseetingView.setOnClickListener(null);
    btnContinueRecorderseetingView = null;
  }
}
