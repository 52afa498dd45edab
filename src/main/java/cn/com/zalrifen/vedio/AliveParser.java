/*
 * Streams live audio and video from a camera over a TCP socket and plays it. connect opens the
 * socket, run allocates the receive buffer and waits while receiving lasts, and receiveData reads
 * the subclass's stream header and checks it with parserStreamConfigure. It then starts a decode
 * thread, a render thread and optionally a heartbeat thread, and reads 13-byte frame headers and
 * their payloads into allFrameQueue. The decode thread paces audio and video against the wall
 * clock, and the render thread asks the listener to draw frames. Two CountDownLatch objects make
 * stop and run wait until the worker threads have left their loops, and frames can also be written
 * to an MP4 file while the layout asks for storage.
 */
package cn.com.zalrifen.vedio;

import android.os.Process;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsChat;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.vedio.domian.AllFrameQueue;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.domian.FrameData;
import cn.com.zalrifen.vedio.interfaces.UpdateSeekBarListener;

import com.common.view.MyRelativeLayout;
import com.example.textjar1.MyApplication;
import com.welnorel.AACDecode;
import com.welnorel.LSAVCAACMP4Muxer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AliveParser extends StreamParser {

	private final String TAG = "AliveParser";
	
	final int DEFAULT_FPS = 0x19;
	
	protected MyRelativeLayout  layout		   ;
	Socket 			  mCamSock	= null;
	InputStream 	  mCamInput	= null;
	OutputStream 	  mCamOutput = null;
	byte[]            mRecvBuf;
	LinkedBlockingQueue<byte[]>     mFrameQueue;
	protected byte      fps;
	LinkedBlockingQueue<byte[]>  mAudioQueue ;
	CamProperty       mCamProperty;
	long               startT;
	int                totalTime;
	CountDownLatch     mSynObj;
	CountDownLatch     getmSynObj;
	/**
	 * Handle returned by the MP4 muxer; 0 means no muxer is open, and every recording branch tests
	 * it before packaging or destroying.
	 */
	protected AtomicLong   initialize=new AtomicLong(0); //是否初始化
	private AllFrameQueue allFrameQueue;
	final int MAX_BUF_SIZE = 1024000;
	/**
	 * Length of each frame header read in receiveData: 1 type byte + 4-byte length + 8-byte pts =
	 * 13 bytes.
	 */
	int readDateByCloud =13;
	/**
	 * Socket read timeout in milliseconds; a read blocked this long makes receiveData(int) return
	 * 0 instead of failing.
	 */
	private int TIME_OUT=60*1000;
	boolean mHasAudio = true;
	private long mLastOutputTime = 0;
	private static final  int HEART_TIME =500;
	private  static final int HEART_TIME_NUM = 20;//每次心跳间隔20个HEART_TIME，即10秒钟；
	/**
	 * Set by stop; close releases the streams and socket only when it is true.
	 */
	private boolean isCloseSockt;
	private  int mVideoWitdh;
	private  int mVideoHeight;
	/**
	 * 接受头协议长度
	 * @return
	 */
	protected abstract int getReceiveHeadLenght();
	
	AliveParser(CamProperty prop, 
			IEliumStreamListener listener, MyRelativeLayout layout) {
		this.layout = layout;
		this.mCamProperty = prop;
		this.setListener(listener);
		changeState(PLAY_STATE.NORMAL, layout);
	}
	
	
	
	
	@Override
	public void startQueue() {
		
	}
	
	/**
	 * Builds the shared frame store with separate video and audio queues; it must exist before
	 * receiveData adds frames or the decode thread polls them.
	 */
	void initReceiveDataQueue() {
		allFrameQueue = new AllFrameQueue();
		LinkedBlockingQueue<FrameData> mAllFrameDataQueue = new LinkedBlockingQueue<FrameData>();
		LinkedBlockingQueue<FrameData> mAudioFrameDataQueue = new LinkedBlockingQueue<FrameData>();
		allFrameQueue.setVideoFrameQueue(mAllFrameDataQueue);
		allFrameQueue.setAudioFrameQueue(mAudioFrameDataQueue);
	}
	// 是否开启声音
	boolean isAudioPlay = true;

	public boolean isAudioPlay() {
		return isAudioPlay;
	}

	public void setAudioPlay(boolean isAudioPlay) {
		this.isAudioPlay = isAudioPlay;
	}
	public void setVideoWH(int mVideoWitdh, int mVideoHeight) {
		this.mVideoHeight = mVideoHeight;
		this.mVideoWitdh = mVideoWitdh;
	}

	protected int getAudioType() {
		return 1;
	}
	/**
	 * 解析协议判断是否有效的协议和是否能够连接
	 * @return true 判断协议和相机是否正确
	 * 		   false 协议错误或相机错误
	 */
	protected abstract boolean parserStreamConfigure();
	protected abstract int getHeartCmd();

	protected boolean isNeedHeart() {
		return false;
	}
	
	/**
	 * Decode thread: takes frames from allFrameQueue, interleaves audio and video, and releases
	 * each frame only when its timestamp, measured from a base pts, has been reached by the wall
	 * clock measured from beginSystemTime.
	 */
	private Runnable queueDecode_alive = new Runnable() {

		// Frame waiting for its presentation time; while it is non-null the loop sleeps 10 ms and
		// retries it instead of polling new frames.
		FrameData frameData =null;

		// One frame of lookahead per stream, so the earlier of the two can be chosen before either
		// is played.
		FrameData videoFrame =null;
		FrameData audioFrame=null;

		
		byte[] mediaData=null;
		byte frametype=0;
		long framePts=0;

		// Counts decoded key frames; before playback has started, a key frame can become the base
		// only once one key frame has already been decoded.
		int IframeCount=0;

		long beginSystemTime = 0;//系统第一帧开始播放的时间
		long beginVideoPts = 0;//视频帧第一帧pts
		long beginAudioPts = 0;//音频帧第一帧pts
		long curSystemTime = 0;//当前系统时间
		long tmpSystemDur = 0;//系统存在时间差，毫秒
		long tmpPtsDur = 0;//PTS时间差，毫秒

		boolean bInit=false;
		// PCM output of the AAC decoder, room for 10240 samples; decode returns how many it wrote.
		short outBuffer[] =  new short[1024*10];
		private AACDecode aacDecode = new AACDecode();
		
		@Override
		public void run() {
			//初始化AACDecoder  
            if( !aacDecode.init(getAudioType()) ){
        		// On decoder failure the state goes to STOP, which is not one of the states the
        		// loop below runs in.
        		EMessage.obtain(layout.mHandler, 0, "初始化失败");
        		changeState(PLAY_STATE.STOP, layout);
        	}
			
			if(mHasAudio)Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
			AudioPlayer mAudioPlayer = new AudioPlayer(mCamProperty.getType(), getAudioType());
			
			while(! stoped.get() && (mState == PLAY_STATE.RECVINGDATAING 
					|| mState == PLAY_STATE.RECVINGDATA_COMPLETE
					|| mState == PLAY_STATE.PAUSE) ) {
				// Spins in 10 ms steps while paused, so no frame is taken from the queues.
				while(mState == PLAY_STATE.PAUSE ) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// 取得一帧数据
				if( frameData == null )
				{
					if(videoFrame==null)
					{
						// 如果IFrame超过1帧以上，且视频帧超过了x秒，则直接丢弃到前一个IFram
						if(allFrameQueue.getFRAME_I_NUM()> 1 && allFrameQueue.getFramePTSTime() > 10000000)
						{
							// When more than one key frame is queued and the queue's reported pts
							// span exceeds 10000000, everything before the newest key frame is
							// dropped; the audio lookahead and player buffer are flushed and all
							// bases reset so timing restarts from that key frame.
							videoFrame = allFrameQueue.skip2LastIFrame();
							audioFrame=null;
							mAudioPlayer.flush();
							
							beginSystemTime = 0;//系统第一帧开始播放的时间
							beginVideoPts = 0;//视频帧第一帧pts
							beginAudioPts = 0;//音频帧第一帧pts
						}
						else
						{
							videoFrame =allFrameQueue.pollVideoFrame();
						}
					}

					if(audioFrame == null)audioFrame=allFrameQueue.pollAudioFrame();

					// Picks the frame to play: the only one available, else video until a video
					// base exists, then audio until an audio base exists, then whichever stream
					// lags its own base. Example: audio 1200-1000=200 and video 5300-5000=300
					// gives audio, since 200 is not greater than 300.
					if(videoFrame== null)
					{
						frameData=audioFrame;
						audioFrame=null;

					}
					else if(audioFrame== null)
					{
						frameData=videoFrame;
						videoFrame=null;

					}
					else if(beginVideoPts== 0)
					{
						frameData=videoFrame;
						videoFrame=null;

					}
					else if(beginAudioPts== 0)
					{
						frameData=audioFrame;
						audioFrame=null;

					}
					else
					{
						if( audioFrame.getTime()/1000-beginAudioPts > videoFrame.getTime()/1000-beginVideoPts)
						{
							frameData=videoFrame;
							videoFrame=null;

						}
						else
						{
							frameData=audioFrame;
							audioFrame=null;

						}
					}
						
					// 获得帧数据成功
					if( frameData != null ) {
						
						// Timestamps are divided by 1000 here and in the comparison above, so all
						// clock arithmetic below uses this scale, which the comments treat as
						// milliseconds.
						framePts=frameData.getTime()/1000;

						frametype = frameData.getType();
						mediaData= frameData.getDataBytes();
						
						if(frametype!=(byte)0x08&&updateSeekBarListener!=null&&frametype!=(byte)0x08)
						{
							// Reports progress for non-audio frames only: within 500 of the end
							// (startT/1000 + totalTime) it reports the full duration, otherwise
							// (framePts - startT/1000) / 1000.0; e.g. startT/1000 = 0 and framePts
							// = 12500 reports 12.5.
							if(startT/1000+totalTime-framePts<500)
							{
								updateSeekBarListener.updateOneSecond(totalTime / 1000);
							}else
							updateSeekBarListener.updateOneSecond((framePts-startT/1000) /1000.0f);
						}

					} else {
						// An empty queue after receiving has completed ends playback; otherwise
						// the thread waits 10 ms for more frames.
						if(mState == PLAY_STATE.RECVINGDATA_COMPLETE) {
							changeState(PLAY_STATE.STOP, layout);
						}
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					} 
				}
				else
				{
					try {						
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				//同步时钟
				if(beginSystemTime == 0)
				{
					// Until a clock base exists only a key frame may start playback; any other
					// frame is dropped.
					if(frametype!=(byte)0x0A)
					{
						frameData=null;
						continue;
					}
					beginSystemTime=System.currentTimeMillis();
				}

				curSystemTime=System.currentTimeMillis();
				tmpSystemDur = curSystemTime-beginSystemTime;

				//tmpSystemDur是基线
				//tmpPtsDur是时间戳时间
				//tmpPtsDur-tmpSystemDur>1000 无效的IFRAME

				switch (frametype)
				{
					case (byte)0x08://audio
					{
						if(beginAudioPts == 0)
						{
							if(!bInit)
							{
								frameData=null;
								continue;
							}
							else
							{
								// The first audio frame after video has set the base is aligned to
								// the current elapsed time, so it plays at once and later audio
								// follows its own pts.
								beginAudioPts = framePts-tmpSystemDur;
							}
						}

						tmpPtsDur = framePts-beginAudioPts;

						// Plays the frame once wall time has caught up; if it is ahead by at most
						// 1000 it stays in frameData and is retried after 10 ms. Example: base
						// 1000, elapsed 400, pts 1600 waits; pts 2500 is 1100 ahead, so all bases
						// reset and the frame plays immediately.
						if(tmpPtsDur<=tmpSystemDur)
						{
							decodeAudio(mAudioPlayer);
							frameData=null;
						}
						else
						{

							if(tmpPtsDur-tmpSystemDur>1000)//PTS与真实播放时间误差大于1秒，需要从新校准时间
							{
								beginSystemTime = 0;//系统第一帧开始播放的时间
								beginVideoPts = 0;//视频帧第一帧pts
								beginAudioPts = 0;//音频帧第一帧pts
								
								decodeAudio(mAudioPlayer);
								
								frameData=null;
							}
						}
					}
					break;
					case (byte)0x09://video
					{
						// The first video frame after a reset becomes the base and restarts the
						// wall clock; setting bInit also lets audio start.
						if(beginVideoPts ==0)
						{
							beginVideoPts = framePts;
							beginSystemTime = curSystemTime;
							bInit=true;
							tmpSystemDur=0;
						}

						tmpPtsDur=framePts-beginVideoPts;
						if(tmpPtsDur<=tmpSystemDur)
						{
							decodeVideo();
							frameData=null;
						}
						else
						{
							if(tmpPtsDur-tmpSystemDur>1000)//PTS与真实播放时间误差大于1秒，需要从新校准时间
							{
								beginSystemTime = 0;//系统第一帧开始播放的时间
								beginVideoPts = 0;//视频帧第一帧pts
								beginAudioPts = 0;//音频帧第一帧pts
								
								decodeVideo();
								
								frameData=null;
							}

						}


					}
					break;
					case (byte)0x0A://iframe
					{
						// After a reset a key frame becomes the new base; before any playback this
						// happens only once a key frame has been decoded, so the first key frame
						// plays without a base.
						if(beginVideoPts==0)
						{
							if(bInit)//已经播放了帧后再来的I帧以此帧为基准
							{
								beginVideoPts = framePts;
								beginSystemTime = curSystemTime;

								tmpSystemDur=0;
							}
							else //一次都未播放，则累计IFrame数量达到2帧再以此帧为基准
							{
								if(IframeCount>=1)
								{
									beginVideoPts = framePts;
									beginSystemTime = curSystemTime;
									
									tmpSystemDur=0;
									
									bInit=true;
								}
							}
						}

						if(bInit)//已经设定过时间才播放IFRAME，否则IFRAME的处埋待同后面的普通帧
						{
							tmpPtsDur = framePts-beginVideoPts;
							if(tmpPtsDur==0)//如果中途跳帧，且时间相同的IFRAME，以后边那帧为准
							{
								beginSystemTime = curSystemTime;
								tmpSystemDur=0;
							}
						}
						else
						{
							// Without a base the key frame counts as due now, since 0 never
							// exceeds the elapsed time, so it is decoded immediately.
							tmpPtsDur = 0;
						}

						// A key frame older than the base means the stream jumped backwards; it
						// becomes the new video base and audio is realigned on its next frame.
						if(tmpPtsDur <0)
						{
							beginVideoPts = framePts;
							beginSystemTime = curSystemTime;
							beginAudioPts = 0;
						}
						if(tmpPtsDur<=tmpSystemDur)
						{
							decodeVideo();
							frameData=null;
							IframeCount++;
						}
						else
						{
							if(tmpPtsDur-tmpSystemDur>1000)//PTS与真实播放时间误差大于1秒，需要从新校准时间
							{
								beginVideoPts = framePts;
								beginSystemTime = curSystemTime;
								beginAudioPts = 0;
								decodeVideo();
								frameData=null;
								IframeCount++;
							}

						}


					}
					break;
					default:
					{
						// Frames of any other type are discarded.
						frameData=null;
					}
				}


			}

			//释放aacDecode解码器
			aacDecode.release();
			// After the loop the decoder and audio track are released, then both latches are
			// counted down once so stop and run can proceed.
			mAudioPlayer.closeAudioTrack();
			if (mSynObj != null)
			{
				mSynObj.countDown();
			}

			if (getmSynObj != null)
			{
				getmSynObj.countDown();
			}
		}

		// Retries a rejected video frame every 10 ms while still receiving; in any other state a
		// rejection drops the frame.
		private void decodeVideo()
		{
			//视频解码
			boolean ret = listener.onDecodeVideoFrame(mediaData);
			while(!ret) {
				if(mState == PLAY_STATE.RECVINGDATAING)
				{
					try {

						Thread.sleep(10);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					ret = listener.onDecodeVideoFrame(mediaData);
					continue;
				}
				break;
			}
		}

		// When sound is off the caller still consumes the frame, so muted audio is dropped, not
		// queued.
		private void decodeAudio(AudioPlayer mAudioPlayer)
		{
			//音频解码
			if( !isAudioPlay) return;
			int outLen  = aacDecode.decode(mediaData,0, mediaData.length,outBuffer);
			if( outLen > 0 ){
				try {
					mAudioPlayer.writeBuf(outBuffer, outLen);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Render thread: asks the listener to render frames until the state leaves receiving, paused
	 * and complete.
	 */
	Runnable queueRender = new Runnable() {
		
		@Override
		public void run() {
			if(mHasAudio)Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
			while(mState == PLAY_STATE.RECVINGDATAING || mState == PLAY_STATE.PAUSE || mState == PLAY_STATE.RECVINGDATA_COMPLETE){
				// After a pause request rendering waits until adjustReachMaxFrame reports enough
				// buffered frames, then clears mPausing and notifies play.
				if(mPausing) {
					if(!adjustReachMaxFrame()) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					mPausing = false;
					mStateChangeListener.nofityPlay();
				}
				
				// While receiving, this breaks after the listener renders one frame; in PAUSE or
				// RECVINGDATA_COMPLETE it keeps calling onRenderVideoFrame every 2 ms and exits
				// only when the state changes, e.g. to STOP.
				while(true) {
					// 接收状态下渲染成功则退出当前循环准备渲染下一帧，暂停或接收完成状态下持续渲染
					// 如果要退出当前线程，state被设置为STOPED状态，这可以避免死循环
					if((listener.onRenderVideoFrame(true) || mState != PLAY_STATE.RECVINGDATAING)
							&& mState != PLAY_STATE.PAUSE && 
							mState != PLAY_STATE.RECVINGDATA_COMPLETE){
						break;
					}
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Counts down both latches exactly once, like the decode thread.
			if (mSynObj != null)
			{
				mSynObj.countDown();
			}

			if (getmSynObj != null)
			{
				getmSynObj.countDown();
			}
		}
	};
	
	/**
	 * Reads the stream header, starts the worker threads, then reads frames until an error, a
	 * state change or stop; the finally block closes any open MP4 muxer on every exit path.
	 */
	@Override
	public void receiveData() {
		try {
			if(mCamSock != null)
			{
				mCamInput = mCamSock.getInputStream();  
			}
			
			if ( receiveData(getReceiveHeadLenght()) == -1 ) {// 收不到头数据，退出
				changeState(PLAY_STATE.ERROR, layout);
				return;
			}
			
			// 解析头协议
			if( !parserStreamConfigure() ){
				ELog.e(TAG, "recv head failed");
				changeState(PLAY_STATE.ERROR, layout);
				return;
			}
			
			// mSynObj counts the decode thread, the render thread and run (3); getmSynObj counts
			// only the two worker threads (2). Both are created before the threads start, because
			// each thread counts down whichever latches exist when it exits.
			if (mSynObj == null) {
				mSynObj = new CountDownLatch(3);
			}
			if (getmSynObj == null) {
				getmSynObj = new CountDownLatch(2);
			}
			UtilsTheadPool.runThead(queueDecode_alive);
			UtilsTheadPool.runThead(queueRender);
			
			if(isNeedHeart()) {// 发送心跳
				isSendHeart.set(true);
				UtilsTheadPool.runThead(new heart_thread());
			}
			
			ELog.e(TAG, "recv head success");
			
			boolean hasRequstConfig = true;
			// The header view shares mRecvBuf, so each 13-byte header read is parsed in place
			// before the payload read overwrites the buffer.
			ByteBuffer frameByteBuffer = ByteBuffer.wrap(mRecvBuf, 0, readDateByCloud);
			
			while (true) {//循环读取以下数据
				// 查看是否禁止直播
				if (layout.isForbidStart()) {
					changeState(PLAY_STATE.FORBID, layout);
				}
				
				// 接受一帧数据的帧头(类型、长度、时间戳)
				// 如果为0，说明没有视频数据，需要等待
				long nowTime = System.currentTimeMillis();
				// Returns 0 on a read timeout, which leaves the loop waiting; -1 means end of
				// stream, an I/O error or a non-receiving state.
				int recvLen = receiveData(readDateByCloud);
				if ( recvLen == -1) {
					changeState(PLAY_STATE.ERROR, layout);
					break;
				} else if (recvLen == 0) {// 收不到数据，等待
					// 下面会判断状态，如果是暂停状态则不再收包
					
				} else {// 能收到数据
					// 解析帧头数据
					long pts;
					byte type;
					int dataLen;
					((Buffer) frameByteBuffer).position(0);
					// Header layout in native byte order: type at offset 0, payload length at 1-4,
					// pts at 5-12.
					frameByteBuffer.order(ByteOrder.nativeOrder());
					type = frameByteBuffer.get();
					dataLen = frameByteBuffer.getInt();
					pts = frameByteBuffer.getLong();
					MyApplication.lastFramType=type;
					MyApplication.lastFramPTS=pts;
					((Buffer) frameByteBuffer).clear();
					
					// Rejects lengths that cannot fit the receive buffer, since receiveData(int)
					// would not read at all for them.
					if (dataLen < 0 || dataLen > mRecvBuf.length) {
						changeState(PLAY_STATE.ERROR, layout);
						break;
					}
					
					// 接受帧数据
					recvLen = receiveData(dataLen);
					// A timeout inside a payload returns 0, which differs from dataLen unless
					// dataLen is 0, so it ends receiving with ERROR.
					if ( recvLen != dataLen ) {// 接收失败，退出循环
						changeState(PLAY_STATE.ERROR, layout);
						break;
					} else {// 接收成功

						// 拷贝数据
						byte[] frameData;
						// A separate copy is needed because mRecvBuf is reused for the next
						// header.
						frameData = new byte[dataLen];
						System.arraycopy(mRecvBuf,
										 0, frameData, 0, dataLen);
						if(type!=(byte) 0x08){
							ELog.i("sssssssssssssss","type="+type);
							ELog.i("sssssssssssssss",(System.currentTimeMillis()-nowTime )+" ms");
						}
						FrameData frame = new FrameData(frameData,type,pts);
						// 收到数据后，开始播放视频
						if ( hasRequstConfig == true ) {
							hasRequstConfig = false;
							isConnecting = false;
						}

						if(layout.isStore()) {
							// Recording needs a path and a known video size; the frame that opens
							// the muxer is not itself packaged, and later key frames are flagged 1
							// and other video frames 0.
							if(layout.getPath_MP4()!=null&&mVideoWitdh!=0&&mVideoHeight!=0) {
								if(initialize.get()==0) {
									initialize.set(LSAVCAACMP4Muxer.Initialize(layout.getPath_MP4(), mVideoWitdh, mVideoHeight, 25, 1, 16, 44100));
									if(initialize.get() == 0) {
										// MP4封装初始化失败
										EMessage.obtain(layout.mHandler, 8);
									}
								}
								else if(initialize.get()!=0) {
									if(type == (byte) 0x0a) {
										LSAVCAACMP4Muxer.PackageOneVideoFrame(initialize.get(), frameData, 0, dataLen, 1, pts);
									}else if(type==(byte)0x09) {
										LSAVCAACMP4Muxer.PackageOneVideoFrame(initialize.get(), frameData, 0, dataLen, 0, pts);
									}else if(type == (byte) 0x08) {
										LSAVCAACMP4Muxer.PackageOneAudioFrame(initialize.get(), frameData, 0, dataLen, pts);
									}
								}
							}
						} else {
							// Turning storage off closes the open muxer and posts message 7.
							if(initialize.get()!=0) {
								LSAVCAACMP4Muxer.Destory(initialize.get());
								initialize.set(0);
								EMessage.obtain(layout.mHandler, 7, -2,1);
							}
						}

						// Types 0x0b, 0x0c and 0x0f carry text that is only logged.
						if(type == (byte) 0x0b || type == (byte) 0x0c || type == (byte) 0x0f) {
							ELog.i("typetype","type:"+type+",msg:"+new String(frameData,0,dataLen));
						}
						// 0x08 -> 音频帧
						// 0x09 -> 视频帧
						// 0x0a -> 关键帧
						else if( type == (byte) 0x09 || type == (byte) 0x0a
								||type == (byte) 0x08)
						{
							allFrameQueue.addFrame(frame);
							// More than 1000 queued frames triggers give_upFrame to drop frames.
							if(allFrameQueue.getFrameQueueSize()>1000)
							{
								//网络帧太多，需要丢帧
								allFrameQueue.give_upFrame();
							}
						}
						else if(type == (byte) 0x0d) {
							// Type 0x0d empties all queued frames.
							allFrameQueue.clear();
						}
						else if(type == (byte)0x00) {// 播放完成，关闭播放器响应
							changeState(PLAY_STATE.RECVINGDATA_COMPLETE, layout);
						} else{// 丢给子类处理，并进入错误状态
							// Any other type is passed to the listener and then ends receiving
							// with ERROR.
							listener.onGetUnknowData(type);
							changeState(PLAY_STATE.ERROR, layout);
						}
					}
				}
				
				// 暂停时进入循环，不再接收数据
				// 关闭时退出循环
				if( (mState != PLAY_STATE.PAUSE && mState != PLAY_STATE.RECVINGDATAING) || stoped.get() )
				{
					break;
				}
			}
			
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {//结束时释放MP4封装
			
			if(initialize.get()!=0) {
				LSAVCAACMP4Muxer.Destory(initialize.get());
				initialize.set(0);
				EMessage.obtain(layout.mHandler, 7, -2,1);
			}
			
		}
		
		// When receiving did not complete, message 0 with 1010 is posted if not stopped and not in
		// STOP; otherwise the state becomes CONNECTING_FAIL.
		if (mState != PLAY_STATE.RECVINGDATA_COMPLETE) {
			if (! stoped.get() && mState != PLAY_STATE.STOP)
			{
				EMessage.obtain(layout.mHandler, 0, 1010);
			}
			else
			{
				changeState(PLAY_STATE.CONNECTING_FAIL,layout);
			}
		}
	}
	
	/**
	 * Reads exactly length bytes into mRecvBuf from offset 0, looping over partial reads. Returns
	 * length on success; 0 on timeout (discarding any partial data) or when length exceeds the
	 * buffer; -1 on end of stream, an I/O error, a state other than receiving or paused, or after
	 * stop.
	 */
	int receiveData(int length) {
		int recvLen = 0;
		try {
			while (length <= mRecvBuf.length && recvLen < length &&
					(mState == PLAY_STATE.RECVINGDATAING || mState == PLAY_STATE.PAUSE) && !stoped.get()) {
				int tmpRecvLen = 0;
				try {
					tmpRecvLen = mCamInput.read(mRecvBuf, recvLen, length - recvLen);
				} catch(SocketTimeoutException e){
					return 0 ;
				} catch (IOException e) {
					e.printStackTrace();
					changeState(PLAY_STATE.ERROR, layout);
					return -1;
				}
				if( tmpRecvLen < 0 ) {
					return -1;
				}
				else {
					recvLen += tmpRecvLen;
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			return -1;
		}
		// 其他状态直接返回-1
		if ( (mState != PLAY_STATE.PAUSE && mState != PLAY_STATE.RECVINGDATAING) || stoped.get() ){
			return -1;
		}
		return recvLen;
	}

	public void clearLastFrameInfo(){
		MyApplication.lastFramPTS = 0;
		MyApplication.lastFramType = 0;
	}

	/**
	 * Stops the heartbeat and waits on its latch, then closes the input, output and socket only if
	 * the last stop call asked for it.
	 */
	protected void close() throws IOException {
		isSendHeart.set(false);
		if(heart_Latch != null) {
			try {
				heart_Latch.await();//等待心跳线程结束
			} catch (InterruptedException e) {
				e.printStackTrace();
			}finally {
				heart_Latch = null;
			}
		}
		if(!isCloseSockt){
			return;
		}
		if(mCamInput != null) {
			mCamInput.close();
			mCamInput = null;
		}
		
		if(mCamOutput != null) {
			mCamOutput.close();
			mCamOutput = null;
		}
		
		if(mCamSock != null) {
			mCamSock.close();
			mCamSock = null;
		}
	}

	/**
	 * Opens the socket with keep-alive, 50 KB send and receive buffers, the read timeout and a 10
	 * s connect timeout. Only the output stream is taken here; receiveData takes the input. Moving
	 * to RECVINGDATAING is required, since receiveData(int) reads only in that state or PAUSE.
	 */
	@Override
	public boolean connect() {
		if (stoped.get()) {
			return false;
		}
		this.isConnecting = true;

		mCamSock = new Socket();
		try {
			mCamSock.setKeepAlive(true);

			//设置接收缓冲区大小
            mCamSock.setReceiveBufferSize(50 * 1024);
            //设置发送缓冲区大小
            mCamSock.setSendBufferSize(50 * 1024);
			mCamSock.setSoTimeout(TIME_OUT);
			ELog.e(TAG, "str:" + mCamProperty.getCamIp() + "-port:" + mCamProperty.getCamPort());
			mCamSock.connect(new InetSocketAddress(mCamProperty.getCamIp(), mCamProperty.getCamPort()), 10000);

			mCamOutput = mCamSock.getOutputStream();
			changeState(PLAY_STATE.RECVINGDATAING, layout);
			return true;
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * The body runs once because of stoped; it blocks on mSynObj until both worker threads and run
	 * have counted down, then tells the listener reception has stopped.
	 */
	@Override
	public void stop(boolean isCloseSockt) {
		this.isCloseSockt = isCloseSockt;
		if(!stoped.get()){
			stoped.set(true);
			changeState(PLAY_STATE.STOP,layout);
			if (onStopVideoCompleteListener != null)
			{
				onStopVideoCompleteListener.onStopStart();
			}
			if (mSynObj != null)
			{
				try {
					mSynObj.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					mSynObj = null;
				}
			}
			mPausing = false;
			listener.onRecvStopNotify();
			if (onStopVideoCompleteListener != null)
			{
				onStopVideoCompleteListener.onStopComplete();
			}
		}
	}

	/**
	 * Allocates the receive buffer, then idles in 10 ms steps while receiving or complete. On
	 * leaving it closes the connection, clears buffered frames, waits for both worker threads via
	 * getmSynObj and calls onClear; only then does it count down mSynObj, releasing stop, and drop
	 * the buffer.
	 */
	@Override
	public void run() {
		if(mRecvBuf == null){
			mRecvBuf = new byte[MAX_BUF_SIZE];
		}
		inkover();
		
		while(!stoped.get())
		{
				if(mState == PLAY_STATE.RECVINGDATA_COMPLETE||mState == PLAY_STATE.RECVINGDATAING) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
		}
		
		changeState(PLAY_STATE.STOP, layout);
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (getVideoFrameDataSize() != 0)
		{
			if (allFrameQueue != null)
			{
				allFrameQueue.clear();
			}
			else
			{
				mFrameQueue.clear();
			}
		}
		isConnecting = false;
		if (getmSynObj != null)
		{
			try {
				getmSynObj.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				getmSynObj = null;
			}
		}
		listener.onClear();
		if (mSynObj != null)
		{
			mSynObj.countDown();
		}
		mRecvBuf = null;
		stoped.set(true);
	}
	public boolean ismHasAudio() {
		return mHasAudio;
	}
	
	public void setmHasAudio(boolean mHasAudio) {
		this.mHasAudio = mHasAudio;
		if(layout.getOnAudioChangeLinstener() != null) {
			layout.getOnAudioChangeLinstener().getCurVedio(mHasAudio);
		}
	}

	float currentInterval;
	float defaultInterval=0x28;
	/**
	 * True once buffered video frames exceed TIME_PAUSE times 1000/defaultInterval; with the
	 * interval of 40 that is 25 frames per unit of TIME_PAUSE, e.g. 50 when TIME_PAUSE is 2.
	 */
	protected boolean adjustReachMaxFrame() {
	
		int maxFrame = (int)(TIME_PAUSE * (1000f/defaultInterval));
		if(getVideoFrameDataSize() > maxFrame) {
			return true;
		} else{
			return false;
		}
	}
	
	/**
	 * EliuStreamParser keeps frames in mFrameQueue; any other subclass uses allFrameQueue.
	 */
	private int getVideoFrameDataSize() {

		if (this instanceof EliuStreamParser)
		{
			return mFrameQueue.size();
		}
		else
		{
			return allFrameQueue.getFrameQueueSize();
		}
	}

	public int getTotalVideoTime() {
		return totalTime / 1000;
	}
	
	void inkover() {
		super.inkover(layout);
	}

	private UpdateSeekBarListener updateSeekBarListener;

	public void setUpdateSeekBarListener(
			UpdateSeekBarListener updateSeekBarListener) {
		this.updateSeekBarListener = updateSeekBarListener;
	}

	/**
	 * Sends a heartbeat, then sleeps 20 × 500 ms (10 s) in steps so a cleared isSendHeart ends the
	 * thread within about 500 ms; the latch is created here and counted down on exit for close.
	 */
	private class heart_thread implements Runnable{

		@Override
		public void run() {
			heart_Latch = new CountDownLatch(1);
			while(isSendHeart.get()) {
				int i_count = 0;
				sendRequest_heart(0);
				while(isSendHeart.get() && HEART_TIME_NUM>i_count) {
					i_count++;
					try {
						Thread.sleep(HEART_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			ELog.i("mSynObj","heart_Latch countdown");
			heart_Latch.countDown();
		}
	}
	byte[] head_alive_replay = UtilsChat.int2Byte(0x87654321);
	/**
	 * Writes one heartbeat of fixed head, length field 16, the subclass's command and the status,
	 * in that order, then flushes; write errors are only logged.
	 */
	private void sendRequest_heart(int status){
		byte[] CMD = UtilsChat.int2Byte(getHeartCmd());
		byte[] dataLen = UtilsChat.int2Byte(16);
		byte[] data = UtilsChat.int2Byte(status);

		// 发送数据到摄像头
		try {
			mCamOutput.write(UtilsChat.completeAllbyte(head_alive_replay,
					dataLen, CMD, data));
			mCamOutput.flush(); 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private CountDownLatch heart_Latch;
	private AtomicBoolean isSendHeart = new AtomicBoolean(false);
}
