/*
 * Receives callbacks that WeChat sends to the app and passes them on. onCreate and onNewIntent
 * give the launching intent to the WeChat API, which calls back onReq for requests coming from
 * WeChat or onResp for results of the app's own share or login calls. Responses go out as
 * broadcasts for OpenWeiXinBackSuccessReceiver, and handled requests open SqCtoPlayerFragment.
 * onResp and both request handlers finish the activity when done.
 */
package com.bririrel.jsx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.zalrifen.utils.ELog;

import com.bririrel.jsx.R;
import com.bririrel.jsx.fragments.SqCtoPlayerFragment;
import com.bririrel.jsx.receiver.OpenWeiXinBackSuccessReceiver;
import com.bririrel.jsx.server.OtherPlatformAppID;
import com.bririrel.jsx.tools.Tools;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
	 * first.
	 */
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ELog.i("OnWeiXinLogin", "WXEntryActivity");
		// The app ID comes from the shared OtherPlatformAppID singleton; false turns off the SDK's
		// signature check.
		api = WXAPIFactory.createWXAPI(this, OtherPlatformAppID.Companion.getInstance().WXAppID, false);
		// Dispatches the WeChat payload in the intent to onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);
		
	}
	
    @Override  
    public void onReq(BaseReq req) {
    	ELog.i("WXEntryActivity", req.getType()+"");
    	
    	// Only get-message and show-message requests are acted on; any other request type is just
    	// logged and the activity stays open.
    	switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			goToGetMsg();		
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
    }

	@Override  
    public void onResp(BaseResp resp) {
		// result is only a string resource id, and it is used only for the failure toast below.
		int result = 0;
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = R.string.errcode_success;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = R.string.errcode_cancel;
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = R.string.errcode_deny;
            break;
        default:
            result = R.string.errcode_unknown;
            break;
        }
        
        // Type 2 is handled as a share result with no code; any other type is cast to
        // SendAuth.Resp so its code is forwarded, whatever errCode says.
        if(2 == resp.getType()){
        	sendBroadCastComplete_share();
        }else{
            SendAuth.Resp  the_resp = (SendAuth.Resp) resp;  
            String code=the_resp.code;//非分享的回调才做获取code的操作
            sendBroadCastComplete(code);
        }
       
        
        // A success code of 0 shows no toast; for example a user cancel shows the errcode_cancel
        // text before the activity closes.
        if(resp.errCode!=0){
        	Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        }
        
        finish();
    }
	/**
	 * 发送page 分享成功
	 */
	private void sendBroadCastComplete_share() {
		ELog.i("OnWeiXinLogin", "sendBroadCastComplete_share");
		// The action is the receiver's canonical class name, so the receiver must register for
		// that same action; tagresultcode 1 marks a share.
		Intent it = new Intent(OpenWeiXinBackSuccessReceiver.class.getCanonicalName());
		it.putExtra("tagresultcode", 1);
		Tools.sendMyBroadCastReceiver(WXEntryActivity.this, it);
	}

	private void sendBroadCastComplete(String code) {
		Intent it = new Intent(OpenWeiXinBackSuccessReceiver.class.getCanonicalName());
		// tagresultcode 2 marks a login result, and tagCode carries the code from SendAuth.Resp.
		it.putExtra("tagresultcode", 2);
		it.putExtra("tagCode", code);
		Tools.sendMyBroadCastReceiver(WXEntryActivity.this, it);
		
	}

	private void goToGetMsg() {
    	Intent it = new Intent(WXEntryActivity.this, SqCtoPlayerFragment.class);
    	// Copies the WeChat extras of the current intent into the new one.
    	it.putExtras(this.getIntent());
    	startActivity(it);
    	finish();
    }
    
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
    	WXMediaMessage wxMsg = showReq.message;		
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
		
		// For example, description "hi", extInfo "x" and a null filePath give the lines
		// "description: hi", "extInfo: x" and "filePath: null".
		StringBuffer msg = new StringBuffer(); // 组织信息
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);
		
		Intent it = new Intent(WXEntryActivity.this, SqCtoPlayerFragment.class);
		it.putExtra(ShowMsgActivity.STitle, wxMsg.title);
		it.putExtra(ShowMsgActivity.SMessage, msg.toString());
		it.putExtra(ShowMsgActivity.BAThumbData, wxMsg.thumbData);
		startActivity(it);
        finish();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step, so goToGetMsg copies extras from this newer intent
        // rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    
    /**
     * 微信返回
     *
     */
    public static class ShowMsgActivity {
		/**
		 * Extra keys written by goToShowMsg; the screen that reads the title, message and
		 * thumbnail must use these same strings.
		 */
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}

}
