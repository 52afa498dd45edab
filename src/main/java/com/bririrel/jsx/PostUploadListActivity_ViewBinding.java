/*
 * Binds the activity's list and task-count views from a source view and clears them again on
 * unbind.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

public class PostUploadListActivity_ViewBinding implements Unbinder {
    private PostUploadListActivity target;

    public PostUploadListActivity_ViewBinding(PostUploadListActivity target) {
        // Without a source view, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public PostUploadListActivity_ViewBinding(PostUploadListActivity target, View source) {
        this.target = target;

        // A required view that is missing or of the wrong type makes the lookup fail with the
        // field name in its message.
        target.xlvVLayout = Utils.findRequiredViewAsType(source, R.id.xlv_v_layout, "field 'xlvVLayout'", XListView.class);
        target.tv_task_num_post_upload_list = Utils.findRequiredViewAsType(source, R.id.tv_task_num_post_upload_list, "field 'tv_task_num_post_upload_list'", TextView.class);
    }

    @Override
    public void unbind() {
        PostUploadListActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xlvVLayout = null;
        target.tv_task_num_post_upload_list = null;
    }
}
