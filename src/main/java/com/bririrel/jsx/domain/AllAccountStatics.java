/*
 * Response wrapper carrying one AccountReport through a plain getter and setter.
 */
package com.bririrel.jsx.domain;

public class AllAccountStatics extends JustForResultCodeJSX{
	/**
	 * 自定义类
	 */
	private AccountReport Report;
	public AccountReport getReport() {
		return Report;
	}
	public void setReport(AccountReport report) {
		Report = report;
	}

}
