/*
 * Lets the user photograph the person picking up a roster member and send that photo as a pickup
 * request for the member. The roster comes from saved state or the launching intent, and the
 * screen closes when neither has one. Tapping the image opens the camera or gallery; a single
 * returned photo is kept as a path and previewed. The button then uploads it on a pool thread and
 * finishes after a 200 result.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.widget.Button;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByPost;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.domain.Report_user;
import com.bririrel.jsx.tools.Tools;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import helper.ImageLoader;
import helper.utils.Open2Gallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttendancePickUpSend extends BaseActivity {
	private Report_user report_user;
	private SimpleDraweeView iv_pickupsend;
	private Button btn_daijie_pickupsend;
	private String daiJiePic;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pickupsend);
		// Saved state takes priority over the intent so a recreated screen keeps the same roster.
		if(savedInstanceState!=null){
			report_user= (Report_user) savedInstanceState.getSerializable("Report_user");
		}else{
			report_user= (Report_user) getIntent().getSerializableExtra("Report_user");
		}
		// getNet reads the roster ID, so the screen cannot work without a roster.
		if(report_user==null){
			finish();
		}


	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		// Keeps the roster for recreation; nothing is saved when it is null.
		if(report_user!=null){
			outState.putSerializable("Report_user", report_user);
		}
	}

	private void takePhoto() {
		Open2Gallery.openGalleryCamera(this.getMyActivity(), ConstNotFinalString.PIC_PROVIDER, new IHandlerCallBack() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(List<String> photoList, int requestCode) {
				// Ignored unless exactly one photo came back.
				if(photoList.size()!=1)
					return;
				daiJiePic = photoList.get(0);
				// The preview image is loaded on the UI thread.
				runOnUiThread(()->{
				ImageLoader.loadImage_Pic_loca(iv_pickupsend,daiJiePic);
				});
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onError() {

			}
		});
	}

	@Override
	public void findID() {
		iv_pickupsend = (SimpleDraweeView) findViewById(R.id.iv_pickupsend);
		btn_daijie_pickupsend = (Button) findViewById(R.id.btn_daijie_pickupsend);
	}

	@Override
	public void setOnclick() {
		ImageLoader.loadDrawable(iv_pickupsend,R.drawable.add_pic_babyinfo);
		btn_daijie_pickupsend.setOnClickListener(v -> {
			getNet();
		});
		iv_pickupsend.setOnClickListener(v->{takePhoto();});
	}

	@Override
	public void childResume() {

	}

	protected void getNet() {
		UtilsTheadPool.runThead(() -> {
		// Without a photo, a prompt is posted through message 2 and nothing is sent.
		if(daiJiePic==null) {
			EMessage.obtain(parentHandler,2,"请先拍照");
			return;
		}
			String s= UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
					new String[]{"ICApi","Client","PickupRequest"},
					new String[]{"ValidationToken","RosterID"},
					new String[]{MyApplication.getUserToken(),report_user.getRosterID()+""});

			// Messages 0 and 1 bracket the upload of the single photo file.
			EMessage.obtain(parentHandler,0);
			ArrayList<File> MyList=new ArrayList<>();
			if(daiJiePic !=null){
				MyList.add(new File(daiJiePic));
			}
			String response_result=new GetNetHttpByPost().uploadFile(this, MyList,s,null, null);
			JustForResultCode frc= (JustForResultCode) Tools.getObjectFromGson(response_result,JustForResultCode.class);
			EMessage.obtain(parentHandler,1);
			// An unparseable reply posts message 2 without text; any other code posts the server
			// message; 200 posts the message and closes the screen.
			if(frc==null){
				EMessage.obtain(parentHandler,2);
			}else{
				if(frc.getResultCode(this)!=200){
					EMessage.obtain(parentHandler,2,frc.getMessage());
				}else{
					EMessage.obtain(parentHandler,2,frc.getMessage());
					finish();
				}
			}
		});
	}


	
}
