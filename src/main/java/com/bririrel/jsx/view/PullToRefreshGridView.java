/*
 * Pull-to-refresh container whose content is a plain GridView. The column count is read from the
 * layout, and the edge checks use the visible cells.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

/**
 * 可以下拉刷新、上拉加载的GridView,内容控件用 {@link #getRefreshableView()} 得到
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context);
        // 列数取布局里的 android:numColumns,没有设置时每行两个
        int numColumns = attrs == null ? 2 : attrs.getAttributeIntValue(ANDROID_NS, "numColumns", 2);
        gridView.setNumColumns(numColumns);
        return gridView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        GridView gridView = getRefreshableView();
        Adapter adapter = gridView.getAdapter();
        // With no adapter, no items or no laid-out cells there is nothing to scroll, so both
        // directions count as ready.
        if (adapter == null || adapter.isEmpty() || gridView.getChildCount() == 0) {
            return true;
        }
        View first = gridView.getChildAt(0);
        // The top edge counts as reached when item 0 is visible and its top is not tucked above
        // the grid's top padding.
        return gridView.getFirstVisiblePosition() == 0 && first.getTop() >= gridView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        GridView gridView = getRefreshableView();
        Adapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.isEmpty() || gridView.getChildCount() == 0) {
            return true;
        }
        View last = gridView.getChildAt(gridView.getChildCount() - 1);
        // The bottom edge counts as reached when the last item is visible, for example position 9
        // of 10 items, and that cell's bottom sits within the grid's bottom padding.
        return gridView.getLastVisiblePosition() == adapter.getCount() - 1
                && last.getBottom() <= gridView.getHeight() - gridView.getPaddingBottom();
    }
}
