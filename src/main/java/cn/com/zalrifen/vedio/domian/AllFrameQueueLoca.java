package cn.com.zalrifen.vedio.domian;

import java.util.concurrent.LinkedBlockingQueue;

public class AllFrameQueueLoca {
	private int FRAME_I_NUM;
	private static final long CACHE_VIDEO_PTS =  3000 * 1000;//skip 3s
	public static final long MAX_RT_CACHE_VIDEO_PTS = 7 * 1000 * 1000;//7s
	public static final long MAX_PB_CACHE_VIDEO_PTS = 12 * 1000 * 1000;//12s
	private LinkedBlockingQueue<FrameDataLoca> mVideoFrameQueue;
	private LinkedBlockingQueue<FrameDataLoca> mAudioFrameQueue;
	private long videoFrameTimePTSFirst = 0;//第一个帧的PTS
	private long videoFrameTimePTSLast = 0;//最后一个PTS


	public void setVideoFrameQueue(LinkedBlockingQueue<FrameDataLoca> mVideoFrameQueue) {
		this.mVideoFrameQueue = mVideoFrameQueue;
	}
	public void setAudioFrameQueue(LinkedBlockingQueue<FrameDataLoca> mAudioFrameQueue) {
		this.mAudioFrameQueue = mAudioFrameQueue;
	}
	public int getFRAME_I_NUM() {
		return FRAME_I_NUM;
	}
	public void addFrame(FrameDataLoca frame){
		byte type = frame.getType();
		if(type == 8) {//音频帧
			mAudioFrameQueue.add(frame);
		}else {
			mVideoFrameQueue.add(frame);
			if(type == 10 || type == 9) {
				videoFrameTimePTSLast = frame.getTime();
				if(videoFrameTimePTSFirst == 0) {
					videoFrameTimePTSFirst = videoFrameTimePTSLast;
				}
			}
			if(type ==  10) {//I帧
				FRAME_I_NUM++;
			}
		}
	}


	public FrameDataLoca skip2LastIFrame(){
		FrameDataLoca dataone = null;
		while (FRAME_I_NUM>0) {
			dataone = mVideoFrameQueue.poll();
			if(dataone == null) {
				break;
			}
			videoFrameTimePTSFirst = dataone.getTime();
			if(dataone.getType() == 10) {	
				FRAME_I_NUM--;
				if(videoFrameTimePTSLast - videoFrameTimePTSFirst <= CACHE_VIDEO_PTS) {//缓存不超过3s时不再跳过

					break; 
				}
			}
		}
		if(dataone == null) {
			mAudioFrameQueue.clear();
		}else {
			long iPTS = dataone.getTime();
			FrameDataLoca frameData = mAudioFrameQueue.peek();
			while (frameData!=null) {
				if(frameData.getTime() < iPTS) {
					mAudioFrameQueue.poll();
					frameData = mAudioFrameQueue.peek();
				}else {
					break;
				}
			}
		}
		return dataone;
	}

	public FrameDataLoca pollAudioFrame(){
		return mAudioFrameQueue.poll();
	}

	public FrameDataLoca pollVideoFrame(){

		FrameDataLoca poll = mVideoFrameQueue.poll();

		if(poll == null) {
			return null; 
		}
		byte type = poll.getType();
		if(type ==  10) {
			FRAME_I_NUM--;
		}
		if(type == 10 || type == 9) {	
			videoFrameTimePTSFirst = poll.getTime();
		}

		return poll;
	}

	public void give_upFrame(){
		FrameDataLoca head;
		do {
			mVideoFrameQueue.poll();
			head = mVideoFrameQueue.peek();
		} while (head != null && head.getType() != 10);

		if (head != null) {
			videoFrameTimePTSFirst = head.getTime();
		}

	}

	public int getFrameQueueSize(){
		return mVideoFrameQueue.size();
	}
	public int getFrameAudioQueueSize(){
		return mAudioFrameQueue.size();
	}

	public long getFramePTSTime(){
		return videoFrameTimePTSLast - videoFrameTimePTSFirst;
	}

	public void clear(){
		mVideoFrameQueue.clear();
		mAudioFrameQueue.clear();
		FRAME_I_NUM =0;
	}
	
	public void clearAudio(){
		mAudioFrameQueue.clear();
	}
	public void clearVideo(){
		mVideoFrameQueue.clear();
		FRAME_I_NUM =0;
	}

}
