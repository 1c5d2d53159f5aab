/*
 * Holds the price and discount of a place in an order and answers the IPlace cancellation queries
 * with fixed values, so code reading any IPlace can handle an ordered place like the others.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Place being ordered (not bought yet), so it is never cancelled and has nothing returned.
 */
public class PlaceOrder implements IPlace, Serializable {

	private static final long serialVersionUID = 1934427560137188946L;

	private int price;
	private Discount discount;
	/**
	 * Stored apart from discount; setting one never changes the other.
	 */
	private boolean discountNotAvailable;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public Discount getDiscount() {
		return discount;
	}

	public void setDiscount(Discount discount) {
		this.discount = discount;
	}

	public boolean isDiscountNotAvailable() {
		return discountNotAvailable;
	}

	public void setDiscountNotAvailable(boolean discountNotAvailable) {
		this.discountNotAvailable = discountNotAvailable;
	}

	public Timestamp getCancelDate() {
		return null;
	}

	public boolean isCancelled() {
		return false;
	}

	public Integer getGrossPriceReturned() {
		return null;
	}
}
