/*
 * Connects the view fields of a PostPreview2 instance to the views in its layout, and later
 * disconnects them. The constructor looks up eighteen IDs under a root view using ButterKnife's
 * Utils, casts most of them to their widget types, and writes each one straight into the target's
 * field. unbind clears those same eighteen fields and drops the target reference. The binding
 * holds the target between these two calls, so unbind can run only once after construction.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.view.TwoTextViewIcon;
import com.tencent.smtt.sdk.WebView;

public class PostPreview2_ViewBinding implements Unbinder {
  /**
   * Holds the bound instance until unbind; null marks that the bindings have been cleared.
   */
  private PostPreview2 target;

  /**
   * Uses the window's decor view as the search root, so the layout holding these IDs needs to be
   * in the window before this constructor runs.
   */
  public PostPreview2_ViewBinding(PostPreview2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: ButterKnife throws IllegalStateException naming the field when an ID
   * is missing. A layout that drops any of these IDs therefore fails here, and the fields assigned
   * before the failing lookup stay set.
   */
  public PostPreview2_ViewBinding(PostPreview2 target, View source) {
    this.target = target;

    target.wv_postdetails2 = Utils.findRequiredViewAsType(source, R.id.wv_postdetails2, "field 'wv_postdetails2'", WebView.class);
    target.iv_special_postdetails2 = Utils.findRequiredViewAsType(source, R.id.iv_special_postdetails2, "field 'iv_special_postdetails2'", ImageView.class);
    target.mrv_postdetails2 = Utils.findRequiredViewAsType(source, R.id.mrv_postdetails2, "field 'mrv_postdetails2'", RecyclerView.class);
    target.ttv_share_perview = Utils.findRequiredViewAsType(source, R.id.ttv_share_perview, "field 'ttv_share_perview'", TwoTextViewIcon.class);
    target.ttv_good_perview = Utils.findRequiredViewAsType(source, R.id.ttv_good_perview, "field 'ttv_good_perview'", TwoTextViewIcon.class);
    target.ttv_collect_perview = Utils.findRequiredViewAsType(source, R.id.ttv_collect_perview, "field 'ttv_collect_perview'", TwoTextViewIcon.class);
    target.ttv_scan_perview = Utils.findRequiredViewAsType(source, R.id.ttv_scan_perview, "field 'ttv_scan_perview'", TwoTextViewIcon.class);
    target.ttv_replay_perview = Utils.findRequiredViewAsType(source, R.id.ttv_replay_perview, "field 'ttv_replay_perview'", TwoTextViewIcon.class);
    // The only lookup with no type cast, so this ID may be any kind of View.
    target.il_menu_postperview = Utils.findRequiredView(source, R.id.il_menu_postperview, "field 'il_menu_postperview'");
    target.pb_preview = Utils.findRequiredViewAsType(source, R.id.pb_preview, "field 'pb_preview'", ProgressBar.class);
    target.tv_addspecial_preview = Utils.findRequiredViewAsType(source, R.id.tv_addspecial_preview, "field 'tv_addspecial_preview'", TextView.class);
    target.tv_edit_preview = Utils.findRequiredViewAsType(source, R.id.tv_edit_preview, "field 'tv_edit_preview'", TextView.class);
    target.iv_comment_preview = Utils.findRequiredViewAsType(source, R.id.iv_comment_preview, "field 'iv_comment_preview'", ImageView.class);
    target.tv_shareplatform_preview = Utils.findRequiredViewAsType(source, R.id.tv_shareplatform_preview, "field 'tv_shareplatform_preview'", TextView.class);
    target.tv_report_preview = Utils.findRequiredViewAsType(source, R.id.tv_report_preview, "field 'tv_report_preview'", TextView.class);
    target.ll_checkclassmsg_preview = Utils.findRequiredViewAsType(source, R.id.ll_checkclassmsg_preview, "field 'll_checkclassmsg_preview'", LinearLayout.class);
    target.tv_agree_checkclassmsg_preview = Utils.findRequiredViewAsType(source, R.id.tv_agree_checkclassmsg_preview, "field 'tv_agree_checkclassmsg_preview'", TextView.class);
    target.tv_disagree_checkclassmsg_preview = Utils.findRequiredViewAsType(source, R.id.tv_disagree_checkclassmsg_preview, "field 'tv_disagree_checkclassmsg_preview'", TextView.class);
  }

  @Override
  public void unbind() {
    // Keeps a local reference so the fields can still be cleared after this.target is nulled.
    PostPreview2 target = this.target;
    // A second call throws instead of passing silently, so each binding gets exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the view references so the target no longer keeps the layout alive. This
    // list must stay in step with the constructor's assignments.
    target.wv_postdetails2 = null;
    target.iv_special_postdetails2 = null;
    target.mrv_postdetails2 = null;
    target.ttv_share_perview = null;
    target.ttv_good_perview = null;
    target.ttv_collect_perview = null;
    target.ttv_scan_perview = null;
    target.ttv_replay_perview = null;
    target.il_menu_postperview = null;
    target.pb_preview = null;
    target.tv_addspecial_preview = null;
    target.tv_edit_preview = null;
    target.iv_comment_preview = null;
    target.tv_shareplatform_preview = null;
    target.tv_report_preview = null;
    target.ll_checkclassmsg_preview = null;
    target.tv_agree_checkclassmsg_preview = null;
    target.tv_disagree_checkclassmsg_preview = null;
  }
}
