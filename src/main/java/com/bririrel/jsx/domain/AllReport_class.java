/*
 * Result wrapper carrying one Report_class, returned as stored, so it may be null.
 */
package com.bririrel.jsx.domain;

public class AllReport_class extends JustForResultCodeJSX {
	
	private Report_class Report;

	public Report_class getReport() {
		return Report;
	}

	public void setReport(Report_class report) {
		Report = report;
	}
	
	

}
