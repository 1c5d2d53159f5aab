/*
 * Serializable billboard description for door-to-door results, set once in the constructor. It has
 * the same colour and text fields as BillboardParams but no regular-customer flag.
 */
package com.sylelix.epodroznik.android.datamodel.autopromotion;

import java.io.Serializable;

public class Door2DoorBillboardParams implements Serializable{
	
	private static final long serialVersionUID = -835662281854770456L;
	
	/**
	 * Both colours are nullable ARGB Integers, and the text may be null.
	 */
	private final Integer billboardColorARGB;
	private final Integer billboardTextColorARGB;
	private final String billboardText;
	
	public Door2DoorBillboardParams(Integer billboardColorARGB, Integer billboardTextColorARGB, String billboardText) {
		this.billboardColorARGB = billboardColorARGB;
		this.billboardTextColorARGB = billboardTextColorARGB;
		this.billboardText = billboardText;
	}

	public Integer getBillboardColorARGB() {
		return billboardColorARGB;
	}

	public Integer getBillboardTextColorARGB() {
		return billboardTextColorARGB;
	}

	public String getBillboardText() {
		return billboardText;
	}

	
}
