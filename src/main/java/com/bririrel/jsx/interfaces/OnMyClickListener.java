/*
 * Callback passing the clicked CollectPointDomain item to its handler.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.CollectPointDomain;

public interface OnMyClickListener {
	public void onMyClick(CollectPointDomain collectPointDomain);
}
