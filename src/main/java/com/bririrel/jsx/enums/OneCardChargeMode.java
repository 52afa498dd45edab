/*
 * Pairs each mode with an int code from 0 to 3. findPayModeByType scans values() and returns
 * Unknown for any unmatched code, such as 7.
 */
package com.bririrel.jsx.enums;

public enum OneCardChargeMode {
	
	Unknown(0), //0 未知
	NoOpen(1),  //1 没有开通
	OfflinePay(2), //2 线下充值
	OnlinePay(3);  //3 线上充值
	
	private int type;
	private OneCardChargeMode(int type){
		this.type = type;
	}
	public int getType() {
		return type;
	}

	public static OneCardChargeMode findPayModeByType(int type){
		for(OneCardChargeMode ocm:OneCardChargeMode.values()){
			if(ocm.getType() == type){
				return ocm;
			}
		}
		return OneCardChargeMode.Unknown;
	}
	
}
