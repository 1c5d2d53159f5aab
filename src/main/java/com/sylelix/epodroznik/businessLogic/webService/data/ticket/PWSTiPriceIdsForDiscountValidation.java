package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

/**
 * Identyfikatory cenników, dla których sprawdzana jest możliwość zastosowania rabatu.
 */
public class PWSTiPriceIdsForDiscountValidation implements Serializable {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2498957427616228968L;

	/** Identyfikator cennika sprzedawanego biletu */
	private Long priceIdBeingSold;
	/** Identyfikator cennika opcjonalnego */
	private Long optionalPriceId;

	/** @return {@link #priceIdBeingSold} */
	public Long getPriceIdBeingSold() {
		return priceIdBeingSold;
	}

	/** @param priceIdBeingSold {@link #priceIdBeingSold} */
	public void setPriceIdBeingSold(Long priceIdBeingSold) {
		this.priceIdBeingSold = priceIdBeingSold;
	}

	/** @return {@link #optionalPriceId} */
	public Long getOptionalPriceId() {
		// Both ids are unchecked wrapper Longs, so either may be null; the optional one may be
		// absent.
		return optionalPriceId;
	}

	/** @param optionalPriceId {@link #optionalPriceId} */
	public void setOptionalPriceId(Long optionalPriceId) {
		this.optionalPriceId = optionalPriceId;
	}

}
