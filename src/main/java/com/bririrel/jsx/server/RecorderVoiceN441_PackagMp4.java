/*
 * Captures mono 16-bit microphone PCM in 1024-sample blocks and stamps each block with a
 * microsecond time when it completes. Blocks go into audioBytes and their timestamps into
 * audioPts, in the same order. A separate encoding thread pairs them up, encodes each block to AAC
 * and also writes the raw AAC to a file. It then queues either the bare payload (isSaveMp4) or a
 * header-framed packet into allFrameQueue_loca. mSynClose gets one count from the capture thread
 * and one from the encoding thread.
 */
package com.bririrel.jsx.server;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.vedio.domian.FrameData;

import com.welnorel.AACEncode;
import com.welnorel.AudioMeter;
import com.bririrel.jsx.domain.AllFrameQueue_PackagMp4;
import com.bririrel.jsx.interfaces.OnLiveRecorderErrorListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class RecorderVoiceN441_PackagMp4 implements Runnable {
	public static final String SAMPLINGRATE = "samplingRate";
	private final String AUDIOFORMAT = "AudioFormat";
	private final String CHANNELCONFIG = "mChannelConfig";
	private Context context;
	private int needRead = 1024;
	private AudioRecord audioRecord;
	/**
	 * Set only after startRecording succeeds; it guards stop() on the release paths.
	 */
	private boolean isInitCompleteAudio = false;
	private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;// 单声道输入
	private AtomicLong Initialize = new AtomicLong(0);
	private CountDownLatch mSynClose;
	/**
	 * volatile because close() writes it from another thread while both loops read it.
	 */
	private volatile boolean isRecodering;
	/**
	 * A close() that arrives before initialization finishes is kept here, and initAduioRecoder
	 * then leaves recording off.
	 */
	private boolean isClosed;
	private int sampleRate;
	private LinkedBlockingQueue<short[]> audioBytes = new LinkedBlockingQueue<>();
	/**
	 * Holds one timestamp per block, added just before the block, so one poll from each queue
	 * yields a matching pair.
	 */
	private LinkedBlockingQueue<Long> audioPts = new LinkedBlockingQueue<>();
	private AllFrameQueue_PackagMp4 allFrameQueue_loca;
	public static final int OUTPUT_SAMPLERATE=44100;
	private OnLiveRecorderErrorListener onLogStateListener;
	private boolean isSaveMp4;
	private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT; // 音频量化位数
	private FileOutputStream fos;


	public RecorderVoiceN441_PackagMp4(Context context,CountDownLatch mSynClose,boolean isSaveMp4, AllFrameQueue_PackagMp4 allFrameQueue_loca,
			OnLiveRecorderErrorListener mOnLiveRecorderErrorListener) {
		super();
		this.context = context;
		this.isSaveMp4=isSaveMp4;
		this.allFrameQueue_loca = allFrameQueue_loca;
		onLogStateListener = mOnLiveRecorderErrorListener;
		this.mSynClose=mSynClose;
		initSampleRate();
		
	}
	
	private void initSampleRate() {
		sampleRate = (Integer) UtilsSPWriteRead.readInfoFromSP(context, SAMPLINGRATE, SAMPLINGRATE,
				UtilsSPWriteRead.TYPE_SP_WRITE.INT);
		if (sampleRate == 0) {
			sampleRate = AudioMeter.getInstance().getSampleRate();
			UtilsSPWriteRead.wirteInfoToSP(context, SAMPLINGRATE, SAMPLINGRATE, sampleRate,
					UtilsSPWriteRead.TYPE_SP_WRITE.INT);
		}
		ELog.i("initSampleRate", "sampleRate="+sampleRate);
	}
	@Override
	public void run() {
		// On -1 the encoding thread is never started, so this path counts mSynClose down for both
		// threads.
		int bufferSize = initAduioRecoder();
		ELog.i("RecoderVoiceN441_PackagMp4", "启动音频.."+"bufferSize="+bufferSize);
		if (bufferSize == -1) {
			if(onLogStateListener!=null)onLogStateListener.startAudioError();
			ELog.i("RecoderVoiceN441_PackagMp4", "启动音频.."+"bufferSize="+bufferSize);
			close();
			if (audioRecord != null) {
				if (isInitCompleteAudio) {
					audioRecord.stop();
					isInitCompleteAudio = false;
				}
				audioRecord.release();
				audioRecord = null;
			}
			if (mSynClose != null) {
				// 本线程与编码线程各计数一次
				mSynClose.countDown();
				mSynClose.countDown();
			}
			return;
		}else{
			// Reports the 64000 bit/s encoder rate passed in initAduioRecoder and the input sample
			// rate.
			if(onLogStateListener!=null)onLogStateListener.startAudioSuccess(64000,sampleRate);
		}
		new Thread(new ecodingAudio()).start();
		// The start pts is in microseconds, the same unit as the per-block stamps.
		allFrameQueue_loca.setStartAudioPts(System.currentTimeMillis()*1000);
		record:
		while (true) {
			int len = 0;
			short[] audioData = new short[needRead];
			while (isRecodering) {
				// A negative read result ends capture. Partial reads accumulate in len until the
				// block holds 1024 samples.
				int readSize = audioRecord.read(audioData, len, needRead-len);
				if (readSize < 0) {
					break;
				}
				len += readSize;
				if (needRead == len) {
					// Stamped when the block completes, e.g. 2000 ms becomes 2000000 microseconds.
					audioPts.add(System.currentTimeMillis()*1000);
					audioBytes.add(audioData);
					continue record;
				}
			}
			// 停止录音或读取出错时释放资源
			if(audioRecord!=null)
			{
				if (isInitCompleteAudio) {
					audioRecord.stop();
					audioRecord.release();
					isInitCompleteAudio = false;
				}
				audioRecord = null;
			}
			if(mSynClose!=null)
				mSynClose.countDown();
			return;
		}
	}

	
	class ecodingAudio implements Runnable{

		@Override
		public void run() {
			if(fos==null){
				try {
					fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "testSoft.aac"));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// This 5120-byte buffer is reused for every frame. Both packet builders copy out only
			// size bytes.
			byte[] v_outBuffer = new byte[5 * needRead];
		int size = 0;
		while (isRecodering) {
			short[] audioData = audioBytes.poll();
			if (audioData == null) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			// A zero handle ends encoding, and the latch is still counted down below.
			if (Initialize.get() == 0) {
				break;
			}
			size = AACEncode.EncodeOneFrame(Initialize.get(), audioData, 0, needRead, v_outBuffer);
			if (size > 0) {
				if (fos != null) {
					try {
						fos.write(v_outBuffer, 0, size);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The MP4 path gets the bare AAC payload. Otherwise a 13-byte header is added.
				if(isSaveMp4){
					FrameData frameData = completeVoice_PackagMp4(v_outBuffer,size,audioPts.poll());
					allFrameQueue_loca.addAudio(frameData);
				}else{
					FrameData frameData = completeVoice(v_outBuffer,size,audioPts.poll());
					allFrameQueue_loca.addAudio(frameData);
				}
			} else {
				if (size < 0 && onLogStateListener != null) {
					onLogStateListener.errorAudioEncoding(size);
				}
			}
		}
		// The handle is reset to 0 after Destory, so it is destroyed only once.
		if (Initialize.get() != 0) {
			AACEncode.Destory(Initialize.get());
			Initialize.set(0);
		}
		mSynClose.countDown();
		}

	}
	/**
	 * 打包MP4语音直播数据结构，非网上直播，
	 */
	private FrameData completeVoice_PackagMp4(byte[] encodAudio,int encodeSize,long pts) {
		ByteBuffer audioBuffer = null;
		// Copies exactly encodeSize bytes, e.g. 300 gives a 300-byte array, with header byte 8
		// passed separately.
		audioBuffer = ByteBuffer.allocate(encodeSize);
		audioBuffer.put(encodAudio, 0, encodeSize);
		return new FrameData(audioBuffer.array(),(byte) 8,pts);
	}
	private FrameData completeVoice(byte[] encodAudio,int encodeSize,long time_pus) {
		//语音
		ByteBuffer audioBuffer = null;
		/**
		 * 音频数据结构
		 * 帧头--声音帧标识1字节
		 * 数据长度--4个字节
		 * 时间戳--8个字节
		 * 数据
		 */
		audioBuffer = ByteBuffer.allocate(1+4+8+encodeSize);
		byte headAudio = (byte) 8;
		audioBuffer.put(headAudio);
		audioBuffer.putInt(encodeSize);
		audioBuffer.putLong(time_pus);
		audioBuffer.put(encodAudio,0,encodeSize);
		return new FrameData(audioBuffer.array(),headAudio,time_pus);
	}
	public void close() {
		// Locks the same monitor as initAduioRecoder's final step, so a close racing with init
		// cannot be undone.
		synchronized (this) {
			isClosed = true;
			if (isRecodering)
				isRecodering = false;
		}
	}

	private int initAduioRecoder() {
		int bufferSize = 0;
		try {
			bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioEncoding);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
					audioEncoding,bufferSize);
			audioRecord.startRecording();
			isInitCompleteAudio = true;
			ELog.i("initSampleRate","bufferSize="+bufferSize);
			Initialize.set(AACEncode.Initialize(sampleRate, 1024, false, OUTPUT_SAMPLERATE , 64000));
			if(onLogStateListener!=null)onLogStateListener.showLog("bufferSize="+bufferSize+",initSampleRate="+sampleRate+",Initialize="+Initialize.get());
			if (Initialize.get() == 0) {
				isRecodering = false;
				bufferSize = -1;
			} else {
				// isRecodering stays false if close() already ran, so neither loop starts.
				synchronized (this) {
					isRecodering = !isClosed;
				}
			}
		} catch (Exception e) {
			bufferSize = -1;
			if(onLogStateListener!=null)onLogStateListener.startAudioError();
		}
		return bufferSize;
	}
	public int getAudioNotEcodingSize() {
		return audioBytes.size();
	}
	
}
