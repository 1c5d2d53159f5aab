/*
 * Serializable pair of a hotline number and its price as an int. Both are null or zero until set.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class HotLineInfo implements Serializable {

	private String number;
	private int price;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
