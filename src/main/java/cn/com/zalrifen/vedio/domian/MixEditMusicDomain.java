/*
 * Holds one audio clip placed on the editing timeline: its MP3 and PCM file paths, full length,
 * trim offset and trimmed length, the two mix volumes, and the rectangles used to draw it.
 * initRectf fills beginRectF first and then the left and right handle rectangles, because both
 * handles read beginRectF.top. Until initRectf or the setters run, those rectangles are null.
 * getCurTotalSec and getLocaPathPCM fill their fields lazily on first read: the trimmed length
 * defaults to the full length, and the PCM path is derived from the MP3 path.
 */
package cn.com.zalrifen.vedio.domian;

import android.graphics.RectF;

import cn.com.zalrifen.utils.ELog;

import java.io.Serializable;

/**
 * MP3音频对象
 * 
 * 
 */
public class MixEditMusicDomain extends MixEditDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 本地具体地址
	 */
	private String locaPathMP3;

	/**
	 * Left null until set or first read through getLocaPathPCM, which derives it from locaPathMP3.
	 */
	private String locaPathPCM;

	/**
	 * 网络地址
	 */
	private String netPath;

	/**
	 * 音频总时长
	 */
	private float totalSec;

	/**
	 * 当前音频截取开始时的偏移量
	 */
	private float startSec = 0f;

	/**
	 * 当前音频截取后长度
	 */
	private float curTotalSec = -1;

	/**
	 * 是否是先进先出模式（音频时间比视频时间长的时候）
	 */
	private boolean isFIFO = false;

	/**
	 * 音频混音时候的当前音量
	 */
	private int curMixMusicP = 100;
	/**
	 * 视频混音时候的当前音量
	 */
	private int curMixVideoP = 100;

	/**
	 * 当前音频在列表中的位置
	 */
	private int index;

	/**
	 * 当前累计移动距离
	 */
	private transient float hadTotalMove = 0f;

	/**
	 * 当前移动方向
	 */
	private transient MoveDirection moveDirection = MoveDirection.NONE;

	/**
	 * Leaves every path null, so getLocaPathPCM throws until an MP3 path is set.
	 */
	public MixEditMusicDomain() {
	}

	/**
	 * startSec stays 0 and curTotalSec stays -1, so the trimmed length later defaults to the whole
	 * clip, total.
	 */
	public MixEditMusicDomain(String path, String name, float total, int id) {
		this.locaPathMP3 = path;
		this.name = name;
		totalSec = total;
		ID = id;
	}

	/**
	 * 是否符合截取要求
	 * 
	 * @return
	 */
	public boolean isCanCut() {
		// Reads the raw field rather than getCurTotalSec, so an unset -1 gives false. With
		// totalSec 30, a trimmed length of 30 or 1 passes, while 0.5 or 31 fails.
		if (curTotalSec <= totalSec && curTotalSec >= 1) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * 初始化各位置
	 * 
	 * @param offset
	 */
	@Override
	public void initRectf(float offset, float ddpp, int scale, int w, int h, int t,int boo) {
		// The existing RectF is reused, so callers holding it see the new values.
		if (beginRectF == null) {
			beginRectF = new RectF();
		}
		// RectF.set takes left, top, right, bottom, so w is the top edge and h the bottom. The
		// span covers the untrimmed audio from startSecVideo-startSec to that plus totalSec. With
		// startSecVideo 5, startSec 2 and totalSec 10, it spans times 3 to 13, each converted by
		// getSec2Distance and shifted by offset.
		beginRectF.set(

				getSec2Distance(startSecVideo-startSec, ddpp, scale)
						+ offset, w, getSec2Distance(startSecVideo-startSec+totalSec, ddpp, scale)
						+ offset, h);
		ELog.i("initMusicRectf", "startSecVideo="+startSecVideo+",startSec="+startSec+",beginRectF=" + beginRectF);
		// Must follow the beginRectF update, since both handles take their vertical position from
		// beginRectF.top.
		initLeftBounds(offset, ddpp, scale, t, boo);
		initRightBounds(offset, ddpp, scale, t, boo);
		ELog.i("initMusicRectf", "...rcurRectf" + getCurRectf(t, false));
	}

	/**
	 * 初始化音频起始位置的左边界
	 * 
	 */
	protected void initLeftBounds(float offset, float ddpp, int scale, int t,
			int boo) {
		if (leftBounds == null) {
			leftBounds = new RectF();
		}
		// Handle of width t centred on startSecVideo, reaching boo pixels above the clip's top.
		// t/2 is integer division, so t=5 gives 2 on each side and a width of 4.
		leftBounds.set(
				getSec2Distance(startSecVideo, ddpp, scale) + offset - t / 2,
				beginRectF.top - boo, getSec2Distance(startSecVideo, ddpp, scale)
						+ offset + t / 2, beginRectF.top);
	}

	/**
	 * 初始化音频结束位置的右边界
	 * 
	 */
	protected void initRightBounds(float offset, float ddpp, int scale, int t,int boo) {
		if (rightBounds == null) {
			rightBounds = new RectF();
		}
		// Centred on the trimmed end, startSecVideo plus getCurTotalSec. That call may also
		// replace an unset -1 with totalSec.
		rightBounds.set(getSec2Distance(startSecVideo + getCurTotalSec(), ddpp, scale) + offset
				- t / 2, beginRectF.top - boo, getSec2Distance(startSecVideo + getCurTotalSec(), ddpp,
				scale) + offset + t / 2, beginRectF.top);
	}

	public String getNetPath() {
		return netPath;
	}

	public void setNetPath(String netPath) {
		this.netPath = netPath;
	}

	public String getLocaPathMP3() {
		return locaPathMP3;
	}

	/**
	 * Sets only the MP3 path, so a PCM path already derived by getLocaPathPCM keeps pointing at
	 * the old file.
	 */
	public void setLocaPath(String locaPath) {
		this.locaPathMP3 = locaPath;
	}

	public float getStartSec() {
		return startSec;
	}

	public void setStartSec(float startSec) {
		this.startSec = startSec;
	}

	public float getCurTotalSec() {
		// Once replaced, the value no longer follows later setTotalSec calls.
		if (curTotalSec == -1)
			curTotalSec = totalSec;
		return curTotalSec;
	}

	public void setCurTotalSec(float curTotalSec) {
		this.curTotalSec = curTotalSec;
	}

	@Override
	public RectF getLeftBounds() {
		return leftBounds;
	}

	public float getTotalSec() {
		return totalSec;
	}

	public void setTotalSec(float totalSec) {
		this.totalSec = totalSec;
	}

	@Override
	public RectF getBeginRectF() {
		return beginRectF;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public MoveDirection getMoveDirection() {
		return moveDirection;
	}

	@Override
	public void setMoveDirection(MoveDirection moveDirection) {
		this.moveDirection = moveDirection;
	}

	@Override
	public float getHadTotalMove() {
		return hadTotalMove;
	}

	@Override
	public void setHadTotalMove(float hadTotalMove) {
		this.hadTotalMove = hadTotalMove;
	}

	@Override
	public void resetMove() {
		moveDirection = MoveDirection.NONE;
		// Returns the drag state to the same values as a freshly built object.
		hadTotalMove = 0;
	}

	public String toString(boolean all) {
		// true delegates to the full toString(), while false gives a short summary of name, ID,
		// list position, volumes and FIFO flag.
		if (all)
			return toString();
		else
			return "Name=" + name + ",id=" + ID + ",index=" + index
					+ ",curMixMusicP=" + curMixMusicP + ",curMixVideoP="
					+ curMixVideoP + ",isFIFO=" + isFIFO;
	}

	public String getLocaPathPCM() {
		if (locaPathPCM == null) {
			// Drops the last three characters whatever they are and appends "pcm", so "a/b.mp3"
			// becomes "a/b.pcm". A null MP3 path throws NullPointerException, and one shorter than
			// three characters throws StringIndexOutOfBoundsException.
			locaPathPCM = locaPathMP3.substring(0, locaPathMP3.length() - 3)
					+ "pcm";
		}
		return locaPathPCM;
	}

	public void setLocaPathPCM(String locaPathPCM) {
		this.locaPathPCM = locaPathPCM;
	}

	public int getCurMixMusicP() {
		return curMixMusicP;
	}

	public void setCurMixMusicP(int curMixMusicP) {
		this.curMixMusicP = curMixMusicP;
	}

	public int getCurMixVideoP() {
		return curMixVideoP;
	}

	public void setCurMixVideoP(int curMixVideoP) {
		this.curMixVideoP = curMixVideoP;
	}

	public boolean isFIFO() {
		return isFIFO;
	}

	public void setFIFO(boolean isFIFO) {
		this.isFIFO = isFIFO;
	}

	@Override
	public void setBeginRectF(RectF beginRectF) {
		this.beginRectF = beginRectF;
	}

	@Override
	public void setLeftBounds(RectF leftBounds) {
		this.leftBounds = leftBounds;
	}

	public void setLocaPathMP3(String locaPathMP3) {
		this.locaPathMP3 = locaPathMP3;
	}
}
