/*
 * Mutable preview of cancelling a place: a discount, an int price and an int manipulation amount,
 * each set separately. This class does not combine price and manipulation into any total.
 */
package com.sylelix.epodroznik.android.datamodel.tickets.cancel;

import com.sylelix.epodroznik.android.datamodel.Discount;

import java.io.Serializable;

public class PlaceCancelPreview implements Serializable {

	private static final long serialVersionUID = -4372180556410969213L;

	private Discount discount;
	private int price;
	private int manipulation;

	public Discount getDiscount() {
		return discount;
	}

	public void setDiscount(Discount discount) {
		this.discount = discount;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getManipulation() {
		return manipulation;
	}

	public void setManipulation(int manipulation) {
		this.manipulation = manipulation;
	}

}
