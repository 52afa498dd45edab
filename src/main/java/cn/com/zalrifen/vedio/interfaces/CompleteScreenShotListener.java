/*
 * Callback that receives the saved screenshot's location once the capture is stored.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface CompleteScreenShotListener {
	
	/**
	 * 已经保存好截图之后回调
	 * @param pictureUrl
	 */
	void hadScreenShot(String pictureUrl);
}
