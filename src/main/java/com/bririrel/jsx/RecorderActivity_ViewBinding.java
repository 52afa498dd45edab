/*
 * Assigns nine view fields of RecorderActivity by id from a view tree, and nulls them again when
 * unbind is called. The one-argument constructor uses the activity window's decor view as the
 * tree. The fields are reached directly on the target, so they must not be private there. unbind
 * may be called only once per binding instance.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RecorderActivity_ViewBinding implements Unbinder {
  private RecorderActivity target;

  public RecorderActivity_ViewBinding(RecorderActivity target) {
    // The decor view covers the whole window, so the ids can come from any part of the content.
    this(target, target.getWindow().getDecorView());
  }

  public RecorderActivity_ViewBinding(RecorderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the found view is not the expected
    // type, naming the field in quotes. The layout must contain all nine ids with matching view
    // types.
    target.tv_time_aliverecord = Utils.findRequiredViewAsType(source, R.id.tv_time_aliverecord, "field 'tv_time_aliverecord'", TextView.class);
    target.iv_networkstate_aliverecord = Utils.findRequiredViewAsType(source, R.id.iv_networkstate_aliverecord, "field 'iv_networkstate_aliverecord'", ImageView.class);
    target.iv_screen_aliverecord = Utils.findRequiredViewAsType(source, R.id.iv_screen_aliverecord, "field 'iv_screen_aliverecord'", ImageView.class);
    target.iv_play_aliverecord = Utils.findRequiredViewAsType(source, R.id.iv_play_aliverecord, "field 'iv_play_aliverecord'", ImageView.class);
    target.ll_main_aliverecord = Utils.findRequiredViewAsType(source, R.id.ll_main_aliverecord, "field 'll_main_aliverecord'", LinearLayout.class);
    target.tv_log_aliverecord = Utils.findRequiredViewAsType(source, R.id.tv_log_aliverecord, "field 'tv_log_aliverecord'", TextView.class);
    target.ll_back_aliverecord = Utils.findRequiredViewAsType(source, R.id.ll_back_aliverecord, "field 'll_back_aliverecord'", LinearLayout.class);
    target.iv_fouse_aliverecord = Utils.findRequiredViewAsType(source, R.id.iv_fouse_aliverecord, "field 'iv_fouse_aliverecord'", ImageView.class);
    target.tv_fps_aliverecord = Utils.findRequiredViewAsType(source, R.id.tv_fps_aliverecord, "field 'tv_fps_aliverecord'", TextView.class);
  }

  @Override
  public void unbind() {
    RecorderActivity target = this.target;
    // target is captured and then cleared, so a second unbind fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity keeps no references to its views after unbind.
    target.tv_time_aliverecord = null;
    target.iv_networkstate_aliverecord = null;
    target.iv_screen_aliverecord = null;
    target.iv_play_aliverecord = null;
    target.ll_main_aliverecord = null;
    target.tv_log_aliverecord = null;
    target.ll_back_aliverecord = null;
    target.iv_fouse_aliverecord = null;
    target.tv_fps_aliverecord = null;
  }
}
