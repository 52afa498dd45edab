/*
 * Linear layout manager whose layout pass catches index-out-of-range errors and prints them
 * instead of letting the RecyclerView crash.
 */
package com.bririrel.jsx.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager 的包装:数据在后台线程改变而未及时 notify 时,
 * RecyclerView 布局会抛出 IndexOutOfBoundsException(Inconsistency detected),这里捕获避免崩溃
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, this layout pass ends where the parent stopped, and
        // nothing is rethrown.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
