/*
 * A category entry built from a type number and a display name, with its category ID set from that
 * type.
 */
package com.bririrel.jsx.domain;

/**平台主页分类类型
 * 
 * 
 */
public class PlatFormSortDomain extends ShowDomain{
	private int Type;

	public PlatFormSortDomain(int type, String FirstName) {
		this.Type = type;
		this.setName(FirstName);
		// The Type field is already assigned at this point, so the category ID always equals the
		// constructor's type argument.
		this.setCategoryID(Type);
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
