/*
 * Uploads a locally recorded video, which may be split into several part files, to a stream server
 * over a TCP socket, and resumes from a progress record file kept next to the video. init() reads
 * that record and opens the current part at the saved position, and it must succeed before run()
 * is started on a thread. run() fetches server details over HTTP, sends a handshake and then
 * streams frames one by one. A second thread (getAndParseData) reads the server's replies on the
 * same socket. The two threads coordinate through isWaitReturnBack: after each progress request
 * the sender pauses until parseReturn saves the acknowledged progress to the record file and
 * clears the flag.
 */
package com.bririrel.jsx.server;

import android.content.Context;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsChat;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;
import cn.com.zalrifen.vedio.domian.CurReadFileDomain;
import cn.com.zalrifen.vedio.domian.IndexDomain;
import cn.com.zalrifen.vedio.domian.SSDomain;
import cn.com.zalrifen.vedio.domian.ServerDomain;

import com.common.view.Tools;
import com.welnorel.AACDecode;
import com.welnorel.AACEncode;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.PartIndex2Upload;
import com.bririrel.jsx.enums.UploadLocaVideoSendStatus;
import com.bririrel.jsx.interfaces.UploadLocaVideoStatusListener;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 上传本地视频
 */
public class UpLoadLocaVideoRunnable implements Runnable{
	/**
	 * Result codes from connDS; parseConnResult returns the same values as literals 0, 1 and -1.
	 */
	private final int CONN_ERROR = -1;
	private final int CONN_SUCCESS = 0;
	private final int CONN_TOO_FAST = 1;
	private AliveLocaVideoDomain locaVideoDomain;
	private Context context;
	private UploadLocaVideoStatusListener uploadLocaVideoStatusListener;
	/** 当前发送的视频文件的，在locaVideoDomain里的索引 */
	private CurReadFileDomain curSendFileDomain;
	private SSDomain ssDomain;
	private int cueSend_I_FrameTotalNum = 0;
	/**
	 * Holds one frame payload; sendData rejects any length above 1024*1024, so a frame always
	 * fits.
	 */
	private byte[] outBuffer = new byte[1024*1024];
	/**
	 * Receives the AAC frame re-encoded after mixing, when the encoder produces output.
	 */
	private byte[] outBuffer_DecodeAAC = new byte[1024*1024];
	/**
	 * Modulus on the key-frame counter that decides when sendData asks the server to confirm
	 * progress.
	 */
	private final int SEND_RETURN_BACKRATE = 6;
	private boolean isRun = false;
	/**
	 * Set by the sender after sendReturnFrame and cleared by the receiver thread in parseReturn;
	 * while it is set, sendData sends nothing.
	 */
	private AtomicBoolean isWaitReturnBack = new AtomicBoolean(false);
	/**  上一次发送到索引，每次发送完，保存在数据库*/
	private PartIndex2Upload pareIndex2Upload;
	/** 已经发送的数据长度*/
	private long hadSendDataLenght = 0;
	/**是否已经连接上服务器*/
	private boolean isConn = false;
	/*** 当前视频文件已经发送到帧数*/
	private int curSendFrameTotalNum;
	/**
	 * The part file currently being read; acf_pos is the "<virtual path>.upload" progress record,
	 * read and written at fixed byte offsets.
	 */
	private RandomAccessFile acf_video = null;
	private RandomAccessFile acf_pos = null;
	private InputStream inputStream;
	private DataOutputStream outputStream;
	private Socket socketSend;
	private long startTime = 0;
	/**
	 * Native AAC encoder handle from AACEncode.Initialize; 0 means no encoder, and closeSocket
	 * destroys it only when it is non-zero.
	 */
	private AtomicLong Initialize = new AtomicLong(0);
	
	private long liveIDLocation;
	
	private int liveIDServer;
	private int percent;
	private int videoW,videoH;
	/**
	 * Running pts offset subtracted in getVirturePts; restored from record offset 49 and written
	 * back there from server replies.
	 */
	private long preDiffPts = 0;//保存之前断点的pts差值
	private long prePts = 0;//保存上一次读取视频帧的pts
	private int totalFrameNum;
	private short[] mixOutBuffer = new short[10240];
	private short[] outAac = new short[10240];
	private AACDecode aacDecode;
	private boolean isNeedMixAudio = false;
	private boolean isCanGetData = true;
	/**
	 * Receive buffer shared by recvData and the parse methods; reads longer than its 10240 bytes
	 * are not attempted.
	 */
	private byte[] inBuffer = new byte[1024 * 10];
	Tools tools;
	/***
	 *  @param context 
	 * @param locaVideoDomain 本地视频域
	 * @param uploadLocaVideoStatusListener 回调
	 */
	public UpLoadLocaVideoRunnable(Context context ,AliveLocaVideoDomain locaVideoDomain ,UploadLocaVideoStatusListener uploadLocaVideoStatusListener) {
		this.locaVideoDomain = locaVideoDomain;
		tools = new Tools(locaVideoDomain);
		this.context = context;
		this.uploadLocaVideoStatusListener = uploadLocaVideoStatusListener;
	}
	
