/*
 * Serializable pair of price ids for checking a discount: the price being sold and an optional
 * second price, either of which stays null until its setter is called.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class PriceIdsForDiscountValidation implements Serializable {

	private static final long serialVersionUID = 8929949143224542638L;

	private Long priceIdBeingSold;
	private Long optionalPriceId;

	public Long getPriceIdBeingSold() {
		return priceIdBeingSold;
	}

	public void setPriceIdBeingSold(Long priceIdBeingSold) {
		this.priceIdBeingSold = priceIdBeingSold;
	}

	public Long getOptionalPriceId() {
		return optionalPriceId;
	}

	public void setOptionalPriceId(Long optionalPriceId) {
		this.optionalPriceId = optionalPriceId;
	}
}
