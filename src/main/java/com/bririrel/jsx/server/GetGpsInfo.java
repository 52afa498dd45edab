/*
 * Keeps a non-blocking TCP session with a GPS server and turns its replies into callbacks on the
 * listener. The constructor starts a heartbeat thread, and run() repeatedly opens a session
 * through getGPSInfo, waiting 10 s between sessions until close() clears isRun. Public methods and
 * the heartbeat thread only add items to needSendData; the selector loop alone drains the queue,
 * builds one frame at a time in sendBuffer and writes it. Every frame in either direction starts
 * with a 12-byte little-endian header (magic head, total length, command); recvBuffer keeps
 * partial frames between reads.
 */
package com.bririrel.jsx.server;

import android.util.Log;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.interfaces.DebugValuse;

import com.baidu.mapapi.model.LatLng;
import com.bririrel.jsx.domain.MyLatLngWithTime;
import com.bririrel.jsx.domain.NeedSendData;
import com.bririrel.jsx.domain.NeedSend_AddCare;
import com.bririrel.jsx.domain.NeedSend_CancelCare;
import com.bririrel.jsx.domain.NeedSend_GetGps;
import com.bririrel.jsx.domain.NeedSend_Heart;
import com.bririrel.jsx.domain.ServiceDomain;
import com.bririrel.jsx.enums.GetDevGpsErrorType;
import com.bririrel.jsx.interfaces.OnNewLocaGetCallBackListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 从服务器 获取车况信息的对象
 *
 * 使用非阻塞 socket 和 selector 机制收发数据，心跳由单独的线程加入发送队列
 */
public class GetGpsInfo implements Runnable {
	/**
	 * Point count asked for in the get-GPS request queued right after each add-care.
	 */
	private static final int MAX_GET_GPS_NUM = 2;
	private String token = "0";
	/**
	 * Written first in every outgoing frame; any received frame that starts with a different value
	 * ends the session.
	 */
	private int head = 0x87654321;
	private String gsIP = "203.0.113.10";
	private int gsPort = 9700;
	/**
	 * Filled by caller threads and the heartbeat thread and drained only by the selector loop,
	 * which is why a thread-safe queue is used.
	 */
	private LinkedBlockingQueue<NeedSendData> needSendData = new LinkedBlockingQueue<NeedSendData>();
	/**
	 * Holds exactly one outgoing frame; every create method clears it before writing.
	 */
	private ByteBuffer sendBuffer;
	/**
	 * 30720 bytes; parseHead rejects any frame whose declared length exceeds this capacity, so a
	 * valid frame always fits.
	 */
	private ByteBuffer recvBuffer;
	private ByteBuffer recvBuffer_head;
	private OnNewLocaGetCallBackListener newLocaGetCallBackListener;

	/**
	 * Cleared by close(); it stops the reconnect loop, the heartbeat thread and the select loop,
	 * which notices it within one select timeout.
	 */
	private boolean isRun;
	/**
	 * Epoch seconds of local midnight, computed once in the constructor and used to tell today's
	 * points from earlier ones.
	 */
	private long toDayStartMin = 0;

	private final int HEART_INTERVAL = 1000;// 心跳间隔时间
	/**
	 * 20000 / 1000 = 20 sleeps between heartbeats, about 20 s.
	 */
	private final int INTERVAL_NUM = (20000 / HEART_INTERVAL);// 两次心跳之间的间隔次数
	private final int INTERVAL_CONNECT = 10 * 1000;// 十秒重连一次

	public GetGpsInfo(String token, ServiceDomain serviceDomain, OnNewLocaGetCallBackListener newLocaGetCallBackListener) {
		gsIP = serviceDomain.getHost();
		gsPort = serviceDomain.getPort();

		this.token = token;
		this.newLocaGetCallBackListener = newLocaGetCallBackListener;
		sendBuffer = ByteBuffer.allocate(1024);
		sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
		recvBuffer = ByteBuffer.allocate(15 * 1024 * 2);
		recvBuffer.order(ByteOrder.LITTLE_ENDIAN);
		recvBuffer_head = ByteBuffer.allocate(12);
		recvBuffer_head.order(ByteOrder.LITTLE_ENDIAN);

		// Must run before any GPS frame is parsed, since both parsers compare times against it.
		getToDayStartMin();

		isRun = true;
		// Heartbeats start queuing at once, even before run() connects; they are sent once a
		// session is writable.
		new Thread(new HearThread()).start();
	}

