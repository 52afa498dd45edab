/*
 * Serializable response wrapper for a list of AddrBook contacts. getContacts stores the result of
 * Utils.createArrayNull back into the field before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class AllAddrBook extends JustForResultCodeJSX implements Serializable{
	private static final long serialVersionUID = 1L;
	ArrayList<AddrBook> Contacts;

	public ArrayList<AddrBook> getContacts() {
		return Contacts = Utils.createArrayNull(Contacts);
	}

	public void setContacts(ArrayList<AddrBook> contacts) {
		Contacts = contacts;
	}

}
