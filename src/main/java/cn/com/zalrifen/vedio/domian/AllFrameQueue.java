/*
 * Buffers video and audio frames in two queues supplied through setters, counts queued I-frames
 * (type 10) and tracks the PTS span from the oldest to the newest type 9 or 10 video frame. Both
 * queues must be set before any add, poll or size call, or a NullPointerException follows.
 * addFrame feeds the queues. Consumers take frames with pollVideoFrame and pollAudioFrame, or drop
 * older video with skip2LastIFrame or give_upFrame so output restarts at an I-frame.
 */
package cn.com.zalrifen.vedio.domian;

import cn.com.zalrifen.utils.ELog;

import java.util.concurrent.LinkedBlockingQueue;

public class AllFrameQueue {
	 private int FRAME_I_NUM;
	 /**
	  * 3,000,000 in frame-time units, which the comment gives as 3 s.
	  */
	 private static final long CACHE_VIDEO_PTS =  3000 * 1000;//skip 3s
     public static final long MAX_RT_CACHE_VIDEO_PTS = 10 * 1000 * 1000;//10s
     public static final long MAX_PB_CACHE_VIDEO_PTS = 12 * 1000 * 1000;//12s
	 private LinkedBlockingQueue<FrameData> mVideoFrameQueue;
	 private LinkedBlockingQueue<FrameData> mAudioFrameQueue;
	 /**
	  * 0 means no frame has been seen, so a first frame whose time is 0 leaves it at 0 and the
	  * next type 9 or 10 frame takes its place.
	  */
	 private long videoFrameTimePTSFirst = 0;//第一个帧的PTS
	 private long videoFrameTimePTSLast = 0;//最后一个PTS
	 
	 
	 public void setVideoFrameQueue(LinkedBlockingQueue<FrameData> mVideoFrameQueue) {
		this.mVideoFrameQueue = mVideoFrameQueue;
	}
	 public void setAudioFrameQueue(LinkedBlockingQueue<FrameData> mAudioFrameQueue) {
		this.mAudioFrameQueue = mAudioFrameQueue;
	}
	public int getFRAME_I_NUM() {
		return FRAME_I_NUM;
	}
	public void addFrame(FrameData frame){
		 byte type = frame.getType();
		 if(type == 8) {//音频帧
			 mAudioFrameQueue.add(frame);
		 }else {
			 mVideoFrameQueue.add(frame);
			 if(type == 10 || type == 9) {
			     videoFrameTimePTSLast = frame.getTime();
			     ELog.i("pollVideoFrame", "pollVideoFrame........videoFrameTimePTSLast="+videoFrameTimePTSLast);
			     if(videoFrameTimePTSFirst == 0) {
			    	videoFrameTimePTSFirst = videoFrameTimePTSLast;
			    	ELog.i("pollVideoFrame", "pollVideoFrame....videoFrameTimePTSFirst="+videoFrameTimePTSFirst);

			     }
			 }
			 if(type ==  10) {//I帧
				  FRAME_I_NUM++;
			 }
		 }
	 }
	 
	 
	 /**
	  * Returns null or an I-frame removed from the queue. For example, with newest 20 s and
	  * I-frames at 5, 15 and 18 s, it stops at 18 s with a span of 2 s.
	  */
	 public FrameData skip2LastIFrame(){
		 FrameData dataone = null;
		 while (FRAME_I_NUM>0) {
			 dataone = mVideoFrameQueue.poll();
			if(dataone == null) {
				break;
			}
			// Every polled frame moves the span start, including types other than 9 and 10.
			videoFrameTimePTSFirst = dataone.getTime();
			 if(dataone.getType() == 10) {
			      FRAME_I_NUM--;
			      if(videoFrameTimePTSLast - videoFrameTimePTSFirst <= CACHE_VIDEO_PTS) {//缓存不超过3s时不再跳过
			    	  
			    	 break; 
					}
			 }
		}
		 if(dataone == null) {
			 // No I-frame was kept, so all audio is dropped.
			 mAudioFrameQueue.clear();
		 }else {
			 long iPTS = dataone.getTime();
			 FrameData frameData = mAudioFrameQueue.peek();
				while (frameData!=null) {
					 // Drops audio older than the returned I-frame so both streams resume
					 // together.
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
	 
	 public FrameData pollAudioFrame(){
		 return mAudioFrameQueue.poll();
	 }
	 
	 public  FrameData pollVideoFrame(){
		 FrameData poll = mVideoFrameQueue.poll();
		 if(poll == null) {
			return null; 
		 }
		 byte type = poll.getType();
		 if(type ==  10) {
			 // Keeps FRAME_I_NUM equal to the number of I-frames still queued.
			 FRAME_I_NUM--;
		 }
		 if(type == 10 || type == 9) {	
			 videoFrameTimePTSFirst = poll.getTime();
		 }
		 return poll;
	 }
	 public void give_upFrame(){
		FrameData head;
		do {
			// Always removes the head at least once, then keeps dropping until an I-frame is at
			// the head. That I-frame stays queued.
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
		 // For example, a first time of 2,000,000 and a last time of 9,500,000 give 7,500,000.
		 return videoFrameTimePTSLast - videoFrameTimePTSFirst;
	 }
	 
	 public void clear(){
		 mVideoFrameQueue.clear();
		 mAudioFrameQueue.clear();
		 // Resets the I-frame count to match the emptied queues. The PTS markers keep their
		 // values.
		 FRAME_I_NUM =0;
	 }

}
