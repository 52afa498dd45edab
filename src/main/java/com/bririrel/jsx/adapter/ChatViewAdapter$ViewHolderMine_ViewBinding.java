/*
 * Wires the views of one outgoing chat row into a ChatViewAdapter.ViewHolderMine and clears them
 * again. The constructor looks up thirteen views by resource id in the inflated row and stores
 * each in the matching holder field. unbind nulls the same fields and drops the held target, so it
 * can succeed only once per binding.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public class ChatViewAdapter$ViewHolderMine_ViewBinding implements Unbinder {
  /**
   * Holder being filled. The constructor sets it and unbind resets it to null, which unbind then
   * uses to detect a second call.
   */
  private ChatViewAdapter.ViewHolderMine target;

  public ChatViewAdapter$ViewHolderMine_ViewBinding(ChatViewAdapter.ViewHolderMine target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife's findRequiredViewAsType throws if the id is missing
    // from the row or has another type, and the quoted text names the field in that error. A
    // layout change that drops an id therefore fails at bind time.
    target.r_iv_head = Utils.findRequiredViewAsType(source, R.id.r_iv_head, "field 'r_iv_head'", SimpleDraweeView.class);
    target.r_iv_video = Utils.findRequiredViewAsType(source, R.id.r_iv_video, "field 'r_iv_video'", SimpleDraweeView.class);
    target.r_tv_video_size = Utils.findRequiredViewAsType(source, R.id.r_tv_video_size, "field 'r_tv_video_size'", TextView.class);
    target.r_tv_video_time = Utils.findRequiredViewAsType(source, R.id.r_tv_video_time, "field 'r_tv_video_time'", TextView.class);
    target.r_rl_video = Utils.findRequiredViewAsType(source, R.id.r_rl_video, "field 'r_rl_video'", RelativeLayout.class);
    target.r_tv_voice_time = Utils.findRequiredViewAsType(source, R.id.r_tv_voice_time, "field 'r_tv_voice_time'", TextView.class);
    target.r_iv_voice = Utils.findRequiredViewAsType(source, R.id.r_iv_voice, "field 'r_iv_voice'", ImageView.class);
    target.r_rl_voice = Utils.findRequiredViewAsType(source, R.id.r_rl_voice, "field 'r_rl_voice'", RelativeLayout.class);
    target.r_iv_pic = Utils.findRequiredViewAsType(source, R.id.r_iv_pic, "field 'r_iv_pic'", SimpleDraweeView.class);
    target.r_tv_msg = Utils.findRequiredViewAsType(source, R.id.r_tv_msg, "field 'r_tv_msg'", TextView.class);
    target.r_pb_chack = Utils.findRequiredViewAsType(source, R.id.r_pb_chack, "field 'r_pb_chack'", ProgressBar.class);
    target.r_iv_error = Utils.findRequiredViewAsType(source, R.id.r_iv_error, "field 'r_iv_error'", ImageView.class);
    target.tv_msg_time = Utils.findRequiredViewAsType(source, R.id.tv_msg_time, "field 'tv_msg_time'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatViewAdapter.ViewHolderMine target = this.target;
    // A repeated unbind finds target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so a field added to one list must
    // be added to the other.
    target.r_iv_head = null;
    target.r_iv_video = null;
    target.r_tv_video_size = null;
    target.r_tv_video_time = null;
    target.r_rl_video = null;
    target.r_tv_voice_time = null;
    target.r_iv_voice = null;
    target.r_rl_voice = null;
    target.r_iv_pic = null;
    target.r_tv_msg = null;
    target.r_pb_chack = null;
    target.r_iv_error = null;
    target.tv_msg_time = null;
  }
}
