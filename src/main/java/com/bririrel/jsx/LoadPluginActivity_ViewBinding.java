/*
 * Wires the title text, progress bar and percentage text of LoadPluginActivity to views with the
 * matching ids, and clears them on unbind. Each field is assigned directly, so those fields cannot
 * be private.
 */
package com.bririrel.jsx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoadPluginActivity_ViewBinding implements Unbinder {
  private LoadPluginActivity target;

  @UiThread
  public LoadPluginActivity_ViewBinding(LoadPluginActivity target) {
    // Searches the window's decor view, so the activity's content must already be attached when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadPluginActivity_ViewBinding(LoadPluginActivity target, View source) {
    this.target = target;

    target.tvTitleLoad = Utils.findRequiredViewAsType(source, R.id.tv_title_load, "field 'tvTitleLoad'", TextView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.tvPrecentLoad = Utils.findRequiredViewAsType(source, R.id.tv_precent_load, "field 'tvPrecentLoad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadPluginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a repeated unbind throws rather than clearing fields twice.
    this.target = null;

    target.tvTitleLoad = null;
    target.pbLoad = null;
    target.tvPrecentLoad = null;
  }
}