	/**
	 * Must run before run(): it fills liveIDLocation, totalFrameNum and the open files that the
	 * send loop depends on. Any IOException from the record file or the part file returns false.
	 */
	public boolean init() {
		try {
			acf_pos = new RandomAccessFile(locaVideoDomain.getVirtualVideoPath()+".upload", "rw");
			initVideoInfo(acf_pos);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		// There is work left if frames remain, or if music must be mixed in; in that case the
		// upload is attempted even when the frame counts are equal.
		if(curSendFrameTotalNum < totalFrameNum || isNeedMixAudio){
			isWaitReturnBack.set(false);
			isRun = true;
			return true;
		} else {
			if(uploadLocaVideoStatusListener != null){
				uploadLocaVideoStatusListener.allReadyComplete(liveIDLocation, locaVideoDomain.getVirtualVideoPath());
			}
		}
		return false;
	}
	
	/***
	 *  读取发送与返回记录文件等信息
	 * @param raf
	 * @throws IOException
	 */
	private void initVideoInfo(RandomAccessFile raf) throws IOException {
		// Record layout: long at 0, then ints at 8, 13, 17, 21, 25, a long at 29, ints at 37, 41,
		// 45 and a long at 49. The byte at offset 12 is not read.
		raf.seek(0L);
		liveIDLocation = raf.readLong();
		raf.seek(8L);
		liveIDServer = raf.readInt();
		raf.seek(13L);
		curSendFrameTotalNum = raf.readInt();
		raf.seek(21L);
		int curSendFileIndex = raf.readInt();
		raf.seek(17L);
		totalFrameNum = raf.readInt();
		raf.seek(29L);
		// This value, rewritten at offset 29 by parseReturn, is used below as a file position to
		// resume from.
		long lastPts = raf.readLong();
		raf.seek(37L);
		percent = raf.readInt();
		raf.seek(41L);
		videoW = raf.readInt();
		raf.seek(45L);
		videoH = raf.readInt();
		raf.seek(49L);
		preDiffPts = raf.readLong();
		isNeedMixAudio = locaVideoDomain.getEditMusicDomains().size() != 0;//如果有这合成音频，都要把音频转换
		if(isNeedMixAudio){
			Object samplingRate = UtilsSPWriteRead.readInfoFromSP(context, "samplingRate", "samplingRate", UtilsSPWriteRead.TYPE_SP_WRITE.INT);
			// Creates the encoder that sendData uses to re-encode mixed audio. It assumes the
			// "samplingRate" preference was stored as an Integer; the cast fails otherwise.
			Initialize.set(AACEncode.Initialize((Integer)samplingRate, 1024, false, 44100, 64000));
		}
		raf.seek(25L);
		int sendFileIndex = raf.readInt();
		
		AliveLocationVideoPartDomain partDomain = (AliveLocationVideoPartDomain)locaVideoDomain.getPartDomains().get(curSendFileIndex);
		//起始位置不小于当前分片的起始关键帧位置
		long startPos = lastPts < partDomain.getStartVideoCuttingFrameIndexDomain().getIndex_I_pos() ? partDomain.getStartVideoCuttingFrameIndexDomain().getIndex_I_pos() : lastPts ;
		pareIndex2Upload = new PartIndex2Upload(partDomain.getStartVideoCuttingFrameIndexDomain(), partDomain.getEndVideoCuttingFrameIndexDomain(), startPos, partDomain.getVideoPath(), curSendFileIndex, sendFileIndex,locaVideoDomain.isOld());
		
		if(pareIndex2Upload.isOlde()){
			pareIndex2Upload.setTotalFrameNum(locaVideoDomain.getPartDomains().get(0).getTotalFrameNum());
		}
		
		curSendFileDomain = new CurReadFileDomain(locaVideoDomain.getPartDomains().get(curSendFileIndex).getVideoPath(), curSendFileIndex);
				
		initSendFile();
		
	}
	
	

	private void sleepThread(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Outer loop: obtain server details, connect, then run the inner send loop until the
	 * connection or the runnable stops. Resources are released only once, after the loop ends.
	 */
	@Override
	public void run() {
		if(uploadLocaVideoStatusListener != null){
			uploadLocaVideoStatusListener.startUpLoadLoca(liveIDLocation, locaVideoDomain.getVirtualVideoPath(), percent/10000f);
		}
		while(isRun){
			if(!DebugValuse.deBug){
				// Outside debug mode every attempt, including the first, waits 5 seconds.
				sleepThread(5000);
			}
			
			if(ssDomain == null){
				if(uploadLocaVideoStatusListener != null){
					uploadLocaVideoStatusListener.startUpLoadLoca(liveIDLocation, locaVideoDomain.getVirtualVideoPath(), percent/10000f);
				}
				// ssDomain stays null until getDS succeeds, so failures retry every 2 seconds
				// (plus the 5-second wait).
				if (!getDS()) {
					sleepThread(2000);
					continue;
				}
			} else {
				int connDS = connDS();
				if(connDS == CONN_ERROR){//连接失败退出循环
					ELog.i("closePlayPcm", "ds delFiles");
					close();
				} else if(connDS == CONN_TOO_FAST){
					// The server refused a connection as too fast; wait up to 10 seconds, checking
					// isRun each second so a pause still ends promptly.
					int connTime = 10;
					while(connTime-- > 0 && isRun){
						sleepThread(1000);
					}
				} else if(connDS == CONN_SUCCESS){
					// The reader thread is started only after the handshake reply has been
					// consumed, so it sees only later messages.
					new Thread(new getAndParseData()).start();
					isConn = true;
					isCanGetData = true;
				}
			}
			
			
			while(isConn && isRun){
				UploadLocaVideoSendStatus dataStatus = sendData();
				ELog.i("UploadLocaVideoSendStatus", "dataStatus=" + dataStatus);
				switch (dataStatus) {
				case WAITRETURNBACK:
					sleepThread(20);
					break;
				case CHANGE_FILE:
					//文件读取完毕
					try {
						// -1 means no part is left; the end frame is sent and the thread idles
						// until isRun is cleared, for example by close() from the reader thread
						// when the server ends the stream, or by pauseByMine.
						int result = changeFile2Send();
						if(result == -1){
							sendCompleteFrame(outputStream);
							while(isRun){
								sleepThread(20);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
					
				case ERROR_DATA:
				case ERROR_SOCKET:
				case ERROR_FILE:
					close();
					break;
				default:
					break;
				}
			}
		}
		
		closeSocket();
	}

	/** 停止线程、退出循环，同时释放连接、stream等资源*/
	public void close() {
		// Only clears the flag; run() notices it and calls closeSocket, so resources are freed on
		// the upload thread, not the caller's.
		isRun = false;
	}

	/***
	 *  释放连接、stream等资源
	 */
	private void closeSocket() {
		// The finally block clears isConn and isCanGetData, which ends the inner send loop and the
		// reader thread's loop.
		try {
			if(inputStream != null){
				inputStream.close();
				inputStream = null;
			}
			
			if(outputStream != null){
				outputStream.close();
				outputStream = null;
			}
			
			if(socketSend != null){
				socketSend.close();
				socketSend = null;
			}
			
			if(acf_pos != null){
				acf_pos.close();
				acf_pos = null;
			}
			
			if(acf_video != null){
				acf_video.close();
				acf_video = null;
			}
			
			if(aacDecode != null){
				aacDecode.release();
				aacDecode = null;
			}
			
			if(Initialize.get() != 0){
				AACEncode.Destory(Initialize.get());
				Initialize.set(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			isConn = false;
			isCanGetData = false;
		}
		ELog.i("UploadLocaVideoSendStatus", "closeSocket");
	}
	
	/**
	 * Stops the upload like close() and also tells the listener it was paused rather than failed.
	 */
	public void pauseByMine() {
		close();
		if(uploadLocaVideoStatusListener != null){
			uploadLocaVideoStatusListener.pauseUpload(liveIDLocation,locaVideoDomain.getVirtualVideoPath());
		}
	}
	
	/***
	 *  连接DS
	 * @return
	 */
	private int connDS(){
		// Socket reads time out after 30 s and the connect after 5 s; a timeout surfaces as an
		// IOException and is reported as a connection error.
		try {
			socketSend = new Socket();
			socketSend.setKeepAlive(true);
			socketSend.setSoTimeout(1000 * 30);
			socketSend.connect(new InetSocketAddress(ssDomain.getServer().getHost(),ssDomain.getServer().getPort()),5000);
			ELog.i("connDS", "socketSend=" + socketSend);
			
			outputStream = new DataOutputStream(socketSend.getOutputStream());
			inputStream = socketSend.getInputStream();
			byte[] head = UtilsChat.int2Byte(-2023406815);
			byte[] flag = UtilsChat.int2Byte(-2063597565);
			byte[] liveID = UtilsChat.int2Byte(ssDomain.getServer().getLiveID());
			byte[] frameNum = UtilsChat.int2Byte(curSendFrameTotalNum);
			byte[] totalNum = UtilsChat.int2Byte(totalFrameNum);
			byte[] firstType = new byte[]{1};//视频
			byte[] videoType = new byte[]{25};//视频格式
			
			byte[] videoW_byte = new byte[2];
			videoW_byte = UtilsChat.putShort(videoW_byte, (short) videoW);
			byte[] videoH_byte = new byte[2];
			videoH_byte = UtilsChat.putShort(videoH_byte, (short) videoH);
			
			byte[] firstType_play = new byte[]{1};//播放第一帧也分割获取
			byte[] tokenLengt = UtilsChat.int2Byte(ssDomain.getServer().getToken().length());
			byte[] token = ssDomain.getServer().getToken().getBytes();
			// Sized before filling, so the value sent as the second field is the total message
			// length including the head. Example: a 20-byte token gives 35 + 20 = 55.
			byte[] allContent = new byte[head.length + 4 + flag.length + liveID.length + frameNum.length + totalNum.length + firstType.length + videoType.length + videoW_byte.length + videoH_byte.length + firstType_play.length + tokenLengt.length + token.length ];
			allContent = UtilsChat.completeAllbyte(
					head,
					UtilsChat.int2Byte(allContent.length),
					flag,
					liveID,
					frameNum,
					totalNum,
					new byte[]{1},
					videoType,
					videoW_byte,
					videoH_byte,
					firstType_play,
					tokenLengt,
					token);
			outputStream.write(allContent);
			// The reply is a fixed 24 bytes; a short read or end of stream returns CONN_ERROR
			// after the error callback.
			if(recvData(24) != -1){
				return parseConnResult(24);
			} else {
				if(uploadLocaVideoStatusListener != null){
					uploadLocaVideoStatusListener.connDSError(liveIDLocation, locaVideoDomain.getVirtualVideoPath(), 0);
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
			if(uploadLocaVideoStatusListener != null){
				uploadLocaVideoStatusListener.connDSTimeOut(liveIDLocation, locaVideoDomain.getVirtualVideoPath());
			}
		} catch (IOException e) {
			e.printStackTrace();
			if(uploadLocaVideoStatusListener != null){
				uploadLocaVideoStatusListener.connDSError(liveIDLocation, locaVideoDomain.getVirtualVideoPath(), 0);
			}
		}
			
		return CONN_ERROR;
	}
	
	/***
	 * 解析连接数据流服务器返回的数据
	 * @param l 返回数据的长度
	 * @return
	 * @throws IOException
	 */
	private int parseConnResult(int l) throws IOException{
		// Reply fields are read in native byte order: head, a skipped length, flag, result code, a
		// file index and a frame count.
		ByteBuffer bb = ByteBuffer.wrap(inBuffer, 0, l);
		bb.position(0);
		bb.order(ByteOrder.nativeOrder());
		
		int head = bb.getInt();
		
		if(head != -2023406815){//失败原因回调
			ELog.i("parseConnHead", "error_head:" + head);
			return -1;
		}
		
		bb.getInt();
		
		if(bb.getInt() != 1476395011){
			return -1;
		}
		
		int reslt = bb.getInt();
		int curFileIndex = bb.getInt();
		int hadSendFileFrameSize = bb.getInt();
		// Only 200 continues the upload; 1004 asks run() to back off. All other codes, including
		// 1103 after it marks the record complete at 100%, return -1 and stop the runnable.
		if(reslt == 200){ //成功
			return 0;
		} else if(reslt == 1103){
			ELog.i("UploadLocaVideoSendStatus", "result == 1103");
			curSendFrameTotalNum = totalFrameNum;
			acf_pos.seek(13L);
			acf_pos.writeInt(totalFrameNum);
			acf_pos.seek(37L);
			// Always 10000 here, because the sent count was just set to the total; the listener
			// receives percent/10000 as a fraction.
			long mPercent = curSendFrameTotalNum * 10000L / totalFrameNum;
			acf_pos.writeInt((int) mPercent );
			if(uploadLocaVideoStatusListener != null){
				uploadLocaVideoStatusListener.allReadyComplete(liveIDLocation, locaVideoDomain.getVirtualVideoPath());
			}
		} else if(reslt == 1002){
			acf_pos.seek(13L);
			acf_pos.writeInt(curFileIndex);
			pareIndex2Upload.setCurSendFileIndex(curFileIndex - getPreTotalFrameNum());
			if(hadSendFileFrameSize != totalFrameNum){
				uploadLocaVideoStatusListener.fileError(liveIDLocation, locaVideoDomain.getVirtualVideoPath());
			}
		} else if(reslt == 1004){//过快连接被服务器拒绝，只能延迟连接
			return 1;
		} else {//失败原因回调
			if(uploadLocaVideoStatusListener != null){
				uploadLocaVideoStatusListener.connDSError(liveIDLocation, locaVideoDomain.getVirtualVideoPath(), reslt);
			}
		}
		
		return -1;
	}	
	
	/**
	 * 打开当前发送的视频文件，并定位到上次发送的位置
	 * @throws IOException 
	 */
	private void initSendFile() throws IOException {
		// Any previously open part is closed first, so only one part file handle is held at a
		// time.
		if(acf_video != null){
			acf_video.close();
			acf_video = null;
		}
		
		acf_video = new RandomAccessFile(curSendFileDomain.getVideoPath(), "r");
		acf_video.seek(pareIndex2Upload.getCurSendFilePos());
	}
    
	/**
	 * Moves to the next part and returns its index, or -1 when the data is marked old or the last
	 * part has been sent.
	 */
	private int changeFile2Send() throws IOException {
		if(locaVideoDomain.isOld()){//如果是旧数据，读完这部分数据就退出
    		return -1;
    	}
		int nextFileIndex = curSendFileDomain.getCurFileIndex() + 1;
		if(nextFileIndex >= locaVideoDomain.getPartDomains().size()){//数据发送完成，退出循环
			return -1;
		}
		curSendFileDomain.setCurFileIndex(nextFileIndex);
		curSendFileDomain.setVideoPath(locaVideoDomain.getPartDomains().get(nextFileIndex).getVideoPath());
		
		AliveLocationVideoPartDomain partDomain = (AliveLocationVideoPartDomain)locaVideoDomain.getPartDomains().get(curSendFileDomain.getCurFileIndex());
		// A new part always starts at its first key frame with a sent-part index of 0, unlike the
		// resume path in initVideoInfo.
		pareIndex2Upload = new PartIndex2Upload(partDomain.getStartVideoCuttingFrameIndexDomain(), partDomain.getEndVideoCuttingFrameIndexDomain(), partDomain.getStartVideoCuttingFrameIndexDomain().getIndex_I_pos(), partDomain.getVideoPath(),curSendFileDomain.getCurFileIndex(),0,locaVideoDomain.isOld()) ;
		IndexDomain indexDomain = pareIndex2Upload.getCuttingFrameStartIndex();
		initSendFile();
		
		acf_video.seek(indexDomain.getIndex_I_pos());
		
		ELog.i("parseReturn",  "startPos=" + indexDomain.getIndex_I_pos() + ",startIndex=" + indexDomain.getIndex_I_num() + ",startPts=" + indexDomain.getPts() + ",curFileIndex=" + curSendFileDomain.getCurFileIndex() +",curSendFrameNum=" + pareIndex2Upload.getHadSendFrameNum());
		
		return curSendFileDomain.getCurFileIndex();
	}
	
	/***
	 *  发送数据
	 * @return
	 */
	private UploadLocaVideoSendStatus sendData(){
		// Each call sends at most one frame. File frames are a 1-byte type, a 4-byte length and an
		// 8-byte pts followed by the payload; the same 13-byte header is rewritten little-endian
		// with the virtual pts before the payload goes out.
		if(acf_video==null){
			return UploadLocaVideoSendStatus.ERROR_FILE;
		}
		try {
			if(isWaitReturnBack.get()){
				return UploadLocaVideoSendStatus.WAITRETURNBACK;
			}
			//读取
			ShowSpeed(); //显示当前的上传速度
			byte frameType = acf_video.readByte();
			int lenght = acf_video.readInt();
			long pts = acf_video.readLong();
			
			
			//虚拟pts，用于断点续传时，计算pts的差值
			long vPts = getVirturePts(pts,frameType);
			// Types 8, 9 and 10 are accepted; only type 10 counts toward the acknowledgement
			// interval.
			if(frameType == 10){//关键帧
				cueSend_I_FrameTotalNum ++;
			} else if(frameType != 8 && frameType != 9){
				ELog.i("sendData", "type delFiles " + frameType);
				return UploadLocaVideoSendStatus.ERROR_DATA;
			}
			
			if(lenght > 1024*1024 || lenght < 0){
				ELog.i("sendData", "lenght delFiles " + lenght);
				return UploadLocaVideoSendStatus.ERROR_DATA;
			}
			
			ByteBuffer bb = ByteBuffer.allocate(13);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.position(0);
			bb.put(frameType);
			int readLenght=0;
			// Loops because RandomAccessFile.read may return fewer bytes than asked.
			while(lenght != readLenght){
				int read = acf_video.read(outBuffer, readLenght, lenght-readLenght);
				if(read == -1){
					ELog.i("sendData", "read delFiles " + read);
					/**数据读完了，退出**/
					return UploadLocaVideoSendStatus.END_FILE;
				}
				readLenght += read;
			}
			
			if(frameType == 8 && isNeedMixAudio){//音频帧需要混音
				if(aacDecode == null){
					aacDecode = new AACDecode();
					boolean initDecode_AAC = aacDecode.init(1);
					if(!initDecode_AAC){
						aacDecode = null;
					}
				}
				
				if(aacDecode != null){
					// The decoded samples are mixed at the clip time from getMixAudioPts. An
					// encoder result of 0 falls back to sending the original AAC bytes, and a
					// non-positive mix result also sends the original.
					int outLength = aacDecode.decode(outBuffer, 0, lenght, outAac);
					int mixStatus = mixAudio(outAac,outLength,mixOutBuffer,getMixAudioPts(curSendFileDomain.getCurFileIndex(),pts/1000));
					if(mixStatus > 0){
						int oneFrame = AACEncode.EncodeOneFrame2(Initialize.get(), mixOutBuffer, 0, 1024, outBuffer_DecodeAAC);
						ELog.i("EncodeOneFrame2", "oneFrame=" + oneFrame );
						if(oneFrame <0){
							return UploadLocaVideoSendStatus.ERROR_DATA;
						} else if(oneFrame == 0){
							bb.putInt(lenght);
							bb.putLong(vPts);
							outputStream.write(bb.array(), 0, 13);
							outputStream.write(outBuffer, 0, lenght);
						} else {
							bb.putInt(oneFrame);
							bb.putLong(vPts);
							outputStream.write(bb.array(), 0, 13);
							outputStream.write(outBuffer_DecodeAAC, 0, oneFrame);
						}
					} else {
						bb.putInt(lenght);
						bb.putLong(vPts);
						outputStream.write(bb.array(), 0, 13);
						outputStream.write(outBuffer, 0, lenght);
					}
				} else {
					bb.putInt(lenght);
					bb.putLong(vPts);
					outputStream.write(bb.array(), 0, 13);
					outputStream.write(outBuffer, 0, lenght);
				}
			} else {
				bb.putInt(lenght);
				bb.putLong(vPts);
				outputStream.write(bb.array(), 0, 13);
				outputStream.write(outBuffer, 0, lenght);
			}
			
			//保存发送记录
			pareIndex2Upload.hadSendOneFrame();
			curSendFrameTotalNum ++;
			// Advances by payload plus the 13-byte file header, so the saved position points at
			// the next frame header.
			pareIndex2Upload.hadSendFilePos(lenght + 13 );
			hadSendDataLenght = hadSendDataLenght + 13;
			hadSendDataLenght += lenght;
			// The counter starts at 0, so a first non-key frame triggers a request at once. After
			// each reset to 1, the next request fires when key frames bring the counter back to 6,
			// i.e. five more. The last frame of the whole video always triggers one.
			if(cueSend_I_FrameTotalNum % SEND_RETURN_BACKRATE == 0 || curSendFrameTotalNum == totalFrameNum){ //每发送6个关键帧保存返回一次数据
				cueSend_I_FrameTotalNum = 1;
				sendReturnFrame(outputStream, curSendFileDomain.getCurFileIndex(), pareIndex2Upload.getHadSendFrameNum(), pareIndex2Upload.getCurSendFilePos(), curSendFrameTotalNum,preDiffPts,pareIndex2Upload.getHadSendFrameNum());
			}
			if(pareIndex2Upload.hadSendCurFileComplete()){
				return UploadLocaVideoSendStatus.CHANGE_FILE;
			}
		} catch (IOException e) {
			e.printStackTrace();
			/**网络断开，退出循环*/
			return UploadLocaVideoSendStatus.ERROR_SOCKET;
		}
		
		return UploadLocaVideoSendStatus.SUCCESS;
	}
	
	
	/**
	 * Roughly every second, reports the bytes sent since the last report divided by 1024. Example:
	 * 2,560,000 bytes in 1.2 s is reported as 2500. The first call only records the start time.
	 */
	private void ShowSpeed() {
		long curTimeMillis = System.currentTimeMillis();
		if(startTime == 0){
			startTime = curTimeMillis;
		} else {
			long DiffTime = curTimeMillis - startTime;
			if(DiffTime >= 1000){
				uploadLocaVideoStatusListener.uploadRate(liveIDLocation, (int) (hadSendDataLenght/1024));
				hadSendDataLenght = 0;
				startTime = curTimeMillis;
			}
		}
		
	}

	/***
	 *  获取叠加音频的时间戳
	 * @param curTimePts 当前帧pts/1000，单位毫秒
	 * @return
	 */
	private float getMixAudioPts(int curFileIndex ,long curTimePts){
		// Adds the cut times of all earlier parts to this frame's offset from its part's start
		// pts. Example: cut time 12 for part 0, current pts 5500 ms and a part start pts of
		// 2,000,000 give (5500 − 2000)/1000 + 12 = 15.5.
		int prePartOffsetTime = 0;
		for (int i = 0; i < curFileIndex; i++) {
			prePartOffsetTime += locaVideoDomain.getPartDomains().get(i).getCutLongtime();
		}
		return (curTimePts - locaVideoDomain.getPartDomains().get(curFileIndex).getStartVideoCuttingFrameIndexDomain().getPts()/1000)/1000f + prePartOffsetTime;
	}
	
	/***
	 *  获取虚拟pts
	 * 用于断点续传时，向前读取数据，替换服务器时间戳
	 * @param pts pts
	 * @return
	 */
	private long getVirturePts(long pts,byte type){
		// Treats any jump of more than 1,000,000 pts units between consecutive frames as a splice
		// and removes it. Example: prev 5,000,000 and current 9,000,000 add 4,000,000 to
		// preDiffPts, so 5,000,000 is returned. The first frame after start (prePts 0) never
		// counts as a jump.
		long diffTimes = pts - prePts;
			
		if(Math.abs(diffTimes) > 1000000 && prePts !=0){//如果前后两次pts大于1000ms，我们则认为他是一次断点续传，则记录下这次pts的差值。以便在发送时如果发现是断点续传的视频，直接减去差值，来更改这次发送的pts，相当于修改时间戳，
			preDiffPts += diffTimes;
		}
		
		
		prePts = pts;
				 
		return pts - preDiffPts;
	}
	
	/**
	 * A 13-byte header with type 0, length 0 and pts 0 and no payload marks the end of the upload.
	 */
	private void sendCompleteFrame(OutputStream outputStream1) throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(13);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.position(0);
		bb.put((byte)0x00);
		bb.putInt(0);
		bb.putLong(0);
		outputStream1.write(bb.array());
		ELog.i("UploadLocaVideoSendStatus", "sendCompleteFrame");
	}
    
	/**
	 * 每发送6个关键帧后，发送返回确认请求，保存当前发送记录
	 * @param outputStream1
	 * @param curSendFileIsFrameIndex 当前发送文件的索引
	 * @param curSendFileIsFrameIndItem 当前文件已经发送的帧数
	 * @param filePos 当前发送记录在当前文件中的位置
	 * @param totalFrames 当前已经发送的总帧数
	 * @param diffPts 断点续传的pts差值
	 * @param frameNum 已发送帧数
	 */
	private void sendReturnFrame(OutputStream outputStream1,int curSendFileIsFrameIndex ,int curSendFileIsFrameIndItem,long filePos,int totalFrames,long diffPts,int frameNum) throws IOException {
    	// 45 bytes: the 13-byte frame header (type 0x15, length 32, pts 0) followed by a 32-byte
    	// payload of int, int, long, int, long, int.
    	ByteBuffer bb = ByteBuffer.allocate(45);
    	bb.position(0);
	
		bb.order(ByteOrder.LITTLE_ENDIAN);
		
		bb.put((byte) 0x15);
		int ll = 8*4;
		bb.putInt(ll);
		bb.putLong(0);
		bb.putInt(curSendFileIsFrameIndex);//curSendFileIsFrame
		bb.putInt(curSendFileIsFrameIndItem);//curSendFileIsFrameIndex
		bb.putLong(filePos);//int filePos
		bb.putInt(totalFrames);//curSendFrameTotalNum
		bb.putLong(diffPts);//preDiffPts
		bb.putInt(frameNum);//已发送帧数
		
		outputStream1.write(bb.array());
		// Set after the write, so if the write throws, the flag stays clear and sendData reports
		// the socket error.
		isWaitReturnBack.set(true);
	}
	
	/**
	 * Reads a 12-byte message header in native order and returns the body length (total minus the
	 * 12 header bytes) and the flag, or null if the head constant does not match.
	 */
	private int[] parseConnHead(){
		int[] returnValues = new int[2];
		ByteBuffer bb = ByteBuffer.wrap(inBuffer, 0, 12);
		bb.position(0);
		bb.order(ByteOrder.nativeOrder());
		
		int head = bb.getInt();
		
		if(head != -2023406815){
			ELog.i("parseConnHead", "error_head:" + head);
			return null;
		}
		
		int length = bb.getInt();
		int flag = bb.getInt();
		returnValues[0] = length -  12;//所有包的长度，包括12的包头
		returnValues[1] = flag;
		return returnValues;
	} 
	
	/***
	 *  解析返回数据流传输完成数据
	 * @param l 返回数据的长度
	 */
	private void parseComplete(int l){
		// The body holds a little-endian result code and a video id; only 200 is reported as a
		// completed upload.
		ByteBuffer bb = ByteBuffer.wrap(inBuffer, 0, l);
		bb.position(0);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		int resultCode = bb.getInt();
		int videoID = bb.getInt();
		ELog.i("UploadLocaVideoSendStatus", "parseComplete..resultCode=" + resultCode + ",videoID=" + videoID);
		if(resultCode == 200){
			if(uploadLocaVideoStatusListener != null){
				uploadLocaVideoStatusListener.completeUploadLoca(liveIDLocation, videoID, locaVideoDomain.getVirtualVideoPath());
			}
		} else {
			if(uploadLocaVideoStatusListener != null){
				uploadLocaVideoStatusListener.completeError(liveIDLocation, videoID, locaVideoDomain.getVirtualVideoPath(), resultCode);
			}
		}
	}
	
	/**解析返回成功的数据流数据 */
	public void parseReturn(int l){
		// Persists the server's confirmed progress to the record file so that a later init()
		// resumes from here. Clearing isWaitReturnBack in finally lets the sender continue even if
		// the record write fails.
		ByteBuffer bb = ByteBuffer.wrap(inBuffer, 0, l);
		bb.position(0);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		
		bb.getInt();
		int curSendFileIsFrameIndex = bb.getInt();
		bb.getInt();
		long pts = bb.getLong();
		int totalFrames = bb.getInt();
		long diffPts = bb.getLong();
		int partIndex = bb.getInt();//返回分片索引
		try {
			acf_pos.seek(13L);
			acf_pos.writeInt(totalFrames);//已发送总帧数
			acf_pos.seek(29L);//pts
			acf_pos.writeLong(pts);//当前属性已经发送进度的pts
			acf_pos.seek(21L);
			acf_pos.writeInt(curSendFileIsFrameIndex);
			acf_pos.seek(37L);
			// Stored as percent × 10000. Example: 150 of 600 frames gives 2500, reported as 0.25.
			long mPercent = totalFrames * 10000L / totalFrameNum;
			acf_pos.writeInt((int) mPercent);///完成百分比乘以10000的int值
			acf_pos.seek(49L);
			acf_pos.writeLong(diffPts);//当前属性已经发送进度的diffPts
			acf_pos.seek(25L);
			acf_pos.writeInt(partIndex);//返回分片索引
			
			if(uploadLocaVideoStatusListener != null){
				uploadLocaVideoStatusListener.processUpLoadLoca(liveIDLocation, locaVideoDomain.getVirtualVideoPath(), mPercent/10000f);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			isWaitReturnBack.set(false);
		}
	}
	
	
	/***
	 * 接收数据流数据
	 * @param l
	 * @return
	 */
	private int recvData(int l){
		// Returns l when fully read, -1 at end of stream, -2 on an IOException (including the 30 s
		// read timeout), and 0 with no stream or when l exceeds inBuffer. Callers compare the
		// result with the exact length they asked for.
		if(inputStream!=null){
			int recvLenght = 0;
			int mRessult=0;
			while(l<=inBuffer.length&&recvLenght<l){
				try {
					mRessult = inputStream.read(inBuffer, recvLenght, l-recvLenght);
				} catch (IOException e) {
					e.printStackTrace();
					return -2;
				}
				if(mRessult==-1){
					return -1;
				}
				recvLenght += mRessult;
			}
			return recvLenght;
		}
		return 0;
	}
	
	/**
	 * 获取DS连接信息
	 * @return
	 */
	private boolean getDS() {
		// A server result of 200 keeps the server details and stamps the server-side video id into
		// them, which connDS then sends in the handshake. Any other outcome reports the result
		// code, or 0 if nothing was parsed.
		if(!DebugValuse.deBug_locaVideoUpload){
		String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"LiveApi","Device","GetDS"},new String[]{"ValidationToken","ClientType","videoID"}, new String[]{MyApplication.getUserToken(),"2",liveIDServer + ""});
		Object objectFromNet = new ToolsObjectWithNet().getObjectFromNetGson(context, url, SSDomain.class);
		if (objectFromNet != null) {
			ssDomain = (SSDomain) objectFromNet;
			if (ssDomain.getResultCode() == 200) {
				ssDomain.getServer().setLiveID(liveIDServer);
				return true;
			}
		}
		if (uploadLocaVideoStatusListener != null) {
			uploadLocaVideoStatusListener.getDSError(liveIDLocation, locaVideoDomain.getVirtualVideoPath(), ssDomain == null ? 0 : ssDomain.getResultCode(),null);
		}
		}else{
			ssDomain = new SSDomain();
			ServerDomain server = new ServerDomain();
			server.setHost("192.168.0.45");
			server.setPort(9200);
			server.setLiveID(104);
			ssDomain.setServer(server);
			return true;
		}
		return false;
	}
	
	/***
	 *  如果是旧数据，返回第一个分片的文件总帧数。如果是新的，获取当前发送文件之前的总帧数
	 * @return
	 */
	private int getPreTotalFrameNum() {
		// Example for new data: at current index 2, with earlier parts spanning key-frame numbers
		// 0–120 and 10–90, the result is 120 + 80 = 200.
		if(locaVideoDomain.isOld()){
			return locaVideoDomain.getPartDomains().get(0).getTotalFrameNum();
		} 
		
		int preTotalFrameNum = 0;
		for (int i = 0; i < pareIndex2Upload.getCurSendFileIndex(); i++) {
			preTotalFrameNum += locaVideoDomain.getPartDomains().get(i).getEndVideoCuttingFrameIndexDomain().getIndex_I_num() - locaVideoDomain.getPartDomains().get(i).getStartVideoCuttingFrameIndexDomain().getIndex_I_num();
		}
		
		return preTotalFrameNum;
	}
	
	/***
	 * 调用第三方库，混音
	 */
	protected int mixAudio(short[] bufferIn, int lengthIn, short[] bufferOut,float curTime) {
		// Once stopped, the mixer is reset and -2 is returned, which sendData treats like a failed
		// mix and sends the original frame.
		if(!isRun){
			tools.resetMix();
			return -2;
		} 
		return tools.mixAudio(bufferIn, lengthIn, bufferOut, curTime);
	}
	private class getAndParseData implements Runnable {

		/**
		 * Reader loop: 12-byte header, then exactly the announced body, dispatched on the flag;
		 * unknown flags are read and ignored. Any short read or stream error leaves the loop and
		 * stops the whole runnable through close().
		 */
		@Override
		public void run()  {
			while(isCanGetData){
				int recvData = recvData(12);
				ELog.i("closePlayPcm", "recvData=" + recvData);
				if(recvData == 12){
					int[] parseConnHead = parseConnHead();
					if(parseConnHead == null){
						// A bad head or empty body is skipped without resynchronising; the next 12
						// bytes are read as a new header.
						continue;
					}
					int flag = parseConnHead[1];
					
					if(parseConnHead[0] <= 0){
						continue;
					} 
					
					int recvData2 = recvData(parseConnHead[0]);
					if(recvData2 != parseConnHead[0]){
						break;
					}
					
					switch (flag) {
					case 1476395010:
						parseReturn(parseConnHead[0]);
						break;
					case 1476395012:
						parseComplete(parseConnHead[0]);
						break;
					}
					
				} else {
					break;
				}
			}
			
			ELog.i("UploadLocaVideoSendStatus", "getAndParseData");
			close();
		}
		
	}

	/**
	 * True from a successful init() until close() or pauseByMine().
	 */
	public boolean isCanRun() {
		return isRun;
	}
	
	
}
