/*
 * Pairs the discounts taken off a stick's price with its whole price; both stay null until set.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.List;

public class StickPriceDetails {
	private List<PriceDiscount> discounts ;
	private Float wholePrice;
	
	public List<PriceDiscount> getDiscounts() {
		return discounts;
	}
	public void setDiscounts(List<PriceDiscount> discounts) {
		this.discounts = discounts;
	}
	public Float getWholePrice() {
		return wholePrice;
	}
	public void setWholePrice(Float wholePrice) {
		this.wholePrice = wholePrice;
	}
}
