/*
 * Serializable value set once in the constructor. It holds a billboard's background and text
 * colours, its text, and a regular-customer flag, and exposes them only through getters.
 */
package com.sylelix.epodroznik.android.datamodel.autopromotion;

import java.io.Serializable;

public class BillboardParams implements Serializable {
	private final static long serialVersionUID = -8050285451588563376L;

	/**
	 * The colours are boxed Integers, so null can mean no colour was given. A set value packs
	 * alpha in the high byte, so 0xFF0000FF is opaque blue.
	 */
	private final Integer billboardColorARGB;
	private final Integer billboardTextColorARGB;
	private final String billboardText;
	private boolean regularCustomer;

	public BillboardParams(Integer billboardColorARGB, Integer billboardTextColorARGB, String billboardText, boolean regularCustomer) {
		this.billboardColorARGB = billboardColorARGB;
		this.billboardTextColorARGB = billboardTextColorARGB;
		this.billboardText = billboardText;
		this.regularCustomer = regularCustomer;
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
	
	public boolean isRegularCustomer() {
		return regularCustomer;
	}
}
