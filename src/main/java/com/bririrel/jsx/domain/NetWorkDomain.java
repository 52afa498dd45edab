/*
 * Adds an integer NetType to the fields of JustForResultCodeJSX.
 */
package com.bririrel.jsx.domain;

public class NetWorkDomain extends JustForResultCodeJSX {
	private int NetType;

	public int getNetType() {
		return NetType;
	}

	public void setNetType(int netType) {
		NetType = netType;
	}
}
