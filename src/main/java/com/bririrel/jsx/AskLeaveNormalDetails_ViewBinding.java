/*
 * Finds the six TextViews of AskLeaveNormalDetails by ID, inside a given root view or the window's
 * decor view, and assigns them to its fields. unbind nulls them again.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AskLeaveNormalDetails_ViewBinding implements Unbinder {
    private AskLeaveNormalDetails target;

    public AskLeaveNormalDetails_ViewBinding(AskLeaveNormalDetails target) {
        // With no root given, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public AskLeaveNormalDetails_ViewBinding(AskLeaveNormalDetails target, View source) {
        this.target = target;

        // Each lookup requires a view with that ID and type. The quoted field name appears in the
        // error raised when the view is missing or has another type.
        target.tvLeaveNameAskNormal = Utils.findRequiredViewAsType(source, R.id.tv_leave_name_ask_normal, "field 'tvLeaveNameAskNormal'", TextView.class);
        target.tvReasonAskNormal = Utils.findRequiredViewAsType(source, R.id.tv_reason_ask_normal, "field 'tvReasonAskNormal'", TextView.class);
        target.tvStartimeAskNormal = Utils.findRequiredViewAsType(source, R.id.tv_startime_ask_normal, "field 'tvStartimeAskNormal'", TextView.class);
        target.tvEndtimeAskNormal = Utils.findRequiredViewAsType(source, R.id.tv_endtime_ask_normal, "field 'tvEndtimeAskNormal'", TextView.class);
        target.tvDesAskNormal = Utils.findRequiredViewAsType(source, R.id.tv_des_ask_normal, "field 'tvDesAskNormal'", TextView.class);
        target.tvTeacherIdeaAskNormal = Utils.findRequiredViewAsType(source, R.id.tv_teacher_idea_ask_normal, "field 'tvTeacherIdeaAskNormal'", TextView.class);
    }

    @Override
    public void unbind() {
        AskLeaveNormalDetails target = this.target;
        // Clearing target before the fields means a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeaveNameAskNormal = null;
        target.tvReasonAskNormal = null;
        target.tvStartimeAskNormal = null;
        target.tvEndtimeAskNormal = null;
        target.tvDesAskNormal = null;
        target.tvTeacherIdeaAskNormal = null;
    }
}
