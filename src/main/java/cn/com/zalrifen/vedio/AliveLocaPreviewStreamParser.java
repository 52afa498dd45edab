/*
 * Plays back a sequence of locally recorded video parts as one continuous clip, with seek, pause
 * and optional music mixing; each part is cut to a start and end pts. The receiving loop
 * (receiveData) reads frames with 13-byte headers from the current part through a
 * RandomAccessFile. It moves to the next part when a pts passes the part's end or the file ends,
 * and pushes audio and video frames into a shared AllFrameQueueLoca. A QueueDecode_alive thread
 * takes frames from that queue and paces them against wall-clock time; it hands video to the
 * listener's decoder and decodes AAC audio to an AudioPlayer, while the queueRender thread asks
 * the listener to render video. All loops follow the shared mState and stoped flags, and stop
 * waits on a CountDownLatch that run and the two worker threads count down.
 */
package cn.com.zalrifen.vedio;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsChat;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;
import cn.com.zalrifen.vedio.domian.AllFrameQueueLoca;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.domian.CurReadFileDomain;
import cn.com.zalrifen.vedio.domian.FrameDataLoca;
import cn.com.zalrifen.vedio.domian.IndexDomain;
import cn.com.zalrifen.vedio.domian.MixEditMusicDomain;
import cn.com.zalrifen.vedio.domian.MixMusicDomain;
import cn.com.zalrifen.vedio.domian.PartIndexDomian;
import cn.com.zalrifen.vedio.interfaces.OnPlayLocaVideoEnventListener;
import cn.com.zalrifen.vedio.interfaces.UpdateSeekBarListener;
import cn.com.zalrifen.vedio.interfaces.UpdateSeekBarWithFrameInfoListener;

