/*
 * Binds the twelve child views of a ChatViewAdapter.ViewHolderOther chat row to the holder's
 * fields, and later clears them. The constructor looks up each view in the row by resource id,
 * casts it, and stores it straight into the holder. unbind then drops every one of those
 * references. The binding keeps the holder in its own field until unbind runs. unbind works once
 * per binding: a second call throws because the stored holder is already null.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public class ChatViewAdapter$ViewHolderOther_ViewBinding implements Unbinder {
   /**
    * Holds the bound holder until unbind. A null value means the bindings were already cleared,
    * and the next unbind call throws.
    */
   private ChatViewAdapter.ViewHolderOther target;

   public ChatViewAdapter$ViewHolderOther_ViewBinding(ChatViewAdapter.ViewHolderOther target, View view) {
      this.target = target;
      // Each lookup finds the view by id inside the given row view and casts it to the stated
      // class. The quoted field name is only used in the exception that ButterKnife raises when
      // the id is absent or the view has another type.
      target.l_iv_head = (SimpleDraweeView)Utils.findRequiredViewAsType(view, R.id.l_iv_head, "field 'l_iv_head'", SimpleDraweeView.class);
      target.l_tv_displayname = (TextView)Utils.findRequiredViewAsType(view, R.id.l_tv_displayname, "field 'l_tv_displayname'", TextView.class);
      target.l_iv_video = (SimpleDraweeView)Utils.findRequiredViewAsType(view, R.id.l_iv_video, "field 'l_iv_video'", SimpleDraweeView.class);
      target.l_tv_video_size = (TextView)Utils.findRequiredViewAsType(view, R.id.l_tv_video_size, "field 'l_tv_video_size'", TextView.class);
      target.l_tv_video_time = (TextView)Utils.findRequiredViewAsType(view, R.id.l_tv_video_time, "field 'l_tv_video_time'", TextView.class);
      target.l_rl_video = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.l_rl_video, "field 'l_rl_video'", RelativeLayout.class);
      target.l_iv_voice = (ImageView)Utils.findRequiredViewAsType(view, R.id.l_iv_voice, "field 'l_iv_voice'", ImageView.class);
      target.l_tv_voice_time = (TextView)Utils.findRequiredViewAsType(view, R.id.l_tv_voice_time, "field 'l_tv_voice_time'", TextView.class);
      target.l_rl_voice = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.l_rl_voice, "field 'l_rl_voice'", RelativeLayout.class);
      target.l_iv_pic = (SimpleDraweeView)Utils.findRequiredViewAsType(view, R.id.l_iv_pic, "field 'l_iv_pic'", SimpleDraweeView.class);
      target.l_tv_msg = (TextView)Utils.findRequiredViewAsType(view, R.id.l_tv_msg, "field 'l_tv_msg'", TextView.class);
      target.tv_msg_time = (TextView)Utils.findRequiredViewAsType(view, R.id.tv_msg_time, "field 'tv_msg_time'", TextView.class);
   }

   @Override
   public void unbind() {
      // Kept in a local variable so the holder's fields can still be cleared after this.target is
      // set to null below.
      ChatViewAdapter.ViewHolderOther target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Nulled before the fields are cleared, so any later unbind call reaches the
         // IllegalStateException above instead of clearing twice.
         this.target = null;
         // From here on, every field assigned in the constructor is set back to null, so the
         // holder no longer references the row's views.
         target.l_iv_head = null;
         target.l_tv_displayname = null;
         target.l_iv_video = null;
         target.l_tv_video_size = null;
         target.l_tv_video_time = null;
         target.l_rl_video = null;
         target.l_iv_voice = null;
         target.l_tv_voice_time = null;
         target.l_rl_voice = null;
         target.l_iv_pic = null;
         target.l_tv_msg = null;
         target.tv_msg_time = null;
      }
   }
}
