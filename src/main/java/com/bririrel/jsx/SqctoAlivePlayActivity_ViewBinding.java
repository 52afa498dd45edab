/*
 * Butter Knife binding for SqctoAlivePlayActivity: the constructor looks up thirteen views by id
 * inside a source view and writes them into the activity's fields, casting where a type is given,
 * and unbind clears those fields again. Binding and unbinding happen once each, since after unbind
 * the binding holds no target.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.MyRelativeLayout;
import com.bririrel.jsx.view.TwoTextViewIcon;

public class SqctoAlivePlayActivity_ViewBinding implements Unbinder {
  private SqctoAlivePlayActivity target;

  /**
   * Uses the window's decor view as the search root, so it can only find views once the activity's
   * content view has been set.
   */
  public SqctoAlivePlayActivity_ViewBinding(SqctoAlivePlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SqctoAlivePlayActivity_ViewBinding(SqctoAlivePlayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name goes into that error message.
    target.mrl_alive = Utils.findRequiredViewAsType(source, R.id.mrl_alive, "field 'mrl_alive'", MyRelativeLayout.class);
    // These two are bound as plain View, with no cast.
    target.il_menu_sqctoalive = Utils.findRequiredView(source, R.id.il_menu_sqctoalive, "field 'il_menu_sqctoalive'");
    target.rl_title_sqctoalive = Utils.findRequiredView(source, R.id.rl_title_sqctoalive, "field 'rl_title_sqctoalive'");
    target.ttv_share_perview = Utils.findRequiredViewAsType(source, R.id.ttv_share_perview, "field 'ttv_share_perview'", TwoTextViewIcon.class);
    target.ttv_good_perview = Utils.findRequiredViewAsType(source, R.id.ttv_good_perview, "field 'ttv_good_perview'", TwoTextViewIcon.class);
    target.ttv_collect_perview = Utils.findRequiredViewAsType(source, R.id.ttv_collect_perview, "field 'ttv_collect_perview'", TwoTextViewIcon.class);
    target.ttv_scan_perview = Utils.findRequiredViewAsType(source, R.id.ttv_scan_perview, "field 'ttv_scan_perview'", TwoTextViewIcon.class);
    target.ttv_replay_perview = Utils.findRequiredViewAsType(source, R.id.ttv_replay_perview, "field 'ttv_replay_perview'", TwoTextViewIcon.class);
    target.tv_report_preview = Utils.findRequiredViewAsType(source, R.id.tv_report_preview, "field 'tv_report_preview'", TextView.class);
    target.iv_comment_sqctoalive = Utils.findRequiredViewAsType(source, R.id.iv_comment_sqctoalive, "field 'iv_comment_sqctoalive'", ImageView.class);
    target.rg_sqctoplay = Utils.findRequiredViewAsType(source, R.id.rg_sqctoplay, "field 'rg_sqctoplay'", RadioGroup.class);
    target.fl_sqctoalive = Utils.findRequiredViewAsType(source, R.id.fl_sqctoalive, "field 'fl_sqctoalive'", FrameLayout.class);
    target.tv_shareplatform_sqctoalive = Utils.findRequiredViewAsType(source, R.id.tv_shareplatform_sqctoalive, "field 'tv_shareplatform_sqctoalive'", TextView.class);
  }

  /**
   * Can be called once; a second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SqctoAlivePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated unbind detectable.
    this.target = null;

    target.mrl_alive = null;
    target.il_menu_sqctoalive = null;
    target.rl_title_sqctoalive = null;
    target.ttv_share_perview = null;
    target.ttv_good_perview = null;
    target.ttv_collect_perview = null;
    target.ttv_scan_perview = null;
    target.ttv_replay_perview = null;
    target.tv_report_preview = null;
    target.iv_comment_sqctoalive = null;
    target.rg_sqctoplay = null;
    target.fl_sqctoalive = null;
    target.tv_shareplatform_sqctoalive = null;
  }
}
