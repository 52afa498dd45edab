/*
 * Binds the fragment's progress bar and web view fields to views found by id in the inflated
 * layout, and clears them on unbind.
 */
package com.bririrel.jsx.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;
import com.tencent.smtt.sdk.WebView;

public class PostPreviewWebFragment_ViewBinding implements Unbinder {
  private PostPreviewWebFragment target;

  public PostPreviewWebFragment_ViewBinding(PostPreviewWebFragment target, View source) {
    this.target = target;

    target.pbPreview = Utils.findRequiredViewAsType(source, R.id.pb_preview, "field 'pbPreview'", ProgressBar.class);
    target.wvPostdetails2 = Utils.findRequiredViewAsType(source, R.id.wv_postdetails2, "field 'wvPostdetails2'", WebView.class);
  }

  @Override
  public void unbind() {
    PostPreviewWebFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbPreview = null;
    target.wvPostdetails2 = null;
  }
}
