/*
 * Describes one split section of a video file: its path, the keyframe index list, the current
 * keyframe's byte offset, the seconds of earlier video before it, and the start and end of the
 * split as pts values.
 */
package cn.com.zalrifen.vedio.domian;

import java.util.ArrayList;

/**
 * 拆分指针起始位置对象
 * 
 * 
 */
public class PartIndexDomian {

	/**
	 * 视频对应关键帧集合
	 */
	private ArrayList<IndexDomain> indexDomains;

	/**
	 * 当前视频路径地址
	 */
	private String videoPath;

	/**
	 * 当前关键帧在文件中偏移量
	 */
	private long curPos;

	/**
	 * 之前视频总时长
	 */
	private int preTotalSec;
	/**
	 * 视频拆分的开始时间（pts时间表示）
	 */
	private long startPts;
	/**
	 * 视频拆分的结束时间（pts时间表示）
	 */
	private long endPts;

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getIndexDomains.
	 */
	public PartIndexDomian(ArrayList<IndexDomain> indexDomains,
			String videoPath, long curPos, int preTotalSec, long startPts,
			long endPts) {
		this.indexDomains = indexDomains;
		this.videoPath = videoPath;
		this.curPos = curPos;
		this.preTotalSec = preTotalSec;
		this.startPts = startPts;
		this.endPts = endPts;
	}

	@Override
	public String toString() {
		// Leaves out the video path and keyframe list.
		return "curPos=" + curPos + ",preTotalSec=" + preTotalSec
				+ ",startPts=" + startPts + ",endPts=" + endPts;
	}

	public long getStartPts() {
		return startPts;
	}

	public void setStartPts(long startPts) {
		this.startPts = startPts;
	}

	public long getEndPts() {
		return endPts;
	}

	public void setEndPts(long endPts) {
		this.endPts = endPts;
	}

	public int getPreTotalSec() {
		return preTotalSec;
	}

	public void setPreTotalSec(int preTotalSec) {
		this.preTotalSec = preTotalSec;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public long getCurPos() {
		return curPos;
	}

	public void setCurPos(long curPos) {
		this.curPos = curPos;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public ArrayList<IndexDomain> getIndexDomains() {
		return indexDomains;
	}

	public void setIndexDomains(ArrayList<IndexDomain> indexDomains) {
		this.indexDomains = indexDomains;
	}
}
