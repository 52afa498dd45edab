/*
 * Orders locally recorded videos by liveID, largest first, and puts null entries last.
 */
package com.bririrel.jsx.server;

import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;

import java.util.Comparator;

/**
 * 本地录制视频排序:最新录制的在前面(liveID为录制时的时间戳)
 */
public class AliveLocaComparator implements Comparator<AliveLocaVideoDomain> {

	@Override
	public int compare(AliveLocaVideoDomain one, AliveLocaVideoDomain two) {
		if (one == null || two == null) {
			// Two nulls compare equal; a single null sorts after any video.
			return one == two ? 0 : (one == null ? 1 : -1);
		}
		// The arguments are swapped so the order is descending, e.g. liveIDs 5 and 9 put 9 first.
		return Long.compare(two.getLiveID(), one.getLiveID());
	}
}
