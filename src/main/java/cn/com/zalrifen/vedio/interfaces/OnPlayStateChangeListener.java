/*
 * Callback that passes StreamParser's PLAY_STATE enum value on each state report.
 */
package cn.com.zalrifen.vedio.interfaces;

import cn.com.zalrifen.vedio.StreamParser;

public interface OnPlayStateChangeListener {
	void getCurPlayState(StreamParser.PLAY_STATE playState);
}
