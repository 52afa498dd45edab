/*
 * Connects ParentLeaveAskActivity to its layout: the constructor looks up each @BindView field by
 * ID and attaches the upload button's click to onViewClicked. unbind reverses this by clearing the
 * fields and removing the listener. Each lookup is required, so a layout that lacks one of these
 * IDs fails while binding instead of leaving a null field.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ParentLeaveAskActivity_ViewBinding implements Unbinder {
  private ParentLeaveAskActivity target;

  /**
   * Upload button, kept only so unbind can detach its listener.
   */
  private View view2131296405;

  public ParentLeaveAskActivity_ViewBinding(ParentLeaveAskActivity target) {
    // Binds against the window's decor view, so it only finds the views after setContentView,
    // which initView calls before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ParentLeaveAskActivity_ViewBinding(final ParentLeaveAskActivity target, View source) {
    this.target = target;

    View view;
    target.tvLeaveNameParentleaveask = Utils.findRequiredViewAsType(source, R.id.tv_leave_name_parentleaveask, "field 'tvLeaveNameParentleaveask'", TextView.class);
    target.tvTeacherParentleaveask = Utils.findRequiredViewAsType(source, R.id.tv_teacher_parentleaveask, "field 'tvTeacherParentleaveask'", TextView.class);
    target.etParentleaveask = Utils.findRequiredViewAsType(source, R.id.et_parentleaveask, "field 'etParentleaveask'", EditText.class);
    target.tvStarttimeParentleaveask = Utils.findRequiredViewAsType(source, R.id.tv_starttime_parentleaveask, "field 'tvStarttimeParentleaveask'", TextView.class);
    target.tvEndtimeParentleaveask = Utils.findRequiredViewAsType(source, R.id.tv_endtime_parentleaveask, "field 'tvEndtimeParentleaveask'", TextView.class);
    target.rg_parentleaveask = Utils.findRequiredViewAsType(source, R.id.rg_parentleaveask, "field 'rg_parentleaveask'", RadioGroup.class);
    target.tv_1_parentleaveask = Utils.findRequiredViewAsType(source, R.id.tv_1_parentleaveask, "field 'tv_1_parentleaveask'", TextView.class);
    target.tv_2_parentleaveask = Utils.findRequiredViewAsType(source, R.id.tv_2_parentleaveask, "field 'tv_2_parentleaveask'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_upload_paretleaveask, "method 'onViewClicked'");
    view2131296405 = view;
    // ButterKnife's debouncing listener drops near-simultaneous repeat clicks; upload() adds its
    // own five-second guard on top of it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ParentLeaveAskActivity target = this.target;
    // A second unbind throws because target was already cleared to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeaveNameParentleaveask = null;
    target.tvTeacherParentleaveask = null;
    target.etParentleaveask = null;
    target.tvStarttimeParentleaveask = null;
    target.tvEndtimeParentleaveask = null;
    target.rg_parentleaveask = null;
    target.tv_1_parentleaveask = null;
    target.tv_2_parentleaveask = null;

    // Removing the listener drops the button's reference to the activity through the anonymous
    // click listener.
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
  }
}
