/*
 * Maps card kinds to int ids. getCardTypeByID scans values() and returns unKnown for 0 or any
 * unmatched id, such as 5.
 */
package com.bririrel.jsx.enums;

public enum CardTypeEnum {
	unKnown(0),
	id(1),
	rfid(2);

	private int typeID;
	private CardTypeEnum(int typeID){
		this.typeID = typeID;
	}

	public int getTypeID() {
		return typeID;
	}

	public static CardTypeEnum getCardTypeByID(int typeID){
		for(CardTypeEnum cte:CardTypeEnum.values()){
			if(cte.getTypeID() == typeID){
				return cte;
			}
		}
		return CardTypeEnum.unKnown;
	}
}
