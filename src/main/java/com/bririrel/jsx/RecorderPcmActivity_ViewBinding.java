/*
 * Fills six view fields of a RecorderPcmActivity from a root view and later clears them again. One
 * constructor searches the activity's window decor view, and the other searches a given view.
 * unbind() clears the fields and this binder's reference to the activity, so it can only run once.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.view.AudioWaterView;

public class RecorderPcmActivity_ViewBinding implements Unbinder {
  private RecorderPcmActivity target;

  /**
   * The decor view is used as the search root, so the activity's layout must already be set before
   * this constructor runs, or the required lookups below fail.
   */
  public RecorderPcmActivity_ViewBinding(RecorderPcmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecorderPcmActivity_ViewBinding(RecorderPcmActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class throws at bind time
    // rather than leaving a null field.
    target.awvVoicePcm = Utils.findRequiredViewAsType(source, R.id.awv_voice_pcm, "field 'awvVoicePcm'", AudioWaterView.class);
    target.ivRecorderPcm = Utils.findRequiredViewAsType(source, R.id.iv_recorder_pcm, "field 'ivRecorderPcm'", ImageView.class);
    target.ivSavePcm = Utils.findRequiredViewAsType(source, R.id.iv_save_pcm, "field 'ivSavePcm'", ImageView.class);
    target.tvTimePcm = Utils.findRequiredViewAsType(source, R.id.tv_time_pcm, "field 'tvTimePcm'", TextView.class);
    target.iv_list_pcm = Utils.findRequiredViewAsType(source, R.id.iv_list_pcm, "field 'iv_list_pcm'", ImageView.class);
    target.tv_doing_allactivity = Utils.findRequiredViewAsType(source, R.id.tv_doing_allactivity, "field 'tv_doing_allactivity'", TextView.class);
  }

  @Override
  public void unbind() {
    RecorderPcmActivity target = this.target;
    // A second unbind() throws because the reference to the activity was already cleared by the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.awvVoicePcm = null;
    target.ivRecorderPcm = null;
    target.ivSavePcm = null;
    target.tvTimePcm = null;
    target.iv_list_pcm = null;
    target.tv_doing_allactivity = null;
  }
}
