/*
 * A SimpleUser with a logo path. The path is stored raw, and getLogoURL completes it into a
 * network URL through Tools.completeFileUrl2Net on each read.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

public class AuditUser extends SimpleUser implements Serializable{
	private String LogoURL;
	private static final long serialVersionUID = 1L;

	public String getLogoURL() {
		return Tools.completeFileUrl2Net(LogoURL);
	}

	public void setLogoURL(String logoURL) {
		LogoURL = logoURL;
	}

}
