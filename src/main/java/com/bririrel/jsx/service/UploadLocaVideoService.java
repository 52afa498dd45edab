/*
 * Runs one upload per live ID on its own thread and records each in a static map keyed by live ID,
 * while an intent with the pause flag stops and removes that ID's upload instead. The service is
 * also the status listener for every upload it starts. Each callback writes a status byte into the
 * path's ".upload" file and broadcasts a progress intent for the receiver. Final outcomes also
 * remove the task, and the service stops itself once the map is empty. A successful completion
 * additionally sends the completion id to the server on a pool thread.
 */
package com.bririrel.jsx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.interfaces.UploadLocaVideoStatusListener;
import com.bririrel.jsx.receiver.UploadLocaVideoProcessReceiver;
import com.bririrel.jsx.server.UpLoadLocaVideoRunnable;
import com.bririrel.jsx.tools.Tools;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class UploadLocaVideoService extends Service implements UploadLocaVideoStatusListener{

	/**
	 * Extra key for the serializable domain; every start or pause intent reads its live ID from
	 * it.
	 */
	public static final String LOCA_VIDEO_DOMAIN ="locaVideodomain";
	
	/**
	 * Boolean extra: true pauses the domain's live ID; false or absent starts an upload for it.
	 */
	public static final String TYPE_START_SERVICE = "typeservice";
	
	/**
	 * Static, so it outlives a single service instance; entries leave only through reMoveTask or
	 * the clear in onDestroy.
	 */
	public static Map<Long,UpLoadLocaVideoRunnable> locaVides = new HashMap<Long, UpLoadLocaVideoRunnable>();
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is refused, so uploads are driven only by start intents.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			AliveLocaVideoDomain domain = (AliveLocaVideoDomain)intent.getSerializableExtra(LOCA_VIDEO_DOMAIN);
			if(intent.getBooleanExtra(TYPE_START_SERVICE, false)){
				//接收到了暂停命令
				reMoveTask(true, domain.getLiveID());
			}else{
				// A start for a live ID that is already registered is ignored, so the same upload
				// never runs twice at once.
				if(!locaVides.containsKey(domain.getLiveID())){
					UpLoadLocaVideoRunnable temp = new UpLoadLocaVideoRunnable(this,domain,this);
					// Only a runnable whose init succeeds is started and recorded; otherwise the
					// map is left as it was.
					if(temp.init()){
						new Thread(temp).start();
						locaVides.put(domain.getLiveID(), temp);
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Removing the last task stops the service, so pausing or finishing the final upload ends it;
	 * a live ID with no entry still reaches the empty-map check.
	 */
	private void reMoveTask(boolean isLocaPause, long liveid){
		UpLoadLocaVideoRunnable temp = locaVides.remove(liveid);
		if(temp != null){
			if(isLocaPause){
				temp.pauseByMine();
			}else{
				temp.close();
			}
		}
		if(locaVides.size() == 0){
			stopSelf();
		}
	}
	/**
	 * Used by the completion and error callbacks, which close the runnable rather than pausing it.
	 */
	private void reMoveTask(long liveid){
		reMoveTask(false, liveid);
	}
	
	
	@Override
	public void onDestroy() {
		// Closes every upload still registered so no thread outlives the service, then empties the
		// shared map.
		for(Map.Entry<Long, UpLoadLocaVideoRunnable> entry:locaVides.entrySet()){
			entry.getValue().close();
		}
		locaVides.clear();
		super.onDestroy();
	}
	
	private void tellUpLoadComplete(final long liveid){
		UtilsTheadPool.runThead(() -> {
			// The URL is built from the host, the path segments and the token and id query values;
			// the call is fire-and-forget, and the result is only logged.
			String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
					new String[]{"LiveApi","Device","NotifyVideoUploadSuccess"},
					new String[]{"ValidationToken","LiveID"},
					new String[]{MyApplication.getUserToken(),liveid + ""});

			Object obj =new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(UploadLocaVideoService.this, url);
			if(obj == null){
				ELog.i("setData", "通知失败");
			}else{
				ELog.i("setData", "通知成功");
			}
		});
    }
	
	/**
	 * The status codes written by the callbacks are 6 start, 2 progress, 3 done, 4 paused, 5
	 * network failure, 7 file error and 8 completeError. Mode "rw" creates the file if it is
	 * missing, and an IOException is only printed.
	 */
	private void changeUploadStatus(byte status,String path){
		try {
			RandomAccessFile ac = new RandomAccessFile(path+".upload", "rw");
			//.upload文件偏移12处保存上传状态
			ac.seek(12L);
			ac.writeByte(status);
			ac.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void startUpLoadLoca(long liveid,String path,float process) {
		// Broadcast topic 1 means started, carrying the progress the upload begins at.
		changeUploadStatus((byte)6, path);
		sendProcessIntent(liveid, 1, process);
	}

	@Override
	public void completeUploadLoca(long liveid,int completeid,String path) {
		changeUploadStatus((byte)3, path);
		// Topic 3 with progress 1.0 marks the upload as done. The task is removed before the
		// server is notified, and the server receives completeid rather than the live ID.
		sendProcessIntent(liveid, 3, 1.0f);
		reMoveTask(liveid);
		tellUpLoadComplete(completeid);
	}

	@Override
	public void connDSError(long liveid,String path,int errornum) {
		// Connection failure, server error and timeout all share status 5, topic 4 with progress
		// 0, and task removal.
		changeUploadStatus((byte)5, path);
		sendProcessIntent(liveid, 4,0.0f);
		reMoveTask(liveid);
	}

	@Override
	public void getDSError(long liveid,String path,int statucode,String problem) {
		changeUploadStatus((byte)5, path);
		sendProcessIntent(liveid, 4,0.0f);
		reMoveTask(liveid);
	}

	@Override
	public void connDSTimeOut(long liveid,String path) {
		changeUploadStatus((byte)5, path);
		sendProcessIntent(liveid, 4,0.0f);
		reMoveTask(liveid);
	}

	@Override
	public void allReadyComplete(long liveid,String path) {
		changeUploadStatus((byte)3, path);
		sendProcessIntent(liveid, 3, 1.0f);
		reMoveTask(liveid);
	}
	
	/**
	 * Shorthand that sends rate 0 and result code 0.
	 */
	private void sendProcessIntent(long liveid,int toipc,float process){
		sendProcessIntent(liveid, toipc, 0, process,0);
	}
	
	private void sendProcessIntent(long liveid,int toipc,int rate,float process,int resultCode){
		// The action is the receiver's canonical class name, and the topic goes under
		// "tag_locaprocess".
		Intent intent = new Intent(UploadLocaVideoProcessReceiver.class.getCanonicalName());
		intent.putExtra("tag_locaprocess", toipc);
		intent.putExtra("liveid", liveid);
		intent.putExtra("process",process);
		intent.putExtra("resultcode",resultCode);
		intent.putExtra("rate",rate);
		Tools.sendMyBroadCastReceiver(this, intent);
	}
	/**
	 * Rate-only form: progress and result code are sent as 0.
	 */
	private void sendProcessIntent(long liveid,int toipc,int rate){
		sendProcessIntent(liveid, toipc, rate, 0,0);
	}

	@Override
	public void completeError(long liveid, int errorcode, String path,
			int mReceState) {
		changeUploadStatus((byte)8, path);
		// Topic 7 carries mReceState as the result code, while fileError also uses topic 7 but
		// writes status 7 and result 0.
		sendProcessIntent(liveid, 7,0,1.0f,mReceState);
		reMoveTask(liveid);
	}

	@Override
	public void processUpLoadLoca(long liveid,String path,float process) {
		// Progress rewrites status 2 on every update and leaves the task registered.
		changeUploadStatus((byte)2, path);
		sendProcessIntent(liveid, 2, process);
	}

	@Override
	public void pauseUpload(long liveid,String path) {
		// Only records and broadcasts the pause (topic 5); the map entry was already removed by
		// the pause command.
		changeUploadStatus((byte)4, path);
		sendProcessIntent(liveid, 5, 1.0f);
	}

	@Override
	public void uploadRate(long liveid,int rate) {
		// The rate is broadcast only, with no status byte written.
		sendProcessIntent(liveid, 6, rate);
	}

	@Override
	public void fileError(long liveid, String path) {
		changeUploadStatus((byte)7, path);
		sendProcessIntent(liveid, 7,1.0f);
		reMoveTask(liveid);
	}
	
}
