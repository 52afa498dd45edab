/*
 * Runs a two-way voice link over one TCP socket. getHttpBytes opens the socket, sends a GET and
 * reads a length-prefixed reply. start then launches an encode thread (mic, echo canceller, A-law,
 * socket) and a decode thread (socket, A-law decode, speaker, canceller far-end). All state is
 * static and shared by these threads. mUlawRunning drives both loops, and getHttpBytes must run
 * first because the threads use the mDin and mDout streams it creates.
 */
package cn.com.zalrifen.vedio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.vedio.utils.CommonFunc;
import cn.com.tosee.aec.myaec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class DuiJiangIO {

	final static String TAG = "DuiJiangeIO";
	static boolean mUlawRunning = false;
	static int mFrameSize = 0;
	static Handler eventHandler = null;
	static Socket mSocket = null;
	static DataInputStream mDin = null;
	static DataOutputStream mDout = null;

	public static byte[] getHttpBytes(String local_ip, String sMicPort, String init_uri) {
		// The reply must fit in 10240 bytes; the first 8 are read first, and the int at offset 4
		// is the total length including them.
		byte[] buf = new byte[10240];

		try {
			int localport = Integer.valueOf(sMicPort).intValue();
			mSocket = new Socket(local_ip, localport);
			mDout = new DataOutputStream(mSocket.getOutputStream());
			mDin = new DataInputStream(mSocket.getInputStream());
			mDout.writeBytes("GET " + init_uri + " HTTP/1.1\r\n\r\n");
			// A single read may return fewer than 8 bytes; only -1 is treated as failure.
			int count = mDin.read(buf, 0, 8);

			if (count == -1) {
				return null;
			}

			int nbytes = CommonFunc.bytesToInt(buf, 4);
			int read = count;
			int currlen = nbytes;
			// Example: a total of 200 with 8 bytes read leaves 192, and chunks of up to 1024 are
			// read until the total is reached or the stream ends.
			int remaining = currlen - read;

			while (remaining > 0) {
				count = mDin.read(buf, read, 1024);
				if (count == -1) {
					break;
				}
				read += count;
				remaining = currlen - read;
			}

			// The whole buffer is returned and the socket stays open so the audio threads can
			// reuse its streams.
			return buf;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	static Runnable ulaw_decode =
			new Runnable() {
				public void run() {
					try {
						// Waits 200 ms before opening playback.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
					// Playback is 8000 Hz mono 16-bit, buffered at twice the platform minimum.
					int mAudioTrackBufferSize = AudioTrack.getMinBufferSize(8000,
							AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT);

					AudioTrack  mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
							AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT,
							mAudioTrackBufferSize * 2, AudioTrack.MODE_STREAM);

					mAudioTrack.play();

					// mFrameSize is fixed by start; each frame is that many A-law bytes, which
					// decode to the same number of samples.
					byte[] tmpBuf = new byte[mFrameSize];
					short frames[] = new short[mFrameSize];

					myaec aec_instance = myaec.getInstance();
					aec_instance.addref();

					try {
						while (mUlawRunning) {
							// readFully blocks until a whole frame arrives; end of stream throws
							// and leaves the loop through the catch.
							mDin.readFully(tmpBuf, 0, mFrameSize);
							ELog.e(TAG,"DuiJinage IO play:"+mFrameSize);
							CODEC.alaw2linear(tmpBuf, frames, mFrameSize);
							mAudioTrack.write(frames, 0, mFrameSize);
							// The played samples go to the echo canceller as the far-end reference
							// that the encode thread removes from the mic signal.
							aec_instance.PutFarend(frames);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						mAudioTrack.release();
						aec_instance.release();
						try {
							mDin.close();
							mDin = null;
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Clearing the flag here also stops the encode loop when decoding ends on
						// a read error.
						if (mUlawRunning) {
							mUlawRunning = false;
						}
					}
				}
			};

	static Runnable ulaw_encode =
			new Runnable() {
				public void run() {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
					AudioRecord mAudioRecord = getAudioRecord();

					short[] mic_buffer = new short[mFrameSize];

					short[] out_buffer = new short[mFrameSize];
					byte[]  mU_code = new byte[mFrameSize];//g711 code

					myaec aec_instance = myaec.getInstance();
					aec_instance.addref();

					try {
						while (mUlawRunning) {
							// Reads of zero or fewer samples are skipped without encoding or
							// sending.
							int readSize = mAudioRecord.read(mic_buffer, 0, mFrameSize);
							if (readSize > 0) {
								// Removes the echo of the far-end audio, fed in by the decode
								// thread, from the mic samples.
								aec_instance.AudioProcess(mic_buffer, out_buffer);
								CODEC.linear2alaw(out_buffer, 0, mU_code, mFrameSize);
								// One A-law byte per sample, so each frame sends mFrameSize bytes.
								mDout.write(mU_code, 0, mFrameSize);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						mAudioRecord.stop();
						mAudioRecord.release();
						aec_instance.release();
						try {
							mDout.close();
							mDout = null;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			};

	private static AudioRecord getAudioRecord() {
		// Mono 16-bit mic capture at 8000 Hz with the minimum buffer; recording starts before the
		// object is returned.
		int mAudioRecordBufferSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		AudioRecord mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT,
				mAudioRecordBufferSize);

		mAudioRecord.startRecording();
		return mAudioRecord;
	}


	//try to get a supported recorder at this sampling rate
	public static AudioRecord findAudioRecord() {
		// Tries 2 formats × 3 channel layouts at 8000 Hz and returns the first recorder that
		// initializes, or null if none does.
		int samplingRate = 8000;

		for (short audioFormat : new short[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT}) {
			for (short channelConfig : new short[]{AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO}) {
				try {
					ELog.d("DuiJiang", "Attempting rate " + samplingRate + "Hz, bits: " + audioFormat + ", channel: "
							+ channelConfig);

					int bufferSize = AudioRecord.getMinBufferSize(samplingRate,
							channelConfig, audioFormat);

					if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
						AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, samplingRate,
								channelConfig, audioFormat, bufferSize);
						if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
							return recorder;
					}
				} catch (Exception e) {
					ELog.e("DuiJiang", samplingRate + "Exception, keep trying.", e);
				}
			}
		}

		return null;
	}

	public static void start(int framesize) {

		// The guard keeps a second start from spawning more threads; the frame size is fixed until
		// stop.
		if (mUlawRunning == false) {
			mUlawRunning = true;
			mFrameSize = framesize;
			
			// The canceller is initialised before the threads start, and each thread then adds its
			// own reference.
			myaec.getInstance().init();

			// init encode thread
			new Thread(ulaw_encode).start();
			//init decode thread
			new Thread(ulaw_decode).start();
		}
	}

	public static void stop() {
		if (mUlawRunning) {
			// Each loop sees the cleared flag on its next pass, so a thread blocked in a read or
			// record call stops only after that call returns.
			mUlawRunning = false;

			myaec.getInstance().release();
		}
	}
}
