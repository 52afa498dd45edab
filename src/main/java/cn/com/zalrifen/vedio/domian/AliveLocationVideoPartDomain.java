/*
 * Describes one recorded piece of a video: its file paths, size, duration, start and end PTS,
 * frame counts and optional cutting start and end frame indexes. Some getters treat a sentinel as
 * unset and store a fallback in the field. A cut size or cut frame count of zero falls back to the
 * full value, and a volume max or min of -1 falls back to 1 or 0. getCutLongtime needs both
 * cutting indexes set. clone is shallow, so the copy shares the IndexDomain objects.
 */
package cn.com.zalrifen.vedio.domian;

import java.io.Serializable;

public class AliveLocationVideoPartDomain implements Serializable,Cloneable {
	private static final long serialVersionUID = 1L;	
	/**
	 * -1 is the unset marker, and getMaxValue and getMinValue replace it on first read.
	 */
	private double maxValue = -1 ;//有效声音最大值
	private double minValue = -1 ;//有效声音最小值 
	
	private long startVideoPts;
	private long endVideots;
	private int totalFrameNum;
	private IndexDomain startVideoCuttingFrameIndexDomain;//剪切视频后的开始帧
	private IndexDomain endVideoCuttingFrameIndexDomain;//剪切后的结束最后的帧
	
	private String videoShotPath;//保存的图片的路径
	private String videoPath;//mp4视频的路径
	private long lenght;
	private long cutLenght;
	private int longTime;
	private String beginTime;//视频开始的时间
	private String title;
	
	private int total_I_Num = 0;
	private int cutTotalFrameNum;
	
	/**
	 * The cutting indexes start null, the cut size and cut frame count start at 0, and both volume
	 * values start at -1.
	 */
	public AliveLocationVideoPartDomain(String videoShotPath, String videoPath, long lenght, int longTime,
			String beginTime, String title,long startVideoPts,long endVideots,int totalFrameNum) {
		super();
		this.videoShotPath = videoShotPath;
		this.videoPath = videoPath;
		this.lenght = lenght;
		this.longTime = longTime;
		this.beginTime = beginTime;
		this.title = title;
		this.startVideoPts = startVideoPts;
		this.endVideots = endVideots;
		this.totalFrameNum = totalFrameNum;
	}
	
	@Override
	public String toString() {
		// Null cutting indexes print as "null", so this is usable before a cut is made.
		return "longTime="+longTime+",startVideoPts="+startVideoPts+",endVideots="+endVideots+",startVideoCuttingFrameIndexDomain="+startVideoCuttingFrameIndexDomain+",endVideoCuttingFrameIndexDomain="+endVideoCuttingFrameIndexDomain;
	}
	public IndexDomain getStartVideoCuttingFrameIndexDomain() {
		return startVideoCuttingFrameIndexDomain;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public void setStartVideoCuttingFrameIndexDomain(IndexDomain startVideoCuttingFrameIndexDomain) {
		this.startVideoCuttingFrameIndexDomain = startVideoCuttingFrameIndexDomain;
	}
	public IndexDomain getEndVideoCuttingFrameIndexDomain() {
		return endVideoCuttingFrameIndexDomain;
	}
	public void setEndVideoCuttingFrameIndexDomain(IndexDomain endVideoCuttingFrameIndexDomain) {
		this.endVideoCuttingFrameIndexDomain = endVideoCuttingFrameIndexDomain;
	}
	public int getCutLongtime(){
		// Integer division truncates. For example, PTS 2,000,000 to 7,900,000 gives 5,900,000 /
		// 1,000,000 = 5. Either index being null throws NullPointerException.
		return (int) ((getEndVideoCuttingFrameIndexDomain().getPts() - getStartVideoCuttingFrameIndexDomain().getPts()) / 1000000/*us to s*/);
	}

	public int getCutTotalFrameNum() {
		// A stored 0 counts as unset. Once the fallback is stored, later changes to totalFrameNum
		// no longer change this value.
		if(cutTotalFrameNum == 0) {
			cutTotalFrameNum = totalFrameNum;
		}
		return cutTotalFrameNum;
	}

	public void setCutTotalFrameNum(int cutTotalFrameNum) {
		this.cutTotalFrameNum = cutTotalFrameNum;
	}

	public long getCutLenght() {
		// A stored 0 counts as unset and takes the full size. After that the cached value does not
		// follow later setLenght calls.
		if(cutLenght == 0) {
			cutLenght = lenght;
		}
		return cutLenght;
	}

	public void setCutLenght(long cutLenght) {
		this.cutLenght = cutLenght;
	}

	public double getMaxValue() {
		// An explicit setMaxValue(-1) also reads back as 1, because -1 is the unset marker.
		if(maxValue == -1) {
	           maxValue = 1;//未设置时默认1
		}
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public double getMinValue() {
		// An explicit setMinValue(-1) also reads back as 0.
		if(minValue == -1) {
           minValue = 0;//未设置时默认0
        }
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public long getStartVideoPts() {
		return startVideoPts;
	}
	public void setStartVideoPts(long startVideoPts) {
		this.startVideoPts = startVideoPts;
	}
	public long getEndVideots() {
		return endVideots;
	}
	public void setEndVideots(long endVideots) {
		this.endVideots = endVideots;
	}
	public int getTotalFrameNum() {
		return totalFrameNum;
	}
	public void setTotalFrameNum(int totalFrameNum) {
		this.totalFrameNum = totalFrameNum;
	}
	public String getVideoShotPath() {
		return videoShotPath;
	}
	public void setVideoShotPath(String videoShotPath) {
		this.videoShotPath = videoShotPath;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public long getLenght() {
		return lenght;
	}
	public void setLenght(long lenght) {
		this.lenght = lenght;
	}
	public int getLongTime() {
		return longTime;
	}
	public void setLongTime(int longTime) {
		this.longTime = longTime;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public int getTotal_I_Num() {
		return total_I_Num;
	}

	public void setTotal_I_Num(int total_I_Num) {
		this.total_I_Num = total_I_Num;
	}
	
	
}
