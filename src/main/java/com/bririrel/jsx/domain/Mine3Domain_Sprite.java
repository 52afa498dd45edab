/*
 * A Mine3Domain typed SpriteLine, with res 0, no title and no line.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.enums.Mine3ItemType;

public class Mine3Domain_Sprite extends Mine3Domain {

	public Mine3Domain_Sprite() {
		super(0, null, Mine3ItemType.SpriteLine, false);
	}
}
