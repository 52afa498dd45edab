/*
 * Serializable holder for a live-stream location, kept as a domains string and a files string;
 * both stay null until their setters run.
 */
package com.bririrel.jsx.server;

import java.io.Serializable;

/*
 * 直播路径
 * */
public class AliveLocationPath implements Serializable {

	private static final long serialVersionUID = 1L;

	private String domains = null;

	private String files = null;

	public String getDomains() {
		return domains;
	}

	public void setDomains(String domains) {
		this.domains = domains;
	}

	public String getFiles() {
		return files;
	}

	public void setFiles(String files) {
		this.files = files;
	}
}
