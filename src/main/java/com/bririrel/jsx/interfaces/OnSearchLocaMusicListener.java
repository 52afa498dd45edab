/*
 * Local music search callbacks: a start signal and the found MusicInfo list.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.MusicInfo;

import java.util.ArrayList;

public interface OnSearchLocaMusicListener {
	public void endSearchMusic(ArrayList<MusicInfo> musicLocaList);

	public void startSearchMusic();
}