	/**
	 * Formats today's date, appends midnight and parses it back, giving local midnight as epoch
	 * seconds; on a parse failure the value stays 0.
	 */
	private void getToDayStartMin() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String timeStr = format.format(new Date()) + " 00:00:00";
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(timeStr);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			toDayStartMin = calendar.getTimeInMillis() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/** 添加某个车辆到关注 */
	public void addCareCar(int deviceID) {
		ELog.i("addCareCar", "deviceID=" + deviceID);
		needSendData.add(new NeedSend_AddCare(deviceID));
		// Queued after the add-care item so the server receives the care request before the
		// request for the latest points.
		needSendData.add(
				new NeedSend_GetGps(deviceID, MAX_GET_GPS_NUM));
	}

	/** 从关注中删除某个车 */
	public void cancelCareCar(int deviceID) {
		needSendData.add(new NeedSend_CancelCare(deviceID));
	}

	/** 获取 GS 服务器  已停用*/
	private void getGS() {
	}

	/** 关闭 */
	public void close() {
		// Does not touch the socket; the loops see the cleared flag, and the listener is dropped
		// so no further callbacks fire.
		isRun = false;
		this.newLocaGetCallBackListener = null;
	}

	/**
	 * Runs one session: connect, log in, exchange queued requests and replies, and close
	 * everything when an error occurs or isRun turns false.
	 */
	private void getGPSInfo() {
		init();
		Selector selector = null;
		SocketChannel channel = null;
		try {
			ELog.i("parseHead", "开始...isRun=" + isRun);
			selector = Selector.open();
			channel = SocketChannel.open();
			// 设置为 非阻塞模式
			channel.configureBlocking(false);
			// Returns at once in non-blocking mode; completion is reported through OP_CONNECT and
			// finished in the loop below.
			channel.connect(new InetSocketAddress(gsIP, gsPort));
			channel.register(selector, SelectionKey.OP_CONNECT);

			boolean isError = false;
			while (isRun) {
				if (isError)
					break;
				// Waits at most 1 s; with nothing ready and an empty queue it loops, otherwise it
				// falls through so the interest set below adds OP_WRITE.
				if (selector.select(1000) == 0) {
					// 没有就绪的 channel
					if (needSendData.size() == 0)
						continue;
				}
				Set<SelectionKey> selectedKeys = selector.selectedKeys(); /* 这获取的是监听状态已被触发的key列表 */
				Iterator<SelectionKey> iterator = selectedKeys.iterator();
				while (iterator.hasNext()) {
					SelectionKey selectionKey = iterator.next();
					// The selector never clears its selected set itself, so without this removal
					// the key would be handled again next round.
					selectedKeys.remove(selectionKey);
					if (selectionKey.isConnectable()) {
						try {
							if (channel.finishConnect()) {
								// The login frame is built and written first, so it always
								// precedes anything taken from the queue.
								createConnect();
								sendData(selectionKey);
							} else {
								isError = true;
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							// 连不上服务器，结束本次连接
							isError = true;
							break;
						}
					}

					if (selectionKey.isReadable()) {
						isError = !recvData(selectionKey);
						if (isError)
							break;
					}

					if (selectionKey.isWritable()) {
						// Only one queued item is turned into a frame per writable event; the next
						// one waits for the following round.
						NeedSendData needSendData1 = needSendData.poll();
						if (needSendData1 == null)
							continue;

						switch (needSendData1.getDataType()) {
							case 1 :// 添加关注
								createAddCareDev(new int[]{((NeedSend_AddCare) needSendData1).getCarID()});
								break;
							case 2 :// 取消关注
								createCancelCareDev(new int[]{((NeedSend_CancelCare) needSendData1).getCarID()});
								break;
							case 3 :// 心跳
								createHeart();
								break;
							case 4 :// 获取 GPS
								NeedSend_GetGps ngg = ((NeedSend_GetGps) needSendData1);
								createGetGPSNum(ngg.getDeviceID(), ngg.getGpsNum());
								break;
						}
						sendData(selectionKey);
					}
				}
				// 当有待发送数据时，必须监听写
				if (needSendData.size() == 0) {
					// Registering an already registered channel only changes its interest set,
					// here dropping OP_WRITE when nothing is queued.
					channel.register(selector, SelectionKey.OP_READ);
				} else {
					channel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
				}
			}
		} catch (IOException e) {
			// 连不上 服务器
			e.printStackTrace();
			// Only I/O failures are reported as NETWORK with code -1; protocol errors that set
			// isError end the session silently.
			if(newLocaGetCallBackListener!=null){
				newLocaGetCallBackListener.getDevGpsReBackMsg(GetDevGpsErrorType.NETWORK, -1);
			}
		} finally {
			if (selector != null) {
				Set<SelectionKey> keys = selector.keys();
				if (keys != null) {
					try {
						for (SelectionKey key : keys) {
							key.channel().close();
						}
						selector.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			ELog.i("parseHead", "结束");
		}
	}

	/**
	 * Clears leftovers of a previous session so stale bytes are neither resent nor parsed.
	 */
	private void init() {
		sendBuffer.clear();
		recvBuffer.clear();
		recvBuffer_head.clear();
	}

	/**
	 * Reads until the buffer is full or no bytes remain, returning false at end of stream or on
	 * I/O error; then parses whole frames and compacts so an incomplete tail moves to the front
	 * for the next read.
	 */
	private boolean recvData(SelectionKey selectionKey) {
		SocketChannel channel = (SocketChannel) selectionKey.channel();
		int readLen;
		while (recvBuffer.hasRemaining()) {
			try {
				readLen = channel.read(recvBuffer);
			} catch (NotYetConnectedException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			if (readLen == 0) {
				break;
			} else if (readLen == -1) {
				return false;
			}
		}

		recvBuffer.flip();
		boolean flag;
		try {
			flag = parseHead();
		} catch (BufferUnderflowException e) {
			// 包内容不完整，出错直接关闭连接
			e.printStackTrace();
			// Happens when a frame body is shorter than what its handler reads.
			flag = false;
		}

		recvBuffer.compact();
		return flag;
	}

	private boolean parseHead() {
		while (true) {
			int remaining = recvBuffer.remaining();
			if (remaining < 12) {
				// 不足 12 个字节
				break;
			}
			// Marks the frame start so an incomplete or unknown frame can be rewound.
			recvBuffer.mark();
			int head1 = recvBuffer.getInt();
			int msgLen = recvBuffer.getInt();
			int cmd = recvBuffer.getInt();
			if (head1 != head) {
				// 包头不对，出错直接关闭连接
				return false;
			} else if (msgLen < 12 || msgLen > recvBuffer.capacity()) {
				// 包长度不对，出错直接关闭连接
				return false;
			} else if (remaining < msgLen) {
				// 等下次将不足的部分读进来后继续
				recvBuffer.reset();
				break;
			} else {
				switch (cmd) {
					case 0xAC000001 :// 登录应答
						int resultCode_login = recvBuffer.getInt();
						Log.i("parseHead", "resultCode_login=" + resultCode_login);
						if(newLocaGetCallBackListener!=null){
							newLocaGetCallBackListener.getDevGpsReBackMsg(GetDevGpsErrorType.LOGIN, resultCode_login);
						}
						// A failed login ends the session; run() reconnects after its pause.
						if (resultCode_login != 200) {
							return false;
						}
						break;
					case 0xAC000003 :// 添加关注应答
						int resultCode_AddCare = recvBuffer.getInt();
						Log.i("parseHead", "resultCode_AddCare=" + resultCode_AddCare);
						if(newLocaGetCallBackListener!=null){
							newLocaGetCallBackListener.getDevGpsReBackMsg(GetDevGpsErrorType.ADD_CARE, resultCode_AddCare);
						}
						if (resultCode_AddCare != 200) {
							return false;
						}

						break;
					case 0xAC000004 :// 取消关注应答
						int resultCode_cancelCare = recvBuffer.getInt();
						Log.i("parseHead", "resultCode_cancelCare=" + resultCode_cancelCare);
						if(newLocaGetCallBackListener!=null){
							newLocaGetCallBackListener.getDevGpsReBackMsg(GetDevGpsErrorType.CANCEL_CARE, resultCode_cancelCare);
						}
						if (resultCode_cancelCare != 200) {
							return false;
						}
						break;
					case 0xAC000002 :// 心跳应答
						Log.i("parseHead", "心跳");
						break;
					case 0xAC000006 :// 单条 GPS
						// Known commands advance only by the bytes their handler reads, so the
						// body must match that layout exactly.
						parseGPSInfoOne();
						break;
					case 0xAC000005 :// 多条 GPS
						// Returns immediately; frames after this one stay in the buffer until the
						// next read event.
						return parseGPSInfoMore();
					default :
						recvBuffer.reset();
						ELog.i("recvData", "delFiles cmd=" + cmd);
						// 跳过无法识别的整包
						recvBuffer.position(recvBuffer.position() + Math.max(msgLen, 12));
				}
			}

		}
		return true;
	}

	/**
	 * Body is device ID, epoch-second time, longitude and latitude as integers; only points after
	 * today's midnight reach the listener.
	 */
	private void parseGPSInfoOne() {
		// 解析一条数据
		int deviceID = recvBuffer.getInt();
		int time = recvBuffer.getInt();
		int Longitude = recvBuffer.getInt();
		int latitude = recvBuffer.getInt();
		// Coordinates arrive in millionths of a degree, e.g. 116397000 becomes 116.397.
		double baidu_l = Math.pow(10.0, 6.0);

		Log.i("parseHead",
				"parseGPSInfoOne   deviceID=" + deviceID + ",time=" + time + ",Longitude=" + Longitude + ",latitude=" + latitude
						+ ",时间差值 ：" + ((long) time - toDayStartMin));
		if ((long) time > toDayStartMin) {
			if (newLocaGetCallBackListener != null) {
				// LatLng takes latitude first, the reverse of the wire order.
				LatLng latLng = new LatLng((double) latitude / baidu_l, (double) Longitude / baidu_l);
				MyLatLngWithTime llwt = new MyLatLngWithTime(latLng, time);
				newLocaGetCallBackListener.getDevGps(deviceID, llwt);
			}
		}
	}

	/**
	 * Body is result code, device ID, count, then count records of time, longitude and latitude; a
	 * non-200 code or a bad count ends the session.
	 */
	private boolean parseGPSInfoMore() {
		// 解析多条数据
		int resultCode = recvBuffer.getInt();
		Log.i("parseHead", "parseGPSInfoMore   resultCode=" + resultCode);
		if (resultCode == 200) { // 表示请求成功
			ArrayList<MyLatLngWithTime> gpss = new ArrayList<MyLatLngWithTime>();
			int deviceID = recvBuffer.getInt();
			int num = recvBuffer.getInt();
			Log.i("parseHead", "num=" + num);
			Log.i("parseHead", "parseGPSInfoMore   deviceID=" + deviceID);
			// Each record is 12 bytes, so 36 remaining bytes allow at most 3 records.
			if (num < 0 || num > recvBuffer.remaining() / 12) {
				return false;
			}
			for (int i = 0; i < num; i++) {
				int time = recvBuffer.getInt();
				int Longitude = recvBuffer.getInt();
				int latitude = recvBuffer.getInt();
				double baidu_l = Math.pow(10.0, 6.0);
				Log.i("toDayStartMin", "time=" + time + ",toDayStartMin=" + toDayStartMin);
				// Outside debug mode a point at or before midnight is prepended and then removed
				// again when the list already held an entry, so it survives only when it arrives
				// first.
				if (!DebugValuse.deBug && (long)time <= toDayStartMin ) {// 服务器返回的数据有一部分是前一天的，这里主要保留当天的数据
					LatLng latLng = new LatLng((double) latitude / baidu_l, (double) Longitude / baidu_l);
					MyLatLngWithTime llwt = new MyLatLngWithTime(latLng, time);
					gpss.add(0, llwt);
					if(gpss.size() > 1){
						gpss.remove(0);
					}
				}else{
					LatLng latLng = new LatLng((double) latitude / baidu_l, (double) Longitude / baidu_l);
					MyLatLngWithTime llwt = new MyLatLngWithTime(latLng, time);
					// Prepending leaves the list in reverse of the order received.
					gpss.add(0, llwt);
				}
			}

			if (newLocaGetCallBackListener != null) {
				newLocaGetCallBackListener.getDevGpss(deviceID, gpss);
			}
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Writes what the channel accepts in one call and keeps OP_WRITE set while bytes remain.
	 */
	private boolean sendData(SelectionKey selectionKey) {
		SocketChannel channel = (SocketChannel) selectionKey.channel();
		int writeLen;
		if (sendBuffer.hasRemaining()) {
			try {
				writeLen = channel.write(sendBuffer);
				if (writeLen < 0) {
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		if (!sendBuffer.hasRemaining()) {
			selectionKey.interestOps(SelectionKey.OP_READ);
		} else {
			selectionKey.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
		}
		return true;
	}

	private void createConnect() {
		// Header plus a length field plus token bytes; token "abcd" gives 4+4+4+4+4 = 20 bytes,
		// and the character count equals the byte count only for single-byte characters.
		int size = 4 + 4 + 4 + 4 + token.length();
		sendBuffer.clear();
		// Limit equals the frame size so flip leaves exactly that many bytes to send.
		sendBuffer.limit(size);
		sendBuffer.putInt(head);
		sendBuffer.putInt(size);
		sendBuffer.putInt(0xCA000001);// 登录请求
		sendBuffer.putInt(token.length());
		sendBuffer.put(token.getBytes());
		sendBuffer.flip();
	}

	/**
	 * A heartbeat is the bare 12-byte header.
	 */
	private void createHeart() {
		sendBuffer.clear();
		sendBuffer.limit(12);
		sendBuffer.putInt(head);
		sendBuffer.putInt(12);
		sendBuffer.putInt(0xCA000002);// 心跳请求
		sendBuffer.flip();
	}

	/**
	 * Frame is header, count and one int per ID: one ID gives 16 + 4 = 20 bytes.
	 */
	private void createAddCareDev( int[] deviceIDs) {
		int num = deviceIDs.length;
		sendBuffer.clear();
		sendBuffer.limit(4 + 4 + 4 + 4 + 4 * num);
		sendBuffer.putInt(head);
		sendBuffer.putInt(4 + 4 + 4 + 4 + 4 * num);
		sendBuffer.putInt(0xCA000003);// 添加关注请求
		sendBuffer.putInt(num);
		for (int devTD : deviceIDs) {
			sendBuffer.putInt(devTD);
		}
		sendBuffer.flip();
	}

	/**
	 * Same layout as add-care with the cancel command.
	 */
	private void createCancelCareDev( int[] deviceIDs) {
		sendBuffer.clear();
		int num = deviceIDs.length;
		sendBuffer.limit(4 + 4 + 4 + 4 + 4 * num);
		sendBuffer.putInt(head);
		sendBuffer.putInt(4 + 4 + 4 + 4 + 4 * num);
		sendBuffer.putInt(0xCA000004);// 取消关注请求
		sendBuffer.putInt(num);
		for (int devTD : deviceIDs) {
			sendBuffer.putInt(devTD);
		}
		sendBuffer.flip();
	}

	/**
	 * Fixed 20-byte frame: header, device ID and requested point count.
	 */
	private void createGetGPSNum(int deviceID, int num) {
		sendBuffer.clear();
		sendBuffer.limit(4 + 4 + 4 + 4 + 4);
		sendBuffer.putInt(head);
		sendBuffer.putInt(4 + 4 + 4 + 4 + 4);
		sendBuffer.putInt(0xCA000005);// 获取 GPS 请求
		sendBuffer.putInt(deviceID);
		sendBuffer.putInt(num);
		sendBuffer.flip();
		ELog.i("parseHead", "createGetGPSNum  deviceID=" + deviceID);
	}

	/**
	 * Must run on its own thread; each pass is one full session, followed by a 10 s pause that
	 * also runs after close().
	 */
	@Override
	public void run() {
		while (isRun) {
			if (gsPort == 0) {
				getGS();
			}

			getGPSInfo();

			try {
				Thread.sleep(INTERVAL_CONNECT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Queues a heartbeat, sleeps about 20 s, and repeats while isRun holds.
	 */
	private class HearThread implements Runnable {

		@Override
		public void run() {
			int count = INTERVAL_NUM;
			while (isRun) {
				needSendData.add(new NeedSend_Heart());

				while (isRun) {
					// Starting from 20, the check passes for 20, 19 … 1, each followed by a 1 s
					// sleep; at 0 the count resets and the next heartbeat is queued.
					if(count-- <= 0){
						count = INTERVAL_NUM;
						break;
					}
					try {
						Thread.sleep(HEART_INTERVAL);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
