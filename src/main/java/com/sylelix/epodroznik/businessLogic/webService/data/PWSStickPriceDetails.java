/*
 * Price details for one stick: a list of discounts and a whole price.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSStickPriceDetails {
	private PListImpl<PWSPriceDiscount> discounts;
	/**
	 * Float, so null means no price was set; nothing here checks it against the discounts.
	 */
	private Float wholePrice;
	
	public PListImpl<PWSPriceDiscount> getDiscounts() {
		return discounts;
	}
	public void setDiscounts(PListImpl<PWSPriceDiscount> discounts) {
		this.discounts = discounts;
	}
	public Float getWholePrice() {
		return wholePrice;
	}
	public void setWholePrice(Float wholePrice) {
		this.wholePrice = wholePrice;
	}
}
