/*
 * Copies five views from a view hierarchy into the fields of a GetMp42PlatformActivity: the cover
 * image, the start and select buttons, the progress bar and the progress text. unbind nulls them
 * all. The one-argument constructor binds against the window's decor view, and the target may be
 * unbound only once.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class GetMp42PlatformActivity_ViewBinding implements Unbinder {
  private GetMp42PlatformActivity target;

  public GetMp42PlatformActivity_ViewBinding(GetMp42PlatformActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GetMp42PlatformActivity_ViewBinding(GetMp42PlatformActivity target, View source) {
    this.target = target;

      // Each lookup throws when its id is missing or the view has the wrong type, so the
      // activity's layout must define all five ids.
      target.iv_mp4conver_getmp4 = Utils.findRequiredViewAsType(source, R.id.iv_mp4conver_getmp4, "field 'iv_mp4conver_getmp4'", SimpleDraweeView.class);
      target.btnStartload = Utils.findRequiredViewAsType(source, R.id.btn_startload_getmp4, "field 'btnStartload'", Button.class);
      target.btn_select_getmp4 = Utils.findRequiredViewAsType(source, R.id.btn_select_getmp4, "field 'btn_select_getmp4'", Button.class);
      target.pbGetmp4 = Utils.findRequiredViewAsType(source, R.id.pb_getmp4, "field 'pbGetmp4'", ProgressBar.class);
      target.tv_progress_getmp4 = Utils.findRequiredViewAsType(source, R.id.tv_progress_getmp4, "field 'tv_progress_getmp4'", TextView.class);
  }

  @Override
  public void unbind() {
    GetMp42PlatformActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    this.target = null;

      target.iv_mp4conver_getmp4 = null;
      target.btnStartload = null;
      target.btn_select_getmp4 = null;
      target.pbGetmp4 = null;
      target.tv_progress_getmp4 = null;
  }
}
