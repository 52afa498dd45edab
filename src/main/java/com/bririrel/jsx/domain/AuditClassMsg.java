/*
 * A result-code response that carries a single boolean audit outcome, read through isStatus.
 */
package com.bririrel.jsx.domain;

public class AuditClassMsg extends JustForResultCodeJSX {

	private boolean Status;// 审核状态：true 为同意；false为不同意

	public boolean isStatus() {
		return Status;
	}

	public void setStatus(boolean status) {
		Status = status;
	}

}
