package com.bririrel.jsx.interfaces;

/**
 * 本地视频上传状态的回调
 * liveid 为本地视频的ID,path 为本地视频的路径
 */
public interface UploadLocaVideoStatusListener {
	/**开始上传(断点续传时process为已上传的比例)*/
	public void startUpLoadLoca(long liveid, String path, float process);

	/**
	 * 上传完成
	 * @param completeid 服务器返回的视频ID
	 */
	public void completeUploadLoca(long liveid, int completeid, String path);

	/**连接上传服务器出错*/
	public void connDSError(long liveid, String path, int errornum);

	/**获取上传服务器出错*/
	public void getDSError(long liveid, String path, int statucode, String problem);

	/**连接上传服务器超时*/
	public void connDSTimeOut(long liveid, String path);

	/**服务器上已经存在(之前已经上传完成)*/
	public void allReadyComplete(long liveid, String path);

	/**
	 * 上传结束但服务器返回错误
	 * @param errorcode 服务器返回的视频ID
	 * @param mReceState 服务器返回的resultCode
	 */
	public void completeError(long liveid, int errorcode, String path, int mReceState);

	/**上传进度 0-1*/
	public void processUpLoadLoca(long liveid, String path, float process);

	/**暂停上传*/
	public void pauseUpload(long liveid, String path);

	/**上传速度 KB/S*/
	public void uploadRate(long liveid, int rate);

	/**本地文件出错*/
	public void fileError(long liveid, String path);
}
