/*
 * Base list adapter that keeps a copy of a caller's Vector or ArrayList and reports its size and
 * items to the list view, leaving only getView to subclasses. A missing data list reads as empty,
 * and each setter refreshes the view after replacing the data.
 */
package cn.com.zalrifen.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Vector;

public abstract class MyBaseAdapter<T> extends BaseAdapter implements
		IllegalStateException_Adapter<T> {

	protected Context context;
	protected AbstractList<? extends T> list_Data;

	public MyBaseAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return null == list_Data ? 0 : list_Data.size();
	}

	@Override
	public Object getItem(int position) {
		if (null == list_Data)
			return null;
		return list_Data.get(position);
	}

	@Override
	public void setVector(Vector<? extends T> list) {
		// A null argument keeps the previous data but still refreshes; otherwise the list is
		// cloned, so later adds or removes in the caller's list do not show until the next set
		// call.
		if (null != list)
			list_Data = (AbstractList<? extends T>) list.clone();
		notifyDataSetChanged();
	}

	@Override
	public void setArrayList(ArrayList<? extends T> list) {
		if (null != list)
			list_Data = (AbstractList<? extends T>) list.clone();
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position and not the item when
		// the data changes.
		return position;
	}

	public abstract View getView(int position, View convertView,
			ViewGroup parent);
}
