/*
 * Keeps at most one swipe row open across the whole app. Every listener shares the static set, and
 * opening any row closes and forgets every other row recorded there.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.view.SwipeListLayout;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 侧滑删除item的状态监听,保证同一时间只有一个item是打开的
 */
public class OnMySlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

	/**当前处于打开状态的item*/
	public static Set<SwipeListLayout> sets = new CopyOnWriteArraySet<>();

	/**
	 * The row this listener watches; it is compared by identity against the shared set.
	 */
	private SwipeListLayout slipListLayout;

	public OnMySlipStatusListener(SwipeListLayout slipListLayout) {
		this.slipListLayout = slipListLayout;
	}

	@Override
	public void onStatusChanged(SwipeListLayout.Status status) {
		if (status == SwipeListLayout.Status.Open) {
			//若有其他的item的状态为Open，则Close，然后移除
			if (sets.size() > 0) {
				// The copy-on-write set allows removal while iterating. Every entry is removed,
				// and only rows other than this one are closed with animation.
				for (SwipeListLayout s : sets) {
					if (s != slipListLayout) {
						s.setStatus(SwipeListLayout.Status.Close, true);
					}
					sets.remove(s);
				}
			}
			// After the loop the set is empty, so it holds only this row.
			sets.add(slipListLayout);
		} else {
			// Any status other than Open drops the row, so a closed row is never closed again
			// later.
			sets.remove(slipListLayout);
		}
	}

	@Override
	public void onStartCloseAnimation() {
	}

	@Override
	public void onStartOpenAnimation() {
	}
}
