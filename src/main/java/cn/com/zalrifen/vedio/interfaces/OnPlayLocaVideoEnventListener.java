/*
 * Callbacks for seeking to an int position, for play and for pause.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface OnPlayLocaVideoEnventListener {
	
	void locaSeek(int position);
	void locaPlay();
	void locaPause();
}
