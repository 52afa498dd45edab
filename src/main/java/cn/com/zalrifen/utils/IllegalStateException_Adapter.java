/*
 * Declares a generic interface for handing an implementer its data as either an ArrayList or a
 * Vector of T or its subtypes.
 */
package cn.com.zalrifen.utils;

import java.util.ArrayList;
import java.util.Vector;

public interface IllegalStateException_Adapter<T> {
	/**
	 * 设置数据
	 * 
	 * @param array
	 */
	public void setArrayList(ArrayList<? extends T> array);

	public void setVector(Vector<? extends T> array);
}
