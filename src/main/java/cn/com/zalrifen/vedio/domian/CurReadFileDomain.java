/*
 * Pairs a video file path with the index of the file currently being read. Both values can be
 * replaced after construction through the setters.
 */
package cn.com.zalrifen.vedio.domian;

public class CurReadFileDomain {

	private String videoPath;
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	private int  curFileIndex;
	public CurReadFileDomain(String videoPath,  int curFileIndex) {
		super();
		this.videoPath = videoPath;
		this.curFileIndex = curFileIndex;
	}
	public int getCurFileIndex() {
		return curFileIndex;
	}
	public void setCurFileIndex(int curFileIndex) {
		this.curFileIndex = curFileIndex;
	}
	
	
	
}
