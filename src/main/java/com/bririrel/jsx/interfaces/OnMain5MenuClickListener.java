/*
 * Adapts a platform click into callMenu, pairing the clicked view with the Main5MenuDomain
 * captured at construction.
 */
package com.bririrel.jsx.interfaces;

import android.view.View;

import com.bririrel.jsx.domain.Main5MenuDomain;

public class OnMain5MenuClickListener implements View.OnClickListener {
	private Main5MenuDomain domain;

	private OnMain5MenuCallBackListener main5MenuCallBackListener;

	public OnMain5MenuClickListener(Main5MenuDomain domain,
			OnMain5MenuCallBackListener main5MenuCallBackListener) {
		this.domain = domain;
		this.main5MenuCallBackListener = main5MenuCallBackListener;
	}

	@Override
	public void onClick(View v) {
		// The callback must be non-null; it is called here without a check.
		main5MenuCallBackListener.callMenu(v, domain);
	}

}
