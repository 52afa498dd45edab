/*
 * Binder returned when typeSend is 2; a bound client uses it to start compressing all of the
 * service's media items.
 */
package com.bririrel.jsx.service;

import android.os.Binder;

public class UploadOptionBinder extends Binder{
	private UploadPostService service;
	public UploadOptionBinder(UploadPostService service){
		this.service = service;
	}
	
	/**
	* 功能描述：压缩全部待发送的图片
	*/
	public void startCompressPhoto(){
		service.CompressAllPhoto(service.getMediaInfos());
	}
}
