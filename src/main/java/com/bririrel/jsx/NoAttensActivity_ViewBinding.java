/*
 * Sets NoAttensActivity's RecyclerView and TextView fields from views found by ID and clears them
 * again on unbind; no click listeners are involved.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NoAttensActivity_ViewBinding implements Unbinder {
  private NoAttensActivity target;

  public NoAttensActivity_ViewBinding(NoAttensActivity target) {
    // Searches for the IDs from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NoAttensActivity_ViewBinding(NoAttensActivity target, View source) {
    this.target = target;

    target.rcvNoattens = Utils.findRequiredViewAsType(source, R.id.rcv_noattens, "field 'rcvNoattens'", RecyclerView.class);
    // Required lookups throw when an ID is missing or the view has another type.
    target.tv_noattens = Utils.findRequiredViewAsType(source, R.id.tv_noattens, "field 'tv_noattens'", TextView.class);
  }

  @Override
  public void unbind() {
    NoAttensActivity target = this.target;
    // A second unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvNoattens = null;
    target.tv_noattens = null;
  }
}
