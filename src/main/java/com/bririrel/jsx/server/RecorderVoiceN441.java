/*
 * Records mono 16-bit microphone PCM on the thread that runs this object, in blocks of 1024
 * samples. Each block goes into the audioBytes queue, and one consumer thread, picked by
 * constructor, drains it. In live mode (first constructor) the consumer encodes each block with
 * the AACEncode handle and passes framed packets to allFrameQueue. In PCM-file mode (second
 * constructor) it appends the raw samples to pcmPath, and pause/resume are available. The
 * isRecordering flag drives every loop: close() or closeAudio clears it, and that ends capture and
 * consumption.
 */
package com.bririrel.jsx.server;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsChat;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.vedio.domian.FrameData;
import cn.com.zalrifen.vedio.utils.BytesTransUtil;

import com.welnorel.AACEncode;
import com.welnorel.AudioMeter;
import com.bririrel.jsx.domain.AllFrameQueue_Alive;
import com.bririrel.jsx.interfaces.OnLiveRecorderErrorListener;
import com.bririrel.jsx.interfaces.OnRecorderStatusChangeListener;
import com.bririrel.jsx.interfaces.OnRecorderStatusChangedListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class RecorderVoiceN441 implements Runnable {
	private final String SAMPLINGRATE = "samplingRate";
	private final String AUDIOFORMAT = "AudioFormat";
	private final String CHANNELCONFIG = "mChannelConfig";
	private Context context;
	/**
	 * Samples per block: run() fills exactly this many before queuing, and the encoder is fed the
	 * same count per call.
	 */
	final int needRead = 1024;
	private AudioRecord audioRecord;
	private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;// 单声道输入
	/**
	 * Native encoder handle, where 0 means none. The encoding thread resets it to 0 after Destory,
	 * so the handle is destroyed only once.
	 */
	private AtomicLong Initialize = new AtomicLong(0);
	/**
	 * In live mode it is counted down twice, once by closeAudio and once when the encoding thread
	 * ends. In PCM-file mode it is null.
	 */
	private CountDownLatch mSynClose;
	private boolean isRecordering;
	private int sampleRate;
	/**
	 * Hands full blocks from the capture loop to the consumer thread. It is unbounded, so
	 * getAudioNotEcodingSize reports the backlog.
	 */
	private LinkedBlockingQueue<short[]> audioBytes = new LinkedBlockingQueue<>();
	private AllFrameQueue_Alive allFrameQueue;
	private String pcmPath;
	private boolean isJustPcm;
	/**
	 * Only the PCM-file constructor creates it, so in live mode pause() and resume() do nothing
	 * and isPause() returns false.
	 */
	private AtomicBoolean isPausing;
	public static int OUTPUT_SAMPLERATE = 44100;
	OnLiveRecorderErrorListener onLogStateListener;
	private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT; // 音频量化位数
	private OnRecorderStatusChangeListener onRecorderStatusChangeListener;

	public RecorderVoiceN441(Context context,CountDownLatch mSynClose, AllFrameQueue_Alive allFrameQueue,
			OnLiveRecorderErrorListener mOnLiveRecorderErrorListener) {
		super();
		this.context = context;
		this.allFrameQueue = allFrameQueue;
		onLogStateListener = mOnLiveRecorderErrorListener;
		this.mSynClose=mSynClose;
		isJustPcm=false;
		initSampleRate();
	}

	/**
	 * 录制纯语音doc的的构造方法
	 * 
	 * @param pcmPath
	 */
	public RecorderVoiceN441(Context context,String pcmPath,OnRecorderStatusChangeListener mOnRecorderStatusChangeListener) {
		super();
		this.context = context;
		this.onRecorderStatusChangeListener = mOnRecorderStatusChangeListener;
		this.pcmPath=pcmPath;
		isPausing=new AtomicBoolean(false);
		isJustPcm=true;
		initSampleRate();
	}

	public int getAudioNotEcodingSize() {
		return audioBytes.size();
	}
	/**
	 * A stored rate of 0 means none was saved yet, so the AudioMeter rate is used and persisted
	 * for later instances. PREPARE fires only from the PCM-file constructor, because the live
	 * constructor never sets that listener.
	 */
	private void initSampleRate() {
		sampleRate = (Integer) UtilsSPWriteRead.readInfoFromSP(context, SAMPLINGRATE, SAMPLINGRATE,
				UtilsSPWriteRead.TYPE_SP_WRITE.INT);
		if(onRecorderStatusChangeListener!=null)onRecorderStatusChangeListener.onStatusChange(OnRecorderStatusChangedListener.RECORDER_STATUS.PREPARE,pcmPath);
		if (sampleRate == 0) {
			sampleRate = AudioMeter.getInstance().getSampleRate();
			UtilsSPWriteRead.wirteInfoToSP(context, SAMPLINGRATE, SAMPLINGRATE, sampleRate,
					UtilsSPWriteRead.TYPE_SP_WRITE.INT);
		}
	}
	public  boolean isStartRecorder() {
		return isRecordering;
	}

	public  boolean isPause(){
		if(isPausing!=null)
		return isPausing.get();
		else
		return false;
	}
	@Override
	public void run() {
		// -1 means the recorder or the encoder failed to start; the returned buffer size is not
		// used otherwise.
		int bufferSize = initAduioRecoder();
		if (bufferSize == -1) {
			if (onLogStateListener != null)
				onLogStateListener.startAudioError();
			if(onRecorderStatusChangeListener!=null)onRecorderStatusChangeListener.onStatusChange(OnRecorderStatusChangedListener.RECORDER_STATUS.ERROR,pcmPath);
			closeAudio();
			return;
		}
		ELog.i("RecorderVoiceN441", "............4");
		if(!isJustPcm){
			new Thread(new encodingThread()).start();
		}else{
			new Thread(new write2SD()).start();
		}
		if(onRecorderStatusChangeListener!=null)onRecorderStatusChangeListener.onStatusChange(OnRecorderStatusChangedListener.RECORDER_STATUS.RECORDERING,pcmPath);
		// Each pass of the outer loop starts a fresh array, because the queued block is still
		// referenced by the consumer and reusing it would overwrite unconsumed samples.
		record:
		while(true){
			int len=0;
			short[] audioData = new short[needRead];
			while(isRecordering){
				// 暂停时不读取数据
				if(isPausing!=null&&isPausing.get()){
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				// A read can return fewer samples than requested, so len accumulates. For example,
				// reads of 600 and then 424 fill one block, and the second call asks for exactly
				// 424.
				len+=audioRecord.read(audioData, len, needRead-len);
				if(needRead==len){
					audioBytes.add(audioData);
					continue record;
				}
			}
			/**
			 * Reached once isRecordering turns false.
			 */
			closeAudio();
			if(onRecorderStatusChangeListener!=null)onRecorderStatusChangeListener.onStatusChange(OnRecorderStatusChangedListener.RECORDER_STATUS.STOP,pcmPath);
			return;
		}
	}

	public void pause() {
		if(isPausing!=null){
			isPausing.set(true);
			if(onRecorderStatusChangeListener!=null)onRecorderStatusChangeListener.onStatusChange(OnRecorderStatusChangedListener.RECORDER_STATUS.STOP,pcmPath);
		}
	}
	public void resume() {
		if(isPausing!=null){
			isPausing.set(false);
			if(onRecorderStatusChangeListener!=null)onRecorderStatusChangeListener.onStatusChange(OnRecorderStatusChangedListener.RECORDER_STATUS.RECORDERING,pcmPath);
		}
	}
	class write2SD implements Runnable{
		@Override
		public void run() {
			try {
				// Opened in append mode, so recording again to the same path adds to the existing
				// samples.
				FileOutputStream mPcmFOS = new FileOutputStream(pcmPath, true);
				BytesTransUtil bytesTransUtil = BytesTransUtil.getInstance();
				byte[] bytes2write;
				while (isRecordering) {
					short[] data = audioBytes.poll();
					if (data!=null) {
						// Each full block of 1024 shorts becomes 2048 bytes.
						bytes2write = bytesTransUtil.Shorts2Bytes(data);
						mPcmFOS.write(bytes2write, 0, bytes2write.length);
					} else {
						Thread.sleep(20);
					}
				}
				mPcmFOS.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	class encodingThread implements Runnable{

		@Override
		public void run() {
			// This 5120-byte buffer is reused for every frame. completeVoice copies the encoded
			// bytes out before the next call overwrites them.
			byte[] v_outBuffer = new byte[5 * needRead];
			long time_mis;
			int size = 0;
			while (isRecordering) {
				short[] audioData = audioBytes.poll();
				if(audioData==null){
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				if (Initialize.get() == 0) {
					break;
				}
				size = AACEncode.EncodeOneFrame(Initialize.get(), audioData, 0, needRead, v_outBuffer);
				//获取当前直播的时间戳
				time_mis = System.currentTimeMillis()*1000;
				if (size > 0) {
					FrameData frameData = completeVoice(v_outBuffer,size,time_mis);
					allFrameQueue.addAudio(frameData);
				} else {
					// A size of 0 means no output for this block and is skipped; only negative
					// sizes are reported.
					if (size < 0 && onLogStateListener != null) {
						onLogStateListener.errorAudioEncoding(size);
					}
				}
			}
			// The handle is reset to 0 after Destory, so a later check sees no encoder.
			if (Initialize.get() != 0) {
				ELog.i("Destory","Destory="+Initialize);
				AACEncode.Destory(Initialize.get());
				Initialize.set(0);
			}
			mSynClose.countDown();
		}

	}
	/**
	 * 补全语音直播的数据结构
	 */
	private FrameData completeVoice(byte[] encodAudio,int encodeSize,long time_pus) {
		allFrameQueue.setStartAudioPts(time_pus);
		//语音
		ByteBuffer audioBuffer = null;
		/**
		 * 音频数据结构
		 * 帧头--声音帧标识1字节
		 * 数据长度--4个字节
		 * 时间戳--8个字节
		 * 数据
		 */
		audioBuffer = ByteBuffer.allocate(encodeSize+1+4+8);
		// The packet is 13 header bytes plus the payload, e.g. 300 encoded bytes give 313. It
		// holds byte 8, a 4-byte length and an 8-byte timestamp, whose byte order comes from
		// UtilsChat.
		byte headAudio = (byte) 8;
		audioBuffer.put(headAudio);
		byte[] sizeEncodeByte = UtilsChat.int2Byte(encodeSize);
		audioBuffer.put(sizeEncodeByte);
		byte[] timeByte = UtilsChat.long2Byte(time_pus);
		audioBuffer.put(timeByte);
		audioBuffer.put(encodAudio,0,encodeSize);
		return new FrameData(audioBuffer.array(),headAudio,time_pus);
	}

	
	/**
	 * Queued blocks are dropped before stopping. The capture loop then exits on its next check and
	 * calls closeAudio.
	 */
	public void close() {
		audioBytes.clear();
		isRecordering = false;
	}

	/**
	 * stop() is called only on an initialized recorder, then the recorder is released and nulled.
	 * The latch count made here is the capture side's.
	 */
	private void closeAudio() {
		isRecordering = false;
		if (audioRecord != null) {
			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				audioRecord.stop();
			}
			audioRecord.release();
			audioRecord = null;
		}
		if (mSynClose != null) {
			mSynClose.countDown();
		}
		ELog.i("recorderStatusChange", "mSynClose  "+RecorderVoiceN441.this.getClass().getSimpleName());
	}

	/**
	 * Returns getMinBufferSize's result, or -1 if the encoder handle is 0 or any step throws.
	 * isRecordering becomes true only when both the recorder and the encoder are ready.
	 */
	private int initAduioRecoder() {
		int bufferSize = 0;
		try {
			bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioEncoding);
			 audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioEncoding, bufferSize);
			audioRecord.startRecording();
			/*
			 * long Initialize(int sampleRateInHz, int inputNum,boolean inputIs16Bit, int OutSampleRateInHz, int OutBitRate)
			 * 初始化编码器，成功后返回有效的 handle，编码音频数据时需要传入该 handle.
			 */
			//输出码率    64kb/s
			Initialize.set(AACEncode.Initialize(sampleRate, 1024, false, OUTPUT_SAMPLERATE , 64000));
			ELog.i("initAduioRecoder", "Initialize="+Initialize+",bufferSize:"+bufferSize);
			// If the handle is 0 the recorder is left started; run() then calls closeAudio, which
			// stops and releases it.
			if (Initialize.get() == 0) {
				isRecordering = false;
				bufferSize = -1;
			} else
				isRecordering = true;
		} catch (Exception e) {
			e.printStackTrace();
			ELog.i("initAduioRecoder", "exception="+e.getMessage());
			bufferSize = -1;
			if (onLogStateListener != null)
				onLogStateListener.startAudioError();
			if(onRecorderStatusChangeListener!=null)onRecorderStatusChangeListener.onStatusChange(OnRecorderStatusChangedListener.RECORDER_STATUS.ERROR,pcmPath);
		}
		return bufferSize;
	}

}
