/*
 * Abstract check-state callback giving the new checked flag and its MenuItem subtype.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.MenuItem;

public abstract class OnMyCheckChangeListener<T extends MenuItem > {
	public abstract void onCheckedChanged(boolean isCheck, T selJson);
}
