/*
 * Fills an upload-list ViewHolder with the six views of one row, looking each up by id inside the
 * source view, and clears those fields on unbind. Utils.findRequiredViewAsType fails with an
 * exception naming the field when an id is missing or a view has another type, so the row layout
 * must hold all six.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public class PostUploadListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PostUploadListAdapter.ViewHolder target;

  public PostUploadListAdapter$ViewHolder_ViewBinding(PostUploadListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookups run in the constructor, so the holder's fields are ready as soon as this object
    // exists.
    target.sdvThumbPostUploadList = Utils.findRequiredViewAsType(source, R.id.sdv_thumb_post_upload_list, "field 'sdvThumbPostUploadList'", SimpleDraweeView.class);
    target.tvTitlePostUploadList = Utils.findRequiredViewAsType(source, R.id.tv_title_post_upload_list, "field 'tvTitlePostUploadList'", TextView.class);
    target.tvStatusPostUploadList = Utils.findRequiredViewAsType(source, R.id.tv_status_post_upload_list, "field 'tvStatusPostUploadList'", TextView.class);
    target.ivDelPostUploadList = Utils.findRequiredViewAsType(source, R.id.iv_del_post_upload_list, "field 'ivDelPostUploadList'", ImageView.class);
    target.btnRetryPostUploadList = Utils.findRequiredViewAsType(source, R.id.btn_retry_post_upload_list, "field 'btnRetryPostUploadList'", Button.class);
    target.iv_is_video_post_upload_list = Utils.findRequiredViewAsType(source, R.id.iv_is_video_post_upload_list, "field 'iv_is_video_post_upload_list'", ImageView.class);
  }

  @Override
  public void unbind() {
    PostUploadListAdapter.ViewHolder target = this.target;
    // target is set to null before the fields are cleared, so unbinding twice throws here instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvThumbPostUploadList = null;
    target.tvTitlePostUploadList = null;
    target.tvStatusPostUploadList = null;
    target.ivDelPostUploadList = null;
    target.btnRetryPostUploadList = null;
    target.iv_is_video_post_upload_list = null;
  }
}
