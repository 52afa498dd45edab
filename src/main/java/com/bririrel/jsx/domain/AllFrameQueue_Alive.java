/*
 * Buffers encoded audio and video frames in two queues. Once the buffered video span exceeds
 * MAX_BUFFER_TIME, it rewrites timestamps to even steps across each stream's span, merges both
 * streams in time order and feeds them into a send queue. That send queue must first be supplied
 * through setmFrameQueue. On the way in, a running byte count (dataLen) decides whether frames are
 * dropped and drives the listener; pollFrame and clear undo that count. Start timestamps are set
 * once through setStartVideoPts and setStartAudioPts, then advanced to the last end time after
 * each flush.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.vedio.domian.FrameData;

import com.bririrel.jsx.interfaces.OnUploadSpeedChangeListener;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class AllFrameQueue_Alive {
	private LinkedBlockingQueue<FrameData> sendMediaQueue;
	// 音视频编码数据
	private LinkedBlockingQueue<FrameData> audioFrameDatas = new LinkedBlockingQueue<>();
	private LinkedBlockingQueue<FrameData> videoFrameDatas = new LinkedBlockingQueue<>();
	private final int MAX_BUFFER_TIME = 3000000;
	private final int A_V_TIME = 100000;
	private long startAudioPts = 0, endAudioPts = 0, startVideoPts = 0, endtVideoPts = 0;
	/**
	 * Returns 1 only when the first frame is strictly later, otherwise -1, so it never reports two
	 * frames as equal.
	 */
	private Comparator<FrameData> comparator = (data, data1) -> data.getTime() > data1.getTime() ? 1 : -1;

	public AllFrameQueue_Alive() {
		startAudioPts = 0;
		endAudioPts = 0;
		startVideoPts = 0;
		endtVideoPts = 0;
	}

	public LinkedBlockingQueue<FrameData> getAudioFrameDatas() {
		return audioFrameDatas;
	}

	public LinkedBlockingQueue<FrameData> getVideoFrameDatas() {
		return videoFrameDatas;
	}

	public void init() {
		startVideoPts = 0;
		startAudioPts = 0;
		endAudioPts = 0;
		endtVideoPts = 0;
		if (audioFrameDatas != null)
			audioFrameDatas.clear();
		if (videoFrameDatas != null)
			videoFrameDatas.clear();
		if (sendMediaQueue != null)
			sendMediaQueue.clear();
		dataLen.set(0);
	}

	/**
	 * A start of 0 counts as unset: only the first call after init takes effect, and a flush
	 * advances the start afterwards.
	 */
	public void setStartVideoPts(long start) {
		if (startVideoPts == 0)
			startVideoPts = start;
	}

	/**
	 * Records only the audio end time; buffered audio is flushed when addVideo triggers
	 * averagePts.
	 */
	public void addAudio(FrameData frame) {
		audioFrameDatas.add(frame);
		endAudioPts = frame.getTime();
	}

	public void setStartAudioPts(long start) {
		if (startAudioPts == 0)
			startAudioPts = start;
	}

	public void addVideo(FrameData frame) {
		videoFrameDatas.add(frame);
		endtVideoPts = frame.getTime();
		if (endtVideoPts - startVideoPts > MAX_BUFFER_TIME) {
			averagePts();
		}
	}

	/**
	 * 计算PTS时间戳
	 * */
	private void averagePts() {
		long videoSize = videoFrameDatas.size();
		long audioSize = audioFrameDatas.size();
		long vaSize = videoSize + audioSize;
		if (vaSize < 1)
			return;
		// Both sizes are read once up front, so frames added during the flush wait for the next
		// one.
		PriorityQueue<FrameData> queue = new PriorityQueue<>((int) vaSize, comparator);
		FrameData frameData;
		long temp;
		if (videoSize != 0) {
			// Integer step across the span. With start 0, end 3000100 and 100 frames the step is
			// 30001, so frame 99 gets 2970099 rather than the end time.
			temp = (endtVideoPts - startVideoPts) / videoSize;
			for (int i = 0; i < videoSize; i++) {
				frameData = videoFrameDatas.poll();
				if (frameData == null)
					break;
				frameData.setTime(startVideoPts + i * temp);
				queue.add(frameData);
			}
		}
		if (audioSize != 0) {
			temp = (endAudioPts - startAudioPts) / audioSize;
			for (int i = 0; i < audioSize; i++) {
				frameData = audioFrameDatas.poll();
				if (frameData == null)
					break;
				frameData.setTime(startAudioPts + i * temp);
				queue.add(frameData);
			}
		}
		while (!queue.isEmpty()) {
			addFrame(queue.poll());
		}
		// The next batch starts where this one ended.
		startVideoPts = endtVideoPts;
		startAudioPts = endAudioPts;
	}

	// 缓存控制
	private AtomicInteger dataLen = new AtomicInteger(0);

	public AtomicInteger getDataLen() {
		return dataLen;
	}

	private OnUploadSpeedChangeListener onUploadSpeedChangeListener;
	private final int MAX_GIVEUP_DATA_LEN = 2600000;
	private final int MAX_CLOSE_DATA_LEN = 3900000;
	/**
	 * 是否禁止视频P帧
	 */
	private boolean isGiveUpVideoP = false;

	public void setOnUploadSpeedChangeListener(OnUploadSpeedChangeListener listener) {
		onUploadSpeedChangeListener = listener;
	}

	public void setmFrameQueue(LinkedBlockingQueue<FrameData> mFrameQueue) {
		this.sendMediaQueue = mFrameQueue;
	}

	private int FRAME_I_NUM;
	private final int MAX_I_NUM = 10;

	public int getFRAME_I_NUM() {
		return FRAME_I_NUM;
	}

	private void addFrame(FrameData frameData) {
		// Above MAX_CLOSE_DATA_LEN every frame, audio or video, is dropped and the listener is
		// told the upload is too slow.
		if (dataLen.get() > MAX_CLOSE_DATA_LEN) {
			if (onUploadSpeedChangeListener != null) {
				onUploadSpeedChangeListener.uploadSpeedTooSlow();
			}
		} else {
			if (onUploadSpeedChangeListener != null) {
				onUploadSpeedChangeListener.uploadSpeedChange(dataLen.get());
			}
			byte type = frameData.getType();

			// 10: 视频I帧
			if (type == 10) {
				if (dataLen.get() > MAX_GIVEUP_DATA_LEN) {
					// 超过阈值放弃P帧
					isGiveUpVideoP = true;
					return;
				} else isGiveUpVideoP = false;
			}
			// 9: 视频P帧
			if (type == 9) {
				if (dataLen.get() > MAX_GIVEUP_DATA_LEN) {
					isGiveUpVideoP = true;
					return;
				}
				if (isGiveUpVideoP) return;
			}
			// dataLen tracks payload bytes held in the send queue; pollFrame subtracts the same
			// length.
			dataLen.addAndGet(frameData.getDataBytes().length);
			sendMediaQueue.add(frameData);
			if (type == 10) FRAME_I_NUM++;
		}
	}

	public FrameData pollFrame() {
		FrameData data = sendMediaQueue.poll();
		// An empty queue returns null without touching the counters.
		if (data == null) return null;
		byte type = data.getType();
		dataLen.getAndAdd(-data.getDataBytes().length);
		if (type == 10) FRAME_I_NUM--;
		return data;
	}

	public LinkedBlockingQueue<FrameData> getSendMediaQueue() {
		return sendMediaQueue;
	}

	public int getFrameQueueSize() {
		return sendMediaQueue.size();
	}

	/**
	 * Resets the send queue and its counters but not the audio and video buffers or the
	 * timestamps; init resets those.
	 */
	public void clear() {
		sendMediaQueue.clear();
		dataLen.set(0);
		FRAME_I_NUM = 0;
	}

}
