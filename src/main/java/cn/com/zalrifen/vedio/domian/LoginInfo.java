/*
 * A login result string plus the listed devices, which start as an empty Vector.
 */
package cn.com.zalrifen.vedio.domian;

import java.util.Vector;

public class LoginInfo {
	public LoginInfo() {
		super();
	}

	public String result;
	public Vector<DeviceInfo> devices = new Vector<DeviceInfo>();
}
