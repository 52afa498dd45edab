/*
 * Wires the three EditText fields of AddOnlineMusicActivity to views with the matching ids. Each
 * field is assigned directly, so the fields must not be private. Unbinding nulls those fields and
 * the stored target, so the activity no longer holds the views.
 */
package com.bririrel.jsx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddOnlineMusicActivity_ViewBinding implements Unbinder {
  private AddOnlineMusicActivity target;

  @UiThread
  public AddOnlineMusicActivity_ViewBinding(AddOnlineMusicActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set or the
    // required-view lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOnlineMusicActivity_ViewBinding(AddOnlineMusicActivity target, View source) {
    this.target = target;

    target.etSongernameAddonline = Utils.findRequiredViewAsType(source, R.id.et_songername_addonline, "field 'etSongernameAddonline'", EditText.class);
    target.etNameAddonline = Utils.findRequiredViewAsType(source, R.id.et_name_addonline, "field 'etNameAddonline'", EditText.class);
    target.etUrlAddonline = Utils.findRequiredViewAsType(source, R.id.et_url_addonline, "field 'etUrlAddonline'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOnlineMusicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the null check and
    // throws instead of silently doing nothing.
    this.target = null;

    target.etSongernameAddonline = null;
    target.etNameAddonline = null;
    target.etUrlAddonline = null;
  }
}
