/*
 * Read-only pair of a long total time and an int bit value, both set once by the constructor and
 * printed by toString as "totalTime=…,bit=…".
 */
package com.bririrel.jsx.domain;

public class GetMp4TotalInfoDomain {

	private long totalTime;
	private int bit;

	@Override
	public String toString() {
		return "totalTime=" + totalTime + "," + "bit=" + bit;
	}

	public GetMp4TotalInfoDomain(long totalTime, int bit) {
		super();
		this.totalTime = totalTime;
		this.bit = bit;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public int getBit() {
		return bit;
	}

}
