/*
 * Holds the parameters for mixing music into video: a start position and byte count in the music
 * data, its length, the two volumes and the FIFO flag. All are set together by the constructor and
 * read back through getters.
 */
package cn.com.zalrifen.vedio.domian;

/**
 * 头混音音乐数据类
 */
public class MixMusicDomain {

	// 音乐文件开始位置
	private long startLoca = 0;
	
	//音乐总字节数
	private long totalBytes = 0;
	// 多媒体真实长度
	private float total = 0;

	// 多媒体混音时的原音量，默认100%
	private int voice_mp3 = 100;

	// 视频混音时的原音量，默认100%
	private int voice_video = 100;

	// 是否是先进先出模式，即音乐长度大于视频总长度
	private boolean isFIFO = false;

	/**
	 * 音频混音类构造函数
	 * 
	 * @param start
	 *            音乐文件开始位置
	 * @param voice_mp3
	 *            音乐音量
	 * @param voice_video
	 *            视频音量
	 * @param isFIFO
	 *            是否是先进先出模式
	 * @param total
	 *            多媒体真实长度
	 * @param tb
	 *            音乐总字节数
	 */
	public MixMusicDomain(long start, int voice_mp3, int voice_video,
			boolean isFIFO, float total,long tb) {
		// tb and total are passed last, after the volumes and flag, so argument order matters when
		// calling.
		this.startLoca = start;
		this.totalBytes = tb;
		
		this.voice_mp3 = voice_mp3;
		this.voice_video = voice_video;
		this.isFIFO = isFIFO;
		this.total = total;
	}

	@Override
	public String toString() {
		// Reports only the raw start position, not the even value getStartLoca returns.
		return "startLoca=" + startLoca;
	}

	// 返回偶数位置
	public long getStartLoca() {
		// An odd position is rounded up, so 1001 becomes 1002. The stored field keeps 1001, and
		// setStartLoca does not round.
		if (startLoca % 2 != 0) {
			return startLoca + 1;
		}
		return startLoca;
	}

	public void setStartLoca(long startLoca) {
		this.startLoca = startLoca;
	}


	public void setTotal(float total) {
		this.total = total;
	}

	public int getVoice_mp3() {
		return voice_mp3;
	}

	public void setVoice_mp3(int voice_mp3) {
		this.voice_mp3 = voice_mp3;
	}

	public int getVoice_video() {
		return voice_video;
	}

	public void setVoice_video(int voice_video) {
		this.voice_video = voice_video;
	}

	public boolean isFIFO() {
		return isFIFO;
	}

	public void setFIFO(boolean isFIFO) {
		this.isFIFO = isFIFO;
	}

	public float getTotal() {
		return total;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	
}
