/*
 * Callback receiving the clicked view together with its Main5MenuDomain entry.
 */
package com.bririrel.jsx.interfaces;

import android.view.View;

import com.bririrel.jsx.domain.Main5MenuDomain;

public interface OnMain5MenuCallBackListener {
	public void callMenu(View view, Main5MenuDomain main5MenuDomain);
	
}