import com.common.view.MyRelativeLayout;
import com.common.view.Tools;
import com.welnorel.AACDecode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class AliveLocaPreviewStreamParser extends StreamParser  implements OnPlayLocaVideoEnventListener {
	public final static String SUFFIX_IMAGE_FILE = ".img";
	public final static String SUFFIX_INDEX_FILE = ".idx";
	public final static String SUFFIX_IFINDEX_FILE = ".ifidx";
	public final static String SUFFIX_UPLOAD_FILE = ".upload";
	private AllFrameQueueLoca allFrameQueue;//帧数据队列
	private final int DEFAULT_FPS = 25;// 所拉取的帧率
	final String TAG = "AliveLocaPreviewStreamParser";
	private QueueDecode_alive queueDecode_alive;
	private boolean isAudioPlay = true;
	private   final int MAX_BUF_SIZE =  1228800;
	/**
	 * Size of the per-frame header read before each payload; receiveData's ByteBuffer wraps
	 * exactly these bytes of mRecvBuf.
	 */
	private int readDateByCloud=13;
	/**
	 * totalTime is the clip's cut length and startT its start pts, both set in setAliveLocaParts;
	 * getSeekPos refuses to seek while both are still 0.
	 */
	long totalTime=0,startT=0;
	
	/**
	 * Index and path of the part being read; pts2Pos and parseOnlyIndexFile look the part up
	 * through this index.
	 */
	private  CurReadFileDomain curReadDomain;
	private  AliveLocaVideoDomain locaVideoDomain;
	private MyRelativeLayout layout;
	private RandomAccessFile raf_readIn;
	/**
	 * Read window of the current part: file position, start and end pts, and the key-frame index
	 * list that parseIfindex reuses.
	 */
	private PartIndexDomian curPartIndexDomian;
	byte[]  head_alive_replay=UtilsChat.int2Byte( 0x87654321);
	
	/**
	 * Shared read buffer, allocated in run and released at its end; a frame payload larger than it
	 * cannot be read.
	 */
	private byte[] mRecvBuf;
	/**
	 * Latch awaited by stop: run counts it down once, and when the listener reports ready the
	 * decode and render threads each count it down too, so it is built with 3 or 1.
	 */
	private CountDownLatch mSynObj;
	private boolean mHasAudio = true; 
	private long mLastOutputTime = 0;
	float currentInterval;
	long timeLast = 0;
	/**
	 * Assumed frame interval in milliseconds (25 fps), used by adjustReachMaxFrame to turn
	 * TIME_PAUSE into a frame count.
	 */
	float defaultInterval = 40f;
	
	/**
	 * 更新进度条监听器,更新进度条,时间
	 */
	public UpdateSeekBarListener updateseekBarLisenter;
	/**
	 * 更新进度条监听器,更新进度条,时间
	 */
	public UpdateSeekBarWithFrameInfoListener updateSeekBarWithFrameInfoListener;
	private Tools tools;

	/**
	 * Registers as the layout's playback event listener so locaPause, locaPlay and locaSeek are
	 * driven from the view, and gives the frame queue separate video and audio queues.
	 */
	public AliveLocaPreviewStreamParser(IEliumStreamListener receives,MyRelativeLayout myRelativeLayout) {
		super();
		this.layout=myRelativeLayout;
		setListener(receives);
		myRelativeLayout.setOnPlayLocaVideoEnventListener(this);
		changeState(   PLAY_STATE.NORMAL, this.layout);
		allFrameQueue= new AllFrameQueueLoca();
		LinkedBlockingQueue<FrameDataLoca> frameQueue = new LinkedBlockingQueue<FrameDataLoca>();
		LinkedBlockingQueue<FrameDataLoca> frameQueue_audio = new LinkedBlockingQueue<FrameDataLoca>();
		allFrameQueue.setVideoFrameQueue(frameQueue);
		allFrameQueue.setAudioFrameQueue(frameQueue_audio);
		
	}
	
	
	public boolean isAudioPlay() {
		return isAudioPlay;
	}

	public void setAudioPlay(boolean isAudioPlay) {
		this.isAudioPlay = isAudioPlay;
	}

	/**
	 * Starts receiving unless stopped; after stop it returns false.
	 */
	@Override
	public boolean connect() {
		if (stoped.get()) {
			return false;
		} else {
			
			changeState(   PLAY_STATE.RECVINGDATAING, this.layout);
			return true;
		}
	}

	/**
	 * Must be called before playback: it sets the total length and start pts, and enables mixing
	 * only when edit music entries exist. It then opens the first part at its starting key-frame
	 * position.
	 */
	public void setAliveLocaParts(AliveLocaVideoDomain aliveLocaVideoDomain) {
		this.locaVideoDomain = aliveLocaVideoDomain;
		startT=locaVideoDomain.getStartPts();
		totalTime=locaVideoDomain.getCutLongTime();
		tools = new Tools(aliveLocaVideoDomain);
		isNeedMix=(aliveLocaVideoDomain.getEditMusicDomains().size()!=0);
		initFileAndPos();
	}



	/**
	 * Expects at least one part; reading starts at the byte offset of the key frame recorded for
	 * the part's cut start, and an open failure is only logged.
	 */
	private void initFileAndPos() {
		try {
			AliveLocationVideoPartDomain aliveLocationVideoPartDomain=locaVideoDomain.getPartDomains().get(0);
			curReadDomain=new CurReadFileDomain(aliveLocationVideoPartDomain.getVideoPath(), 0);
			curPartIndexDomian=new PartIndexDomian(null, aliveLocationVideoPartDomain.getVideoPath(), aliveLocationVideoPartDomain.getStartVideoCuttingFrameIndexDomain().getIndex_I_pos(), 0,aliveLocationVideoPartDomain.getStartVideoCuttingFrameIndexDomain().getPts(),aliveLocationVideoPartDomain.getEndVideoCuttingFrameIndexDomain().getPts());
			ELog.i( "curPartIndexDomian", "..curPartIndexDomian="+curPartIndexDomian);
			initFiles();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void receiveData() {
		// If onReady returns false no worker threads start, and the method falls through to the
		// failure state.
		boolean connected = listener.onReady();
		this.listener.onVideoStart(DEFAULT_FPS);
		byte type;
		int frameLen=0,iTotal=0;
		long pts = 0;
		if(stoped.get())return ;
		if(mSynObj==null)mSynObj=new CountDownLatch(connected ? 3 : 1);
		
		if (connected) {
			//初始化解码队列
			queueDecode_alive=new QueueDecode_alive();
			new Thread(queueDecode_alive).start();
			 new Thread(queueRender).start();
			//每一帧之前有13个字节的头:类型(1字节),帧长度(4字节),pts(8字节)
			ByteBuffer byteBuffer =     ByteBuffer.wrap(mRecvBuf, 0, readDateByCloud); 
			// Each pass honours the forbid flag, throttles while more than 10 frames are queued,
			// or reads one header and payload; a paused state skips reading but keeps looping.
			do {
				if(layout.isForbidStart()){
					changeState(   PLAY_STATE.FORBID, this.layout);
				}else if(allFrameQueue.getFrameQueueSize()>10){
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else if(mState != PLAY_STATE.PAUSE){
					if ((iTotal = recvData(readDateByCloud)) == -1){
						break;
					}
					byteBuffer.position(0);
					type = byteBuffer.get();
					frameLen = byteBuffer.getInt();
					pts = byteBuffer.getLong();
					// A frame at or past the part's end pts is dropped with its payload unread.
					// The next part is then opened at its own cut start, after its queued audio is
					// cleared, or reading completes after the last part.
					if(pts>=curPartIndexDomian.getEndPts()){//Seek跳帧走到文件尾,
						int newCurFileIndex=curReadDomain.getCurFileIndex()+1;
						if(newCurFileIndex>=locaVideoDomain.getPartDomains().size()){
							changeState(   PLAY_STATE.RECVINGDATA_COMPLETE, this.layout);
							break;
						}
						allFrameQueue.clearAudio();
						changeFile("receiveData", new CurReadFileDomain(locaVideoDomain.getPartDomains().get(newCurFileIndex).getVideoPath(), newCurFileIndex),false);
					}else{
						byteBuffer.clear();
						// A short read ends the loop with ERROR; for example, recvData returns 0
						// when frameLen exceeds mRecvBuf.
						if ((iTotal = recvData(frameLen)) == frameLen) {
							// The payload is copied out because the next read overwrites mRecvBuf.
							byte[] mediaData = new byte[frameLen];
							System.arraycopy(mRecvBuf, 0, mediaData, 0, frameLen); 
							FrameDataLoca frameData=new FrameDataLoca(mediaData, type, pts,curReadDomain.getCurFileIndex(),curPartIndexDomian.getCurPos());
							switch (type) {
							case 8:  //音频帧
							case 9:  //视频帧
							case 10: //视频帧
								allFrameQueue.addFrame(frameData);
								break;
							case 11:
							case 12:
							case 15:
								break;
							// Type 13 discards everything already queued; types 11, 12 and 15 are
							// read and ignored, and type 0 marks the end of the data.
							case 13:
								allFrameQueue.clear();
								break;
							case 0: 
								changeState(   PLAY_STATE.RECVINGDATA_COMPLETE, this.layout);
								break;
							default:
								listener.onGetUnknowData(type);
								changeState(   PLAY_STATE.ERROR, this.layout);
								break;
							}
						}else{
							changeState(   PLAY_STATE.ERROR, this.layout);
							break;
						}
					}
				}
			} while ((mState == PLAY_STATE.PAUSE || mState ==  PLAY_STATE.RECVINGDATAING) && !stoped.get()); 
		}
		// Any exit other than a completed read, including a stop or an error, is reported as a
		// connection failure.
		if (mState != PLAY_STATE.RECVINGDATA_COMPLETE) {
			changeState( PLAY_STATE.CONNECTING_FAIL, this.layout);
		}

	}

	public int getTotalVedioTime() {
		return (int)totalTime;
	}
	
	
	private void close() throws IOException {
		if (this.raf_readIn != null) {
			raf_readIn.close();
			raf_readIn=null;
		}
	}

	/**
	 * 从本地文件读取数据,异常为-1
	 * 
	 * @param bufLen
	 *            期待读取的字节数
	 * @return 实际读取的字节数
	 */
	private int recvData(int bufLen) {
		// Fills mRecvBuf from offset 0 until bufLen bytes arrive. At end of file it switches to
		// the next part and keeps filling the same request there, so one request can take bytes
		// from two parts.
		int recvLen = 0;
		int ret = 0;
		// Nothing is read when bufLen exceeds the buffer; the loop also ends as soon as the state
		// leaves receiving or pause, or stop is requested.
		while (bufLen <= mRecvBuf.length && recvLen < bufLen && (mState == PLAY_STATE.RECVINGDATAING ||mState == PLAY_STATE.PAUSE) && !stoped.get()) {
			try { 
				if(raf_readIn != null) 
					ret = raf_readIn.read(mRecvBuf, recvLen, bufLen - recvLen);
				else {
					changeState(   PLAY_STATE.ERROR, this.layout);
					return -1;
				}
			
			} catch (SocketTimeoutException e) {
				return 0;
			} catch (IOException e) {
				e.printStackTrace();
				changeState(   PLAY_STATE.ERROR, this.layout);
				return -1;
			}
			if (ret == -1) {
				int newCurFileIndex=curReadDomain.getCurFileIndex()+1;
				if(newCurFileIndex>=locaVideoDomain.getPartDomains().size()){
					changeState(   PLAY_STATE.RECVINGDATA_COMPLETE, this.layout);
					return -1;
				}
				changeFile(" receiveData(int bufLen)", new CurReadFileDomain(locaVideoDomain.getPartDomains().get(newCurFileIndex).getVideoPath(), newCurFileIndex),false);
			}else{
				recvLen += ret;			
			}
			
		}
		// Returns -1 whenever the state or stop flag ended reading, even if some bytes were
		// already read.
		if((mState == PLAY_STATE.PAUSE ||mState == PLAY_STATE.RECVINGDATAING) && !stoped.get()){
			return recvLen;
		}else{
			return -1;
		}
		
	}

	/**
	 * Closes any open part, opens the current part read-only and seeks to curPartIndexDomian's
	 * position; changeFile calls it before that position is recomputed and then seeks again.
	 */
	private void initFiles() throws IOException {
		if (this.raf_readIn != null) {
			raf_readIn.close();
			raf_readIn=null;
		}
		this.raf_readIn =  new RandomAccessFile(locaVideoDomain.getPartDomains().get(curReadDomain.getCurFileIndex()).getVideoPath(), "r");
		raf_readIn.seek(curPartIndexDomian.getCurPos());
	}

	/**
	 * 换文件或 更新索引
	 * @param mp4
	 */
	private void changeFile(String s,CurReadFileDomain mp4,boolean isLocaSeek)  {
		// On a normal part change the start pts is reset to the part's cut start; on a seek
		// (isLocaSeek) the key-frame pts chosen by getSeekPos is kept. The end pts always comes
		// from the part, and the byte position is looked up from the start pts.
		ELog.i("changeFile","s="+s);
		this.  curReadDomain=mp4;
		try {
			initFiles();
			AliveLocationVideoPartDomain aliveLocationVideoPartDomain=locaVideoDomain.getPartDomains().get(mp4.getCurFileIndex());
			curPartIndexDomian.setPreTotalSec(   getPreTotalSec(mp4.getCurFileIndex()));
			if(!isLocaSeek)
				curPartIndexDomian.setStartPts(aliveLocationVideoPartDomain.getStartVideoCuttingFrameIndexDomain().getPts());
			curPartIndexDomian.setEndPts(aliveLocationVideoPartDomain.getEndVideoCuttingFrameIndexDomain().getPts());
			long pts2Pos= pts2Pos(curPartIndexDomian.getStartPts());
			curPartIndexDomian.setCurPos(pts2Pos);
			raf_readIn.seek(curPartIndexDomian.getCurPos());
			ELog.i("changeFile","getCurPos="+curPartIndexDomian.getCurPos()+",pts2Pos="+pts2Pos);
			// Reading resumes in RECVINGDATAING, which also ends a pause.
			changeState(    PLAY_STATE.RECVINGDATAING, this.layout);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			changeState(   PLAY_STATE.ERROR, this.layout);
		} catch (IOException e) {
			e.printStackTrace();
			changeState(   PLAY_STATE.ERROR, this.layout);
		}
	}
	
	/**
	 * Converts a pts in the current part to a byte offset by making it relative to the part's cut
	 * start and matching it against the key-frame index; returns 0 if the index cannot be read.
	 */
	private long pts2Pos(long curPts) {
		long curTui=curPts-locaVideoDomain.getPartDomains().get(curReadDomain.getCurFileIndex()).getStartVideoCuttingFrameIndexDomain().getPts();
		// The summed cut lengths of earlier parts are only passed on as the elapsed-seconds base
		// of the new index record.
		int preVdieoSetTotal=0;		
		for(int i=0;i<curReadDomain.getCurFileIndex();++i){
			preVdieoSetTotal+=locaVideoDomain.getPartDomains().get(i).getCutLongtime();
		}
		PartIndexDomian parseOnlyIndexFile = null;
		try {
			parseOnlyIndexFile = parseOnlyIndexFile(curReadDomain.getVideoPath(), curTui,preVdieoSetTotal);
			return parseOnlyIndexFile.getCurPos();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Seconds of clip before the given part; for example, parts of 30 and 20 seconds give 50 for
	 * index 2.
	 */
	private int getPreTotalSec(int curFileIndex) {
		int preVdieoSetTotal=0;
		for(int i=0;i<curFileIndex;++i){
			preVdieoSetTotal+=locaVideoDomain.getPartDomains().get(i).getCutLongtime();
		}
		return preVdieoSetTotal;
	}


	public boolean ismHasAudio() {
		return mHasAudio;
	}

	/**
	 * Also notifies the layout's audio listener when one is set.
	 */
	public void setmHasAudio(boolean mHasAudio) {
		this.mHasAudio = mHasAudio;
		if(layout.getOnAudioChangeLinstener()!=null)
			layout.getOnAudioChangeLinstener().getCurVedio(mHasAudio);
	}

	@Override
	public void stop(final boolean  synStop) {
		// Only the first call acts: it sets the stop flag and STOP state, then blocks until run
		// and the worker threads have counted the latch down.
		ELog.i("stopstop","stop  stoped.get()="+stoped.get());
		if(stoped.get())return ;
		stoped.set(true);
		changeState(    PLAY_STATE.STOP, this.layout);
		if(mSynObj!=null){
			try { 
				mSynObj.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
				mSynObj=null;
			}
		}
		mPausing = false;
	}

	@Override
	public void run() {
		// The read buffer is created before inkover so it exists when frames are read.
		if(mRecvBuf==null)mRecvBuf = new byte[MAX_BUF_SIZE];
		inkover();
		ELog.e("AliveLocaPreviewStreamParser","inkover");
		// Keeps the file open while the state is receiving or complete and stop is not set; any
		// other state leads to the cleanup below.
		while(!stoped.get()&&(mState == PLAY_STATE.RECVINGDATA_COMPLETE|| mState == PLAY_STATE.RECVINGDATAING )){
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		ELog.i("stopstop","stop    1   stoped.get()="+stoped.get());
		try { 
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cleanup order: close the file, drop queued frames, notify the listener, then release the
		// stop latch.
		if(allFrameQueue.getFrameQueueSize()!=0)
			allFrameQueue.clear();
		ELog.i("stopstop","stop    2   stoped.get()="+stoped.get());
		listener.onClear();
		listener.onRecvStopNotify();
		changeState(  PLAY_STATE.STOP, this.layout);
		ELog.i("stopstop","stop    3   stoped.get()="+stoped.get());
		
		
		if(mSynObj!=null)mSynObj.countDown();
		stoped.set(true);
		mRecvBuf=null;
	}

	/**
	 * Render loop: asks the listener to render a frame, with rendering enabled only when not
	 * paused, and sleeps 2 ms whenever nothing was rendered. It ends when the state leaves
	 * receiving, pause or complete.
	 */
	Runnable queueRender = new Runnable() {
		
		@Override
		public void run() {
			if (mHasAudio) {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
			}
			while (( mState == PLAY_STATE.RECVINGDATAING || mState == PLAY_STATE.PAUSE || mState == PLAY_STATE.RECVINGDATA_COMPLETE)) {
				//视频需要预缓冲
				if (mPausing) {
					if (adjustReachMaxFrame()) {
						mPausing = false;
						mStateChangeListener.nofityPlay();
					} else {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
				}
				while (!listener.onRenderVideoFrame(mState !=  PLAY_STATE.PAUSE) 
						&& (mState == PLAY_STATE.RECVINGDATAING || mState == PLAY_STATE.PAUSE || mState == PLAY_STATE.RECVINGDATA_COMPLETE)) {
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if(mSynObj!=null)mSynObj.countDown();
		}
	};

	
	private boolean adjustReachMaxFrame() {
		// TIME_PAUSE seconds times 25 frames per second; for example, a TIME_PAUSE of 2 gives 50
		// queued frames.
		int iMax = (int) (  TIME_PAUSE * (1000f / defaultInterval));
		return allFrameQueue.getFrameQueueSize() > iMax;
	}

	/**
	 * Decode and pacing worker: merges audio and video by pts, waits until each frame is due
	 * against a wall-clock base, then decodes it. resetTimeSeek clears the base fields below after
	 * seeks, skips and long gaps.
	 */
	class QueueDecode_alive  implements Runnable{
		private float curSec;
		/**
		 * frameData is the frame waiting to be output; videoFrame and audioFrame each hold one
		 * polled look-ahead frame that has not been chosen yet.
		 */
		FrameDataLoca frameData=null,videoFrame=null,audioFrame=null;
		byte[] mediaData=null;
		byte frametype=0;
		long framePts=0;
		int IframeCount=0;

		/**
		 * Timing base: the wall time and the video and audio pts, in milliseconds, that match it;
		 * 0 means not yet set.
		 */
		long beginSystemTime = 0;
		long beginVideoPts = 0; 
		long beginAudioPts = 0;
		long curSystemTime = 0;
		long tmpSystemDur = 0;
		long tmpPtsDur = 0;
		boolean bInit = false;
		
		short[] outBuffer = new short[10 * 1024];
		/**
		 * Clears pending frames and the timing base so pacing restarts from the next frame;
		 * locaSeek also calls it from another thread.
		 */
		public void resetTimeSeek() {
			frameData=null;
			videoFrame=null;
			audioFrame=null;
			mediaData=null;
			frametype=0;
			framePts=0;
			IframeCount=0;

			beginSystemTime = 0;
			beginVideoPts = 0; 
			beginAudioPts = 0;
			curSystemTime = 0;
			tmpSystemDur = 0;
			tmpPtsDur = 0;
			bInit = false;
		}
		
		
		@Override
		public void run() {
			
			// If the AAC decoder fails to initialise, a message is posted and the state set to
			// STOP, so the loop below exits at once.
			if(!aacDecode.init(1)){
				EMessage.obtain( layout.mHandler, 0,"初始化失败");
				changeState(   PLAY_STATE.STOP, layout);
			}
			if (mHasAudio) {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
			}
			AudioPlayer player = new AudioPlayer(CamProperty.TYPE_PLAY.ALIVELOCAPREVIEW,1);
			
			while(mState == PLAY_STATE.RECVINGDATAING || mState == PLAY_STATE.RECVINGDATA_COMPLETE||mState == PLAY_STATE.PAUSE ){
				
				 
				// A paused decoder waits here in 10 ms steps without touching the queue.
				while (mState == PLAY_STATE.PAUSE) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
				}
				if(frameData==null){
					if(videoFrame==null){
						// When more than one key frame is queued and the queue spans more than
						// 10,000,000 pts units, playback jumps to the last key frame and the audio
						// player and timing are reset.
						if(allFrameQueue.getFRAME_I_NUM(  )>1&&allFrameQueue.getFramePTSTime()>10*1000*1000){//超过10秒跳到最后一个关键帧
							videoFrame=allFrameQueue.skip2LastIFrame();
							audioFrame=null;
							player.flush();
							resetTimeSeek();
						}else{
							videoFrame=allFrameQueue.pollVideoFrame();
						}
					}
					if(audioFrame==null)
						audioFrame=allFrameQueue.pollAudioFrame();
					
					// Picks video while no video base exists and audio while no audio base exists;
					// otherwise it picks the kind with the smaller offset from its base. For
					// example, audio at 9800 ms on base 9600 gives 200 and video at 5300 ms on
					// base 5000 gives 300, so audio goes first; ties go to audio.
					if (videoFrame==null) {
						frameData=audioFrame;
						audioFrame=null;
					} else if(audioFrame==null){
						frameData=videoFrame;
						videoFrame=null;
					}else if(beginVideoPts==0){
						frameData=videoFrame;
						videoFrame=null;
					}else if(beginAudioPts==0){
						frameData=audioFrame;
						audioFrame=null;
					} else {
						long cutA = (audioFrame.getTime()/1000)-beginAudioPts;
						long cutV = (videoFrame.getTime()/1000)-beginVideoPts;
						if( cutA > cutV){
							frameData=videoFrame;
							videoFrame=null;
						}else{
							frameData=audioFrame;
							audioFrame=null;
						}
					}
					
					
					// With nothing queued after reading is complete, playback ends with STOP.
					if (frameData == null) { 
						if(mState == PLAY_STATE.RECVINGDATA_COMPLETE)
							changeState(   PLAY_STATE.STOP, layout); 
						try {
							Thread.sleep(10);//防止  resetTimeSeek 之后
						} catch (InterruptedException e) {
							e.printStackTrace();
						} 
						continue;
					}
					// Frame times are divided by 1000 here, so all pacing below is in
					// milliseconds.
					framePts=frameData.getTime()/1000;
					frametype = this.frameData.getType();
					int fileIndex =this.frameData.getFileIndex();
					mediaData = this.frameData.getDataBytes();
					
					//8为音频帧
					if(updateseekBarLisenter != null && frametype != 8){
						// Clip position in seconds: the earlier parts' cut lengths plus this
						// frame's offset from its part's cut start. For example, a 30 s first part
						// and a frame 5000 ms into part 1 give 35.0.
						int preVdieoSetTotal=0;		
						for(int i=0;i<fileIndex;++i){
							preVdieoSetTotal+=locaVideoDomain.getPartDomains().get(i).getCutLongtime();
						}
						curSec=preVdieoSetTotal+((framePts-locaVideoDomain.getPartDomains().get(fileIndex).getStartVideoCuttingFrameIndexDomain().getPts()/1000))/1000f;
						updateseekBarLisenter.updateOneSecond(curSec);
						
						if(updateSeekBarWithFrameInfoListener!=null )
						updateSeekBarWithFrameInfoListener.onUploadFrameInfo(framePts,fileIndex);
					}
				}else{
					// A frame is still pending because it was not yet due; waiting 10 ms lets wall
					// time advance before it is checked again.
					try {
						Thread.sleep(10);//防止  resetTimeSeek 之后
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
				}

				if(beginSystemTime == 0)//等待收到第一个视频帧时才开始，以这第一个视频帧为基础
				{
					// Only a type 10 frame starts the clock; other frames before it are dropped.
					if (frametype == 10) {
						beginSystemTime = System.currentTimeMillis();
					}else{
						frameData=null;
						continue;
					}
				}
				
				curSystemTime = System.currentTimeMillis();
				tmpSystemDur = curSystemTime - beginSystemTime;
				
				switch(frametype)
				{
				// Type 9 frames: the first one sets the video base. A frame up to 1000 ms ahead of
				// wall time stays pending; one further ahead is decoded at once and the timing
				// reset.
				case 9:
					if(beginVideoPts == 0)
					{
						beginVideoPts = framePts;
						beginSystemTime = curSystemTime;//视频最为基调
						
						tmpSystemDur = 0;
						
						bInit = true;
					}
					
					tmpPtsDur = framePts - beginVideoPts;
					
					if(tmpPtsDur > tmpSystemDur)//超时就重置时间
					{
						long lLongDur = tmpPtsDur - tmpSystemDur;
						if(lLongDur > 1000){
							decodeVideo();
							resetTimeSeek();
						}
					}else//正常使用
					{
						decodeVideo();
						frameData=null;
					}
					break;
				case 10:
					// Type 10 frames, counted in IframeCount: the base is set here once a type 9
					// frame has set bInit, otherwise only from the second such frame. Until then
					// tmpPtsDur is 0 and each frame is decoded at once.
					if (beginVideoPts == 0) {
						if (bInit) {
							beginVideoPts = framePts;
							beginSystemTime = curSystemTime;
							tmpSystemDur = 0;
						} else if (IframeCount >= 1) // 第二个I帧作为基调
						{
							beginVideoPts = framePts;
							beginSystemTime = curSystemTime;
							tmpSystemDur = 0;
							bInit = true;
						}
					}
					
					if(bInit){
						tmpPtsDur = framePts - beginVideoPts;
					}else{
						tmpPtsDur = 0;
					}

					// A pts that goes backwards rebases video and wall time and forces the audio
					// base to be recomputed.
					if (tmpPtsDur < 0) {
						beginVideoPts = framePts;
						beginSystemTime = curSystemTime;
						beginAudioPts = 0;
					}
					
					if(tmpPtsDur > tmpSystemDur)//超时就重置时间
					{
						long lLongDur = tmpPtsDur - tmpSystemDur;
						// Far ahead of wall time: rebase on this frame instead of waiting, then
						// decode it.
						if(lLongDur > 1000){
							beginVideoPts = framePts;
							beginSystemTime = curSystemTime;
							beginAudioPts = 0;
							decodeVideo();
							frameData=null;
							IframeCount++;
						}
					}else//正常使用
					{
						decodeVideo();
						frameData=null;
						IframeCount++;
					}
					break;
				case 8:
					// Audio waits for a video base, then aligns to elapsed wall time. For example,
					// 400 ms elapsed and a frame at 10000 ms give a base of 9600, so that frame is
					// due now.
					if (beginAudioPts == 0) 
					{
						if(!bInit)
						{
							frameData=null;
							continue;//等待视频有帧数
						}
						beginAudioPts = framePts - tmpSystemDur;
					}
					
					tmpPtsDur = framePts - beginAudioPts;
					
					if(tmpPtsDur > tmpSystemDur)//超时就重置时间
					{
						long lLongDur = tmpPtsDur - tmpSystemDur;
						if(lLongDur > 1000){
							decodeAudio(player);
							resetTimeSeek();
						}
					}else//正常使用
					{
						decodeAudio(player);
						frameData=null;
					}
					break;
				default:
					frameData=null;
					break;
				}
			}
			// Runs once the state leaves receiving, complete and pause: releases the decoder and
			// audio track and counts the latch down.
			aacDecode.release();
			player.closeAudioTrack();
			if(mSynObj!=null)
				mSynObj.countDown();
		}
		
		/**
		 * Retries every 10 ms while the listener refuses the frame and reading is active; in any
		 * other state a refused frame is dropped.
		 */
		private boolean decodeVideo() {
			while (!listener.onDecodeVideoFrame(mediaData ) && (mState == PLAY_STATE.RECVINGDATAING )) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		/**
		 * Decodes only when audio is enabled. Decoded PCM is mixed with edit music at the current
		 * clip second when mixing is on and mixAudio returns data; otherwise it is played as
		 * decoded, and a decode result of 0 or less plays nothing.
		 */
		private boolean decodeAudio(AudioPlayer player) {
			if(isAudioPlay){
				int outLen = -1;
				if((outLen = aacDecode.decode(mediaData, 0, mediaData.length,outBuffer)) > 0){
					try {
						if(isNeedMix){
							int mixLen = tools.mixAudio(outBuffer, outLen, mixOutBuffer, curSec);
							if(mixLen >0) 
								player.writeBuf(mixOutBuffer, mixLen);
							else
								player.writeBuf(outBuffer, outLen);
						}else{
							player.writeBuf(outBuffer, outLen);
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}
		
		short[] mixOutBuffer = new short[10 * 1024];
		AACDecode aacDecode = new AACDecode();
	}

	/**
	 * 更新进度条监听器,更新进度条,时间
	 * @param updateSeekBarWithFrameInfoListener
	 */
	public void setUpdateSeekBarWithFrameInfoListener(
			UpdateSeekBarWithFrameInfoListener updateSeekBarWithFrameInfoListener) {
		this.updateSeekBarWithFrameInfoListener = updateSeekBarWithFrameInfoListener;
	}
public void inkover(){
	super.inkover(layout);
}
	 
	
	
	/**
	 * Builds the music read state for curSec: the offset past the entry's video start is scaled by
	 * 44100*2 (1.5 s gives 132300), and the entry length is scaled the same way; returns null at
	 * or before the start.
	 */
	private MixMusicDomain getCurPlayLocation(MixEditMusicDomain curMix,float curSec){
		ELog.i( "getCurPlayLocation","editMusicDomain.getStartSecVideo="+curMix.getStartSecVideo()+",editMusicDomain.getCurTotalSec="+curMix.getCurTotalSec());
		float curoffsetSec=curSec-curMix.getStartSecVideo();
		MixMusicDomain mixMusicDomain=null;
		if(curoffsetSec>0){
			mixMusicDomain=new MixMusicDomain(
					(long) (curoffsetSec * 44100f * 2 ),
					curMix.getCurMixMusicP(),
					curMix.getCurMixVideoP(),
					curMix.isFIFO(),
					curMix.getCurTotalSec(),
					(long)( curMix.getCurTotalSec()*  44100f * 2));
		}
		return mixMusicDomain;
	}
	
	/**
	 * Returns the first edit music entry whose window, starting at startSecVideo plus startSec and
	 * lasting curTotalSec, contains curSec, or null.
	 */
	private MixEditMusicDomain getCurPlayMixMusic(float curSec){
		ArrayList<MixEditMusicDomain> mixEditMusicDomains=locaVideoDomain.getEditMusicDomains();
		MixEditMusicDomain mixMusicDomain;
		for (int j = 0; j <mixEditMusicDomains.size(); ++j) {
			 mixMusicDomain = mixEditMusicDomains.get(j);
			 if((mixMusicDomain.getStartSecVideo()+mixMusicDomain.getStartSec()<=curSec &&(mixMusicDomain.getStartSec()+mixMusicDomain.getStartSecVideo()+mixMusicDomain.getCurTotalSec()>curSec ))){
				return mixMusicDomain;
			 }
		}
		return null;
	}
	 
	

	/**
	 * setAliveLocaParts sets this to whether any edit music exists; setNeedMix can override it.
	 */
	private boolean isNeedMix = true;
	public void setNeedMix(boolean isNeedMix)
	{
		this.isNeedMix = isNeedMix;
	}


	public void setUpdateseekBarLisenter(UpdateSeekBarListener updateUlterLISENTER) {
		this.updateseekBarLisenter = updateUlterLISENTER;
	}

	@Override
	public void locaPause() {
		changeState(   PLAY_STATE.PAUSE, this.layout);
	}

	@Override
	public void locaPlay() {
		// Resuming resets the mixer state before reading continues.
		tools.resetMix();
		changeState(PLAY_STATE.RECVINGDATAING, this.layout);
	}

	@Override
	public void locaSeek(int position) {
		// Mixer and decoder timing are reset and queued frames discarded before the read position
		// moves.
		tools.resetMix();
		if(queueDecode_alive!=null)
			queueDecode_alive.resetTimeSeek();
		allFrameQueue.clear();
		
		
		curReadDomain=getSeekPos(position);
		if(curReadDomain == null)
		{
			// A missing seek target stops playback: the clip is unset, the .ifidx file is missing
			// or the index cannot be read.
			EMessage.obtain( layout.mHandler, 0,"视频文件错误");
			stop(false);return ;
		}
		changeFile("locaSeek",curReadDomain,true);
	}

	@Override
	public boolean sendRequest() {
		return false;
	}
	
	private   CurReadFileDomain getSeekPos(final int sec){
		// Finds the part containing sec by adding up cut lengths. With parts of 30 and 20 seconds,
		// sec 40 selects part 1 with 30 seconds before it, leaving a 10 second offset.
		if(startT==0&&totalTime==0)
			return null;
		int curOldST=0,curFileIndex=0;	
		ArrayList<AliveLocationVideoPartDomain> partDomains = locaVideoDomain.getPartDomains();
		for(int i=0;i<partDomains.size();++i){
			curOldST+=partDomains.get(i).getCutLongtime();
			if(curOldST>sec){
				curOldST-=partDomains.get(i).getCutLongtime();
				curFileIndex=i;
				break ;
			}
		}
		// The index is updated before parseOnlyIndexFile, which reads the part through
		// curReadDomain.
		curReadDomain.setCurFileIndex(curFileIndex);
		String videoPath = partDomains.get(curFileIndex).getVideoPath();
		File file = new File(videoPath+SUFFIX_IFINDEX_FILE);
		if(!file.exists())
		{
			return null;
		}
		
		ELog.i( "curPartIndexDomian","sec="+sec+",curPreSec="+curOldST);
		long time=sec-curOldST;//从start开始到seek开始的时间差
		// Seconds are scaled by 1,000,000 to match the pts units stored in the index.
		time*=1000*1000;
		try {
			// The new record carries the chosen key frame's pts and position, and changeFile keeps
			// that pts for a seek.
			curPartIndexDomian=parseOnlyIndexFile(videoPath,time,curOldST);
			ELog.i( "curPartIndexDomian","curPartIndexDomian="+curPartIndexDomian);
			return new CurReadFileDomain(videoPath , curFileIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void startQueue() {
	}
	
	/**
	 * Adds the part's cut start pts to diffTime, then scans the index backwards for the last key
	 * frame at or before that pts. It returns that frame's position with the part's end pts, or
	 * null when the target precedes every entry.
	 */
	private PartIndexDomian parseOnlyIndexFile(String videoPath,long diffTime,int curOldST) throws IOException { 
		ArrayList<IndexDomain> indexDomains = parseIfindex(videoPath);
		IndexDomain indexDomain;
		long curTui=diffTime+locaVideoDomain.getPartDomains().get(curReadDomain.getCurFileIndex()).getStartVideoCuttingFrameIndexDomain().getPts();
		for(int i=indexDomains.size()-1;i>=0;--i){
			indexDomain=indexDomains.get(i);
			long pts2 = indexDomain.getPts();
			if(curTui>=pts2){
				AliveLocationVideoPartDomain aliveLocationVideoPartDomain=locaVideoDomain.getPartDomains().get(curReadDomain.getCurFileIndex());
				return new PartIndexDomian(indexDomains, videoPath,indexDomain.getIndex_I_pos(), curOldST,pts2,aliveLocationVideoPartDomain.getEndVideoCuttingFrameIndexDomain().getPts());
			}
		}
		return null;
	}
	/**
	 * Reads the whole .ifidx file unless the current record already holds a list for this path.
	 * Each 20-byte record holds a big-endian pts (long), an int and a file position (long).
	 */
	private ArrayList<IndexDomain> parseIfindex(String videPath) throws IOException {
		ArrayList<IndexDomain> indexDomains=null;
		if(curPartIndexDomian==null|| curPartIndexDomian.getIndexDomains() == null || ( curPartIndexDomian.getVideoPath() != null &&!curPartIndexDomian.getVideoPath().equals(videPath)))
		{
			 indexDomains= new ArrayList<>();
			RandomAccessFile idxIn =  new RandomAccessFile(videPath+SUFFIX_IFINDEX_FILE, "r"); 
			long beginPos = 0;
			long pts = 0,pos = 0;
			int iv = 0;
			while( (idxIn.length() > beginPos))
			{
				pts = idxIn.readLong();
				iv = idxIn.readInt();
				pos = idxIn.readLong();
				beginPos += 8+4+8;
				indexDomains.add(new IndexDomain(iv, pos, pts));
			}
			idxIn.close();
		}
		return	indexDomains != null ? indexDomains:curPartIndexDomian.getIndexDomains();
	}
}
