/*
 * Click handler bound at construction to one AliveLocaVideoDomain; the platform onClick forwards
 * the view plus that stored item to the abstract two-argument onClick that subclasses implement.
 */
package com.bririrel.jsx.interfaces;

import android.view.View;

import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;

public abstract class OnLocaVideoListClickListener implements View.OnClickListener{
	private AliveLocaVideoDomain aliveLocaVideoDomain;
	
	public OnLocaVideoListClickListener(AliveLocaVideoDomain aliveLocaVideoDomain) {
		this.aliveLocaVideoDomain = aliveLocaVideoDomain;
	}
	@Override
	public void onClick(View v) {
		onClick(v, aliveLocaVideoDomain);
	}
	
	public abstract void onClick(View v,AliveLocaVideoDomain aliveLocaVideoDomain);
}
