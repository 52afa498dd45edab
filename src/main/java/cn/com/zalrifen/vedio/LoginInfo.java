/*
 * Plain holder for a result string and a Vector of DeviceInfo entries.
 */
package cn.com.zalrifen.vedio;

import java.util.Vector;

public class LoginInfo {
	public String result;
	public Vector<DeviceInfo> devices = new Vector<DeviceInfo>();
}
