/*
 * Callback that passes the PTZ state: 0 open, 1 closed, -1 disabled.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface PTZStatusChangeListener {
	public final static int PTZ_OPEN = 0;
	public final static int PTZ_CLOSE = 1;
	public final static int PTZ_DISABLE = -1;
	
	void getPTZStatus(int state);
}
