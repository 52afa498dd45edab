/*
 * Plays 16-bit PCM through a streaming AudioTrack that is created and started in the constructor,
 * so writes are heard at once. G.711 A-law input is first expanded into a reused short buffer. The
 * sample rate is 44100 for four play types and 8000 for the rest, and channel 2 selects stereo
 * with anything else mono.
 */
package cn.com.zalrifen.vedio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.vedio.domian.CamProperty;

public class AudioPlayer {
	private AudioTrack mTrack = null;
	/**
	 * Scratch buffer reused by writeG711Buf; one A-law byte becomes one sample, so a call can take
	 * at most 5120 bytes.
	 */
	private short[] linearBuf = new short[5120];

	public AudioPlayer(CamProperty.TYPE_PLAY type,int channel) {
		initAudioTrack(type,channel);
	}

	private void initAudioTrack(CamProperty.TYPE_PLAY type,int channel) {

		int sample = 8000;
		if((type== CamProperty.TYPE_PLAY.REAL_TIME_AVLIVE || type== CamProperty.TYPE_PLAY.REPLAY_ALIVE) || (type== CamProperty.TYPE_PLAY.ATTENDANCE || type== CamProperty.TYPE_PLAY.ALIVELOCAPREVIEW)){
			sample = 44100;
		}
		int cc = 0;
		if (channel==2){
			cc=AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		}else
		{
			cc=AudioFormat.CHANNEL_CONFIGURATION_MONO;
		}
		// The track is sized to the platform minimum for this rate, channel layout and 16-bit
		// encoding, with no extra headroom.
		int mixJitter = AudioTrack.getMinBufferSize(sample, cc, AudioFormat.ENCODING_PCM_16BIT);
	    ELog.i("initAudioTrack","initAudioTrack play:"+type+",channels:"+channel+",maxjitter:"+mixJitter);
		mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sample, cc,AudioFormat.ENCODING_PCM_16BIT, mixJitter,AudioTrack.MODE_STREAM);

		mTrack.setStereoVolume(1.0f, 1.0f);
		mTrack.play();
	}


	public void flush() {
		if(mTrack != null)
			mTrack.flush();
	}
	public void writeG711Buf(byte[]buf,int size) {
		ELog.i("initAudioTrack","writeBuf:"+size);
		// size bytes expand to size samples, and all of them are written.
		G711.alaw2linear(buf,linearBuf,size);
		mTrack.write(linearBuf,0,size);//将字节流写入比特流
	}

	public void writeBuf(short[]buf,int size) {
		mTrack.write(buf,0,size);//将字节流写入比特流
	}

	public void closeAudioTrack() {
		ELog.i("initAudioTrack","closeAudioTrack");
		try{
			if(mTrack != null){
				mTrack.stop();//停止播放
				mTrack.release();//释放底层资源。
			}
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}finally {
			// The reference is cleared even when stop or release throws; flush and setVolum check
			// for null afterwards.
			mTrack = null;
		}
	}
	public void setVolum(float vol) {
		if (mTrack!=null) {
			mTrack.setStereoVolume(vol, vol);
		}
	}
}
