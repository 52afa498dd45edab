/*
 * Shows the user's locally recorded live videos, loaded from a serialized list on disk, and drives
 * their upload, deletion, sound mixing and MP4 export. The full list lives in
 * aliveLocaVideoDomains. completeData sorts it, reads each item's ".upload" side file to set
 * status and progress, and copies the displayable items into aliveLocaVideoDomainsShow, which the
 * adapter and the upload callbacks work from. Upload progress arrives through
 * UploadLocaVideoProcessReceiver callbacks. Exports run as GetOutMp4Runnable tasks kept in
 * leadOutRuns by live ID, and screen changes either check that map or go through stopLeadWarning
 * so running exports can be cancelled first. Edits to the list are written back with
 * Tools.saveObject under the user's location path.
 */
package com.bririrel.jsx;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;
import cn.com.zalrifen.vedio.EMessage;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;
import cn.com.zalrifen.vedio.domian.MixEditMusicDomain;

import com.bririrel.jsx.adapter.AliveRecorderLocaListAdapter;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.interfaces.OnGetOutMp42SdCardListener;
import com.bririrel.jsx.interfaces.OnLocaVideoListCallBackListener;
import com.bririrel.jsx.receiver.SaveCutReceiver;
import com.bririrel.jsx.receiver.UploadLocaVideoProcessReceiver;
import com.bririrel.jsx.server.AliveLocaComparator;
import com.bririrel.jsx.server.GetOutMp4Runnable;
import com.bririrel.jsx.service.UploadLocaVideoService;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliveRecorderLocaListActivity extends BaseActivity implements OnLocaVideoListCallBackListener,UploadLocaVideoProcessReceiver.OnUploadLocaVideoProcessListener ,SaveCutReceiver.OnCutCompleteListener, OnGetOutMp42SdCardListener {

	private XListView xlv_aliverecoderlocalist;
	/**
	 * Complete list as stored on disk, including items that cannot be shown; deletions and music
	 * edits change this list and then save it.
	 */
	private ArrayList<AliveLocaVideoDomain> aliveLocaVideoDomains;

	/**
	 * Subset of the full list whose isShow flag is set, rebuilt by completeData; the adapter, the
	 * upload callbacks and the export-cancel loop search only this list.
	 */
	private ArrayList<AliveLocaVideoDomain> aliveLocaVideoDomainsShow;

	private AliveRecorderLocaListAdapter adapter;
	private TextView tv_leadmp4_aliverecoderlocalist;
	/**
	 * Running export tasks keyed by live ID; a non-empty map is what makes finish, addNewThis and
	 * stopLeadWarning ask before leaving.
	 */
	private Map<Long, GetOutMp4Runnable> leadOutRuns = new HashMap<>();
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_aliverecoderlocalist);
		// A saved instance state carries the whole list, so after recreation the disk copy is not
		// read again.
		if(savedInstanceState!=null){
			aliveLocaVideoDomains=(ArrayList<AliveLocaVideoDomain>) savedInstanceState.getSerializable("AliveLocaVideoDomain");
		}else{
			CheckUser2 checkUser2=MyApplication.checkUser2();
			Object objH=null;
			if(checkUser2.isCanUse()){
				// Reads nothing unless the user check passes, which leaves the list null and skips
				// adapter creation in findID.
				objH=Tools.getObject(checkUser2.getUser2().getAliveLocationPath().getDomains()+File.separator+"LocaVideos");
			}
			if(objH!=null&&objH instanceof ArrayList<?>){
				aliveLocaVideoDomains=(ArrayList<AliveLocaVideoDomain>)objH;
			}
		}
		if(aliveLocaVideoDomains!=null){
			for(AliveLocaVideoDomain item:aliveLocaVideoDomains){

				// Export progress is zeroed because leadOutRuns starts empty in a new instance, so
				// no export is tracked for these items.
				item.setHadOutProgress(0);
			}
		}

		activityRegisterReceriver(new SaveCutReceiver(this));
		activityRegisterReceriver(new UploadLocaVideoProcessReceiver(this));
	}
	@Override
	public void initViewValuse() {
		super.initViewValuse();
		tv_leadmp4_aliverecoderlocalist.setVisibility(View.GONE);
	}
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		outState.putSerializable("AliveLocaVideoDomain",aliveLocaVideoDomains);
	}

	@Override
	public void childResume() {
		if(aliveLocaVideoDomains!=null){
			// Posted only once a list exists; uploadReset and fileError post the same message
			// after they change state.
			EMessage.obtain(parentHandler, 7);
		}
	}
	@Override
	public void findID() {
		TextView tv_doing_allactivity=(TextView)findViewById(R.id.tv_doing_allactivity);
		tv_leadmp4_aliverecoderlocalist=(TextView) findViewById(R.id.tv_leadmp4_aliverecoderlocalist);
		tv_doing_allactivity.setText("剪辑");
		xlv_aliverecoderlocalist=(XListView)findViewById(R.id.xlv_aliverecoderlocalist);
		// The adapter is created only when a list was loaded, so an empty store leaves the list
		// view without an adapter.
		if(aliveLocaVideoDomains!=null){
			adapter=new AliveRecorderLocaListAdapter(this, this);
			xlv_aliverecoderlocalist.setAdapter(adapter);
		}
	}

	
	@Override
	protected void addNewThis() {
		super.addNewThis();
		// Opening the cutting list goes straight through when no export runs; otherwise the user
		// must first agree to cancel the exports.
		if(leadOutRuns.size()==0){
			doingWithType(StopLeadType.cutting,null);
		}else{
			stopLeadWarning(StopLeadType.cutting);
		}
	}
	/**
	 * Scans up to 100 running services and matches the upload service by its fully qualified class
	 * name.
	 */
	private boolean testUploadIsAlive(){
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null) {
			List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
			for (int j = 0; j < services.size(); j++) {
				if (services.get(j).service.getClassName().equals("com.bririrel.jsx.service.UploadLocaVideoService")) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Stops the upload service if it runs with an empty static queue, then asks again so later
	 * status repair sees whether it really stopped.
	 */
	private void completeData(ArrayList<AliveLocaVideoDomain> aliveLocaVideoDomains) throws IOException {
		boolean isUploadALive=testUploadIsAlive();
		if(isUploadALive){
			ELog.i("completeData",""+UploadLocaVideoService.locaVides.size());
			if(UploadLocaVideoService.locaVides==null||UploadLocaVideoService.locaVides.size()==0){
				Intent intent = new Intent(AliveRecorderLocaListActivity.this, UploadLocaVideoService.class);
				stopService(intent);
			}
			isUploadALive=testUploadIsAlive();
		}
		ELog.i("completeData","isUploadALive="+isUploadALive);
	    // Sorting happens before the show list is built, so the shown order follows
	    // AliveLocaComparator.
	    Collections.sort(aliveLocaVideoDomains, new AliveLocaComparator());
		for(int i=0;i<aliveLocaVideoDomains.size();i++){
			AliveLocaVideoDomain item=aliveLocaVideoDomains.get(i);
			// Items with no parts are skipped entirely, so their status and isShow flag keep
			// whatever values they had before.
			if(item.getPartDomains().size()!=0){
				File file=new File(item.getVirtualVideoPath()+".upload");
				item.setShow(isCanShow(item));
				// Only a side file of exactly 57 bytes is parsed; a missing or differently sized
				// file leaves the item at status 1.
				if(file.exists()&&file.length()==57){

					// .upload record: live ID at 0, status byte at 12, progress (x10000) at 37
					RandomAccessFile aFile = new RandomAccessFile(file, "rw");
					aFile.seek(0);
					long liveID=aFile.readLong();
					aFile.seek(12);
					int ststus= aFile.readByte();
					// A status other than 3 found while no upload service runs is rewritten as 4
					// both in the file and in memory, so an upload cut off earlier does not stay
					// marked as active.
					if(ststus!=3){
						if(!isUploadALive){
							aFile.seek(12);
							aFile.writeByte(4);
							ststus=4;
						}
						
						
					}
					if(liveID>0){
						aFile.seek(37);
						int hadUploadInt= aFile.readInt();
						// Progress is stored scaled by 10000, so a stored 5000 becomes 0.5.
						float hadUpload=hadUploadInt/10000f;
						// With a live ID of zero or less, only the status is taken and the stored
						// progress is ignored.
						item.setStatus((byte)ststus);
						/**
						 * 测试
						 */
						if(DebugValuse.deBug_locaVideoUpload)
							liveID=104;
						item.setLiveID(liveID);
						item.setHadUpload(hadUpload);


					}else{

						item.setStatus((byte)ststus);
					}

					aFile.close();

				}else{
						item.setStatus((byte)1);

				}
			}
		}
		if(aliveLocaVideoDomainsShow==null){
			aliveLocaVideoDomainsShow=new ArrayList<>();
		}else
			aliveLocaVideoDomainsShow.clear();
		for(int i=0;i<aliveLocaVideoDomains.size();i++){
			if(aliveLocaVideoDomains.get(i).isShow())
				aliveLocaVideoDomainsShow.add(aliveLocaVideoDomains.get(i));
		}
		// The action label in the title bar is hidden when nothing can be shown.
		findViewById(R.id.tv_doing_allactivity).setVisibility(aliveLocaVideoDomainsShow.size()<=0?View.GONE:View.VISIBLE);
	}

	/**
	 * A cut video is shown only if it has parts and every part file exists; any other video is
	 * shown if its virtual video file exists.
	 */
	private boolean isCanShow(AliveLocaVideoDomain domain) {
		if(domain.isCut()){
			ArrayList<AliveLocationVideoPartDomain> partDomains=domain.getPartDomains();
			if(partDomains==null||partDomains.size()==0)
				return false;
			for(int j=0;j<partDomains.size();j++){

				AliveLocationVideoPartDomain item=partDomains.get(j);
				File file=new File(item.getVideoPath());
				if(!file.exists()){
					return false;
				}
			}
			return true;
		}else{
			return new File(domain.getVirtualVideoPath()).exists();
		}
	}

	@Override
	public void setOnclick() {
		xlv_aliverecoderlocalist.setPullRefreshEnable(false);
		xlv_aliverecoderlocalist.setPullLoadEnable(false);
		

		// A long press opens a one-entry menu whose only action re-uploads by first deleting the
		// server copy.
		xlv_aliverecoderlocalist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				ShowPopMenu_ListView<String> popMenu=new ShowPopMenu_ListView<String>();
				popMenu.setOnPopMenuClickListener(new OnPopMenuClickListener<String>() {

					@Override
					public void onclickPosition(String entity, int index, int type) {
						switch (entity){
							case "重新上传":
								Object obj = xlv_aliverecoderlocalist.getAdapter().getItem(position);
								if(obj!=null&&obj instanceof AliveLocaVideoDomain)
									delNetVideo((AliveLocaVideoDomain) obj);
								break;
						}

					}
				});
				popMenu.showPop(AliveRecorderLocaListActivity.this, view, new String[]{"重新上传"}, null,false);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		tv_leadmp4_aliverecoderlocalist.setOnClickListener(v-> stopLeadWarning(StopLeadType.leadIn));
	}

	/**
	 * 重置上传状态
	 * @param domain
	 */
	private void uploadReset(AliveLocaVideoDomain domain) {
		String filePath=domain.getVirtualVideoPath()+".upload";
		File file = new File(filePath);
		if(file.exists()) {
			file.delete();
		}
		EMessage.obtain(parentHandler, 7);

	}

	@Override
	public void locaDel(final AliveLocaVideoDomain domain) {
		ShowPopMenu_ListView<String> popMenu=new ShowPopMenu_ListView<String>();
		popMenu.setOnPopMenuClickListener(new OnPopMenuClickListener<String>() {

			@Override
			public void onclickPosition(String entity, int position, int type) {
				if("确定".equals(entity))
					delLocaVideo(domain);

			}
		});
		popMenu.showPop(AliveRecorderLocaListActivity.this, xlv_aliverecoderlocalist, new String[]{"确定"},"是否删除这个录像 ?",false);
	}
	/**
	 * Runs on a pool thread because it does file I/O and a blocking network call; errors are only
	 * printed, and nothing happens when no side file exists.
	 */
	private void delNetVideo(final AliveLocaVideoDomain domain) {
		UtilsTheadPool.runThead(() -> {
			try {
				String filePath=domain.getVirtualVideoPath()+".upload";
				File file=new File(filePath);
				if(file.exists()){
					RandomAccessFile aFile = new RandomAccessFile(file, "rw");
					aFile.seek(8);
					// The live ID sent to the server is the four-byte int read at offset 8 of the
					// side file.
					int liveID=aFile.readInt();
					aFile.close();
					String url= UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
							new String[]{"LiveApi", "Device", "Remove"},
							new String[]{"ValidationToken", "LiveID"},
							new String[]{MyApplication.getUserToken(), "" + liveID});
					EMessage.obtain(parentHandler, 0, "正在删除...");
					// The result of the remove request is not checked; the local upload state is
					// reset right after the call returns.
					new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url,JustForResultCodeJSX.class);
					EMessage.obtain(parentHandler, 1);
					uploadReset(domain);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
	}
	/**
	 * 删除本地文件
	 * @param domain
	 */
	protected void delLocaVideo(AliveLocaVideoDomain domain) {
		// Deletion is refused while an export of this item runs or while its status is 2.
		if(domain.getLeadMp4Status()== AliveLocaVideoDomain.LeadMp4Status.doing){
			EMessage.obtain(parentHandler, 2, "正在导出,无法删除");
			return;
		}
		if(domain.getStatus()==2){
			EMessage.obtain(parentHandler, 2, "正在上传,无法删除");
			return;
		}
		Intent intent = new Intent(AliveRecorderLocaListActivity.this, UploadLocaVideoService.class);
		intent.putExtra("locaVideodomain",domain);
		intent.putExtra("typeservice",true);
		// Sends the same pause request as locaPause before the files are touched.
		startService(intent);

		// Cut or multi-part items lose only their list entry, matched by the first equal live ID,
		// and no video files are deleted.
		if(domain.isCut()||domain.getPartDomains().size()>1){
			CheckUser2 checkUser2=MyApplication.checkUser2();
			if(checkUser2.isCanUse()){
				User2 user2=checkUser2.getUser2();
				for(int i=0;i<aliveLocaVideoDomains.size();i++){
					if(aliveLocaVideoDomains.get(i).getLiveID()==domain.getLiveID()){
						aliveLocaVideoDomains.remove(i);
						Tools.saveObject(user2.getAliveLocationPath().getDomains(), "LocaVideos", aliveLocaVideoDomains);
						break;
					}
				}
			}

		}else{
			for(int i=0;i<aliveLocaVideoDomains.size();i++) {
				if (aliveLocaVideoDomains.get(i).getLiveID() == domain.getLiveID()) {

					for (int j = 0; j < aliveLocaVideoDomains.size(); j++) {
						if(aliveLocaVideoDomains.get(j).isCut()){
							ArrayList<AliveLocationVideoPartDomain> partDomains=aliveLocaVideoDomains.get(j).getPartDomains();
							for(int k=0;k<partDomains.size();k++){
								AliveLocationVideoPartDomain partDomain=partDomains.get(k);
								String filepath=partDomain.getTitle();
								// A single-part file is kept if any cut item has a part whose
								// title equals this file's first part title, since that cut still
								// uses it.
								if(filepath!=null&&filepath.equals(domain.getPartDomains().get(0).getTitle())){//剪辑文件引用了此文件
									EMessage.obtain(parentHandler, 2, "这个文件已被其它文件引用无法删除");
									return;
								}
							}

						}
					}
					// Deletes the video and its side files with the endings ".ifidx", ".img",
					// ".idx" and ".upload".
					String filePath = aliveLocaVideoDomains.get(i).getPartDomains().get(0).getVideoPath();
					Utils.delOnlyFile(filePath);
					Utils.delOnlyFile(filePath+".ifidx");
					Utils.delOnlyFile(filePath + ".img");
					Utils.delOnlyFile(filePath + ".idx");
					Utils.delOnlyFile(filePath + ".upload");

					ArrayList<MixEditMusicDomain> mixEditMusicDomains=domain.getEditMusicDomains();
					for(int j=0;j<mixEditMusicDomains.size();j++){
						// delPcm runs before remove(i), so its count still includes this item; a
						// count of 1 then means no other item uses the PCM file.
						delPcm(mixEditMusicDomains.get(j).getLocaPathPCM());
					}
					aliveLocaVideoDomains.remove(i);
					CheckUser2 checkUser2=MyApplication.checkUser2();
					if(checkUser2.isCanUse()){
						User2 user2=checkUser2.getUser2();
						Tools.saveObject(user2.getAliveLocationPath().getDomains(), "LocaVideos", aliveLocaVideoDomains);
					}
					break;
				}
			}
		}
		EMessage.obtain(parentHandler, 7);
	}

	/**
	 * Counts every music entry in the full list that points at this PCM path and deletes the file
	 * only when exactly one does. With two items sharing it, the count is 2 and the file stays.
	 */
	private void delPcm(String locaPathPCM) {
		int count=0;
		for(int i=0;i<aliveLocaVideoDomains.size();i++) {
			ArrayList<MixEditMusicDomain> items=aliveLocaVideoDomains.get(i).getEditMusicDomains();
			for(int j=0;j<items.size();j++){
				MixEditMusicDomain item=items.get(j);
				if(locaPathPCM!=null&&locaPathPCM.equals(item.getLocaPathPCM())){
					count++;
				}
			}

		}
		if(count==1){
			File filepcm=new File(locaPathPCM);
			if(filepcm.exists())
				filepcm.delete();
		}
	}

	@Override
	public void locaUpload(AliveLocaVideoDomain domain) {
		File file=new File(domain.getVirtualVideoPath()+".upload");
		// A positive live ID together with an existing side file resumes the upload in the
		// service; otherwise the user is sent to the create screen to start a new upload.
		if(domain.getLiveID()>0&&file.exists()){
			Intent intent = new Intent(AliveRecorderLocaListActivity.this, UploadLocaVideoService.class);
			intent.putExtra("locaVideodomain",domain);
			intent.putExtra("typeservice",false);
			startService(intent);
		}else{
			stopLeadWarning(StopLeadType.upload,domain);


		}

	}


	@Override
	public void locaPause(AliveLocaVideoDomain domain) {
		

		// The same service request with typeservice true is also sent by delLocaVideo before it
		// deletes.
		Intent intent = new Intent(AliveRecorderLocaListActivity.this, UploadLocaVideoService.class);
		intent.putExtra("locaVideodomain",domain);
		intent.putExtra("typeservice",true);
		startService(intent);
	}
	@Override
	public void locaPlay(AliveLocaVideoDomain domain){
		stopLeadWarning(StopLeadType.play,domain);
	}
	@Override
	public void startUploadLoca(long liveID, float rate) {
		// Upload callbacks look up the item only in the shown list, so events for hidden or
		// unknown IDs are ignored.
		AliveLocaVideoDomain domain=getCurAliveLocaVideoDomain(liveID);
		if(domain!=null){
			domain.setStatus((byte)6);
			domain.setHadUpload(rate);
			EMessage.obtain(parentHandler, 6);
		}
	}
	@Override
	public void processUploadLoca(long liveID, float rate) {
		AliveLocaVideoDomain domain=getCurAliveLocaVideoDomain(liveID);
		if(domain!=null){
			domain.setStatus((byte)2);
			domain.setHadUpload(rate);
			EMessage.obtain(parentHandler, 6);
		}
	}

	@Override
	public void errorUploadLoca(long liveID) {
		AliveLocaVideoDomain domain=getCurAliveLocaVideoDomain(liveID);
		if(domain!=null){
			domain.setStatus((byte)4);
			EMessage.obtain(parentHandler, 6);
		}
	}

	@Override
	public void completeUploadLoca(long liveID) {
		AliveLocaVideoDomain domain=getCurAliveLocaVideoDomain(liveID);
		ELog.i("completeUploadLoca","liveID="+liveID+",videoDomain="+domain);
		
		if(domain!=null){
			domain.setStatus((byte)3);
			// A finished upload is marked as 1, meaning complete, in the same fraction scale
			// completeData uses.
			domain.setHadUpload(1);
			ELog.i("UploadLocaVideoStatus","......"+domain.getStatus()+","+domain.getLiveID());
			EMessage.obtain(parentHandler, 6);
		}
		
	}
	@Override
	protected void setData() {
		super.setData();
		try {
			// The IOException is only printed, so items after the failing side file keep their old
			// status, and the show list may not be rebuilt.
			completeData(aliveLocaVideoDomains);
		} catch (IOException e) {
			e.printStackTrace();
		}
		EMessage.obtain(parentHandler, 6);
	}
	
	@Override
	protected void setImage() {
		super.setImage();
		if(aliveLocaVideoDomainsShow!=null)
			updateListView(adapter, aliveLocaVideoDomainsShow, this);
	}
	private AliveLocaVideoDomain getCurAliveLocaVideoDomain(long liveID){
		if(aliveLocaVideoDomainsShow==null){
			return null;
		}
		for(int i=0;i<aliveLocaVideoDomainsShow.size();i++){
			if(aliveLocaVideoDomainsShow.get(i).getLiveID()==liveID){
				return aliveLocaVideoDomainsShow.get(i);
			}
		}
		return null;
	}
	@Override
	public void errorUploadLoca_DS(long liveID) {
		AliveLocaVideoDomain domain=getCurAliveLocaVideoDomain(liveID);
		if(domain!=null){
			domain.setStatus((byte)5);
			EMessage.obtain(parentHandler, 6);
		}
	}
	@Override
	public void pauseUplocaLoca(long liveID) {
		AliveLocaVideoDomain domain=getCurAliveLocaVideoDomain(liveID);
		if(domain!=null){
			domain.setStatus((byte)4);
			EMessage.obtain(parentHandler, 6);
		}
	}
	@Override
	public void uploadRate(long liveID, int rate) {
		AliveLocaVideoDomain domain=getCurAliveLocaVideoDomain(liveID);
		if(domain!=null){
			domain.setRate(rate);
			EMessage.obtain(parentHandler, 6);
		}
	}
	@Override
	public void completeError(long liveID, int resultCode) {
		AliveLocaVideoDomain domain=getCurAliveLocaVideoDomain(liveID);
		if(domain!=null){
			domain.setErrorCompleteResultCode(resultCode);
			domain.setStatus((byte)8);
			EMessage.obtain(parentHandler, 6);
		}
	}
	@Override
	public void fileError(long liveID) {
		AliveLocaVideoDomain domain=getCurAliveLocaVideoDomain(liveID);
		if(domain!=null){
			domain.setStatus((byte)7);
			EMessage.obtain(parentHandler, 7);
		}
	}
	@Override
	public void cutComplete() {

		CheckUser2 checkUser2=MyApplication.checkUser2();
		if(!checkUser2.isCanUse())
			 return;
		// Reloads the full list from disk after a cut was saved; when reading fails the old list
		// stays.
		Object obj=Tools.getObject(checkUser2.getUser2().getAliveLocationPath().getDomains()+"/LocaVideos");
		if(obj!=null&&obj instanceof ArrayList<?>){
			aliveLocaVideoDomains=(ArrayList<AliveLocaVideoDomain>)obj;
		}

	}
	@Override
	public void locaMix(AliveLocaVideoDomain domain) {
		stopLeadWarning(StopLeadType.mix,domain);
	}
	@Override
	public void locaLeadOut(AliveLocaVideoDomain domain) {
		getOutMp4(domain);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data==null)
			return;
		// Request 101 comes from the mix or play screen; the returned item's music list replaces
		// the one of the first entry with the same live ID.
		if(requestCode==101&&data.hasExtra("AliveLocaVideoDomain")){
			AliveLocaVideoDomain domain =(AliveLocaVideoDomain) data.getSerializableExtra("AliveLocaVideoDomain");
			ArrayList<MixEditMusicDomain> items=domain.getEditMusicDomains();
			for(int i=0;i<aliveLocaVideoDomains.size();i++ ){
				AliveLocaVideoDomain domain1=aliveLocaVideoDomains.get(i);
				if(domain1.getLiveID()!=domain.getLiveID()){
					continue;
				}
				domain1.getEditMusicDomains().clear();
				for(int j=0;j<items.size();j++){
					MixEditMusicDomain item=items.get(j);
					domain1.getEditMusicDomains().add(item);
				}
				EMessage.obtain(parentHandler, 6);
				break;
			}
			CheckUser2 checkUser2=MyApplication.checkUser2();
			if(checkUser2.isCanUse()){
				// The list is saved even when no entry matched the returned live ID.
				Tools.saveObject(checkUser2.getUser2().getAliveLocationPath().getDomains(), "LocaVideos",aliveLocaVideoDomains);
			}
		}
	}

	private void getOutMp4(AliveLocaVideoDomain domain) {
		File file=new File(Const.LEAD_MP4);
		if(!file.exists()){
			file.mkdirs();
		}
		// The containsKey check keeps one export per live ID; a second request for the same ID
		// does nothing while the first is tracked.
		Runnable leadOut = () -> {
			if(leadOutRuns.containsKey(domain.getLiveID())){
				return;
			}
			GetOutMp4Runnable runnable=new GetOutMp4Runnable(AliveRecorderLocaListActivity.this, domain,AliveRecorderLocaListActivity.this);
			addTask2lead(domain.getLiveID(),runnable);
			UtilsTheadPool.runThead(runnable);
		};
		if(isHadLeadMp4(domain)){
			// The export runs only if the user confirms overwriting an existing MP4.
			ShowWarningMsgBox.show(this, "提示", "这个Mp4文件已经存在是否覆盖?", "确定", "取消", (arg0, which) -> leadOut.run());
		}else{
			leadOut.run();
		}
	}

	private void addTask2lead(long liveID, GetOutMp4Runnable runnable) {
		leadOutRuns.put(liveID, runnable);
	}
	/**
	 * Removing a task also tells it how to close: readyError2Close on error or cancel,
	 * completeClose on success; unknown IDs are ignored.
	 */
	private void removeTask2lead(long liveID,boolean isError){
		if(leadOutRuns.containsKey(liveID)){
			if(isError){
				leadOutRuns.remove(liveID).readyError2Close();
			}else{
				leadOutRuns.remove(liveID).completeClose();
			}

		}
	}
	private boolean isHadLeadMp4(AliveLocaVideoDomain domain) {
		File file=new File(domain.getVirtualVideoPath());
		// The name is appended straight to Const.LEAD_MP4, so a path separator is present only if
		// that constant ends with one. For a virtual path ending in "abc", the checked file is
		// LEAD_MP4 followed by "abc.mp4".
		String path=Const.LEAD_MP4+file.getName()+".mp4";
		File mp4File=new File(path);

		return mp4File.exists();
	}
	@Override
	public void getOutMp4Error(AliveLocaVideoDomain domain) {
		domain.setHadOutProgress(0);
		EMessage.obtain(parentHandler, 2, "导出失败");
		domain.setLeadMp4Status(AliveLocaVideoDomain.LeadMp4Status.normal);
		EMessage.obtain(parentHandler, 7);
		removeTask2lead(domain.getLiveID(),true);
	}

	@Override
	public void finish() {
		// With exports running, confirming the warning cancels them and then calls finish again
		// through doingWithType.
		if(leadOutRuns.size()!=0){
			stopLeadWarning(StopLeadType.finish);
		}else{
			super.finish();
		}
	}

	@Override
	public void getOutMp4Process(AliveLocaVideoDomain domain, float process) {
		// Progress is rounded up, so 42.1 is shown as 43.
		domain.setHadOutProgress((int) Math.ceil(process));
		domain.setLeadMp4Status(AliveLocaVideoDomain.LeadMp4Status.doing);
		EMessage.obtain(parentHandler, 7);
	}
	@Override
	public void getOutMp4Complete(AliveLocaVideoDomain domain,String path) {
		domain.setHadOutProgress(100);
		domain.setLeadMp4Status(AliveLocaVideoDomain.LeadMp4Status.complete);
		EMessage.obtain(parentHandler, 7);
		EMessage.obtain(parentHandler, 2, "导出完成\n路径："+path);
		removeTask2lead(domain.getLiveID(),false);
	}
	/**
	 * Each constant picks one branch in doingWithType once exports have been dealt with.
	 */
	private enum StopLeadType{
		leadIn,cutting,finish,upload,mix,play
	}
	public void stopLeadWarning(final StopLeadType leadType){
		stopLeadWarning(leadType,null);
	}
	public void stopLeadWarning(final StopLeadType leadType, AliveLocaVideoDomain domain){
		if(leadOutRuns.size()!=0)
			ShowWarningMsgBox.show(this, "提示", "有 "+leadOutRuns.size()+" 个导出任务 正在进行中...\n是否全部取消?","确定", "返回",(di,which)->{
				EMessage.obtain(parentHandler, 0, "正在停止");

				// Only tasks whose shown item is marked as exporting are removed, so a task for
				// any other item stays in the map.
				for(int i=0;i<aliveLocaVideoDomainsShow.size();i++){
					AliveLocaVideoDomain domain1 = aliveLocaVideoDomainsShow.get(i);
					if(domain1.getLeadMp4Status()==AliveLocaVideoDomain.LeadMp4Status.doing)
						removeTask2lead(domain1.getLiveID(), true);
				}
				EMessage.obtain(parentHandler, 1);
				doingWithType(leadType,domain);
			});
		else
			doingWithType(leadType,domain);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(leadOutRuns.size()!=0)
			EMessage.obtain(parentHandler, 2, "正在处理视频，请勿切换界面");
	}
	/**
	 * leadIn starts the import screen and closes this one, cutting passes the shown list, upload
	 * passes the chosen item, and mix and play both open the mix screen and expect its result
	 * under request 101.
	 */
	private void doingWithType(StopLeadType leadType,AliveLocaVideoDomain domain){
		ELog.i("doingWithType","leadType="+leadType);
		switch (leadType) {
		case leadIn:
			Intent intentLead =new Intent(AliveRecorderLocaListActivity.this, GetMp42PlatformActivity.class);
			intentLead.putExtra("title", "导入MP4");
			startActivity(intentLead);
			AliveRecorderLocaListActivity.this.finish();
			break;
		case cutting:
			Intent intent =new Intent(AliveRecorderLocaListActivity.this, VideoLocaCuttingListActivity.class);
			intent.putExtra("title", "选择录像");
			intent.putExtra("titleButton", 2);
			intent.putExtra("AliveLocaVideoDomain", aliveLocaVideoDomainsShow);
			startActivity(intent);
			break;
		case finish:
			AliveRecorderLocaListActivity.this.finish();
			break;
		case upload:
			Intent intent2=new Intent(AliveRecorderLocaListActivity.this,CreateNewAlive.class);
			intent2.putExtra("title", "录像上传");
			intent2.putExtra("isCreateRecorder",true);
			intent2.putExtra("titleButton", 2);
			intent2.putExtra("AliveLocaVideoDomain", domain);
			startActivity(intent2);
			break;
		case mix:
		case play:
			Intent intent3=new Intent(AliveRecorderLocaListActivity.this,VideoLocaMixDoingActivity.class);
			intent3.putExtra("title","声音混合");
			intent3.putExtra("doing","完成");
			intent3.putExtra("AliveLocaVideoDomain",domain);
			startActivityForResult(intent3, 101);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean isNeedLimitClick() {
		return true;
	}
}
