/*
 * Records a value after discount for one pair of price id and travel group id. The ids are boxed
 * and may be null, while value is a primitive int that defaults to 0.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class TariffPriceAfterDiscount implements Serializable {

	private static final long serialVersionUID = -402785598933419397L;
	private Long priceId;
	private Long travelGroupId;
	private int value;

	public Long getPriceId() {
		return priceId;
	}

	public void setPriceId(final Long priceId) {
		this.priceId = priceId;
	}

	public Long getTravelGroupId() {
		return travelGroupId;
	}

	public void setTravelGroupId(final Long travelGroupId) {
		this.travelGroupId = travelGroupId;
	}

	public int getValue() {
		return value;
	}

	public void setValue(final int value) {
		this.value = value;
	}

}
