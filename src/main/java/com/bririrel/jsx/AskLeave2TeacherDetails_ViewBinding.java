/*
 * Connects AskLeave2TeacherDetails to its layout in the ButterKnife style. The constructor finds
 * six views by id and assigns them to the activity's package-private fields. It also gives the
 * agree and refuse buttons debounced listeners that call onViewClicked. unbind undoes all of this
 * once, clearing the fields and listeners, and a second call throws.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AskLeave2TeacherDetails_ViewBinding implements Unbinder {
  private AskLeave2TeacherDetails target;

  private View view2131296397;

  private View view2131296383;

  public AskLeave2TeacherDetails_ViewBinding(AskLeave2TeacherDetails target) {
    // Searches the activity's whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AskLeave2TeacherDetails_ViewBinding(final AskLeave2TeacherDetails target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails if the view is missing or has the wrong type; the text names the field in
    // that error.
    target.tvLeaveNameDoTeacher = Utils.findRequiredViewAsType(source, R.id.tv_leave_name_do_teacher, "field 'tvLeaveNameDoTeacher'", TextView.class);
    target.tvAskNameDoTeacher = Utils.findRequiredViewAsType(source, R.id.tv_ask_name_do_teacher, "field 'tvAskNameDoTeacher'", TextView.class);
    target.tvReasonDoTeacher = Utils.findRequiredViewAsType(source, R.id.tv_reason_do_teacher, "field 'tvReasonDoTeacher'", TextView.class);
    target.tvStartimeDoTeacher = Utils.findRequiredViewAsType(source, R.id.tv_startime_do_teacher, "field 'tvStartimeDoTeacher'", TextView.class);
    target.tvEndtimeDoTeacher = Utils.findRequiredViewAsType(source, R.id.tv_endtime_do_teacher, "field 'tvEndtimeDoTeacher'", TextView.class);
    target.etDoTeacher = Utils.findRequiredViewAsType(source, R.id.et_do_teacher, "field 'etDoTeacher'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sure_do_teacher, "method 'onViewClicked'");
    // The button is kept so that unbind can remove its listener.
    view2131296397 = view;
    // The debounced listener ignores a rapid second tap, so one press gives one onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refused_do_teacher, "method 'onViewClicked'");
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AskLeave2TeacherDetails target = this.target;
    // target is cleared first, so a repeated unbind fails here instead of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeaveNameDoTeacher = null;
    target.tvAskNameDoTeacher = null;
    target.tvReasonDoTeacher = null;
    target.tvStartimeDoTeacher = null;
    target.tvEndtimeDoTeacher = null;
    target.etDoTeacher = null;

    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
  }
}
