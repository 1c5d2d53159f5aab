/*
 * Pairs one price id with the list of travel group ids allowed for it; both stay null until set,
 * and the list is stored as given, not copied.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiTariffAllowedDiscounts {

	private Long priceId;
	private PListImpl<Long> allowedTravelGroupIds;

	public Long getPriceId() {
		return priceId;
	}

	public void setPriceId(Long priceId) {
		this.priceId = priceId;
	}

	public PListImpl<Long> getAllowedTravelGroupIds() {
		return allowedTravelGroupIds;
	}

	public void setAllowedTravelGroupIds(PListImpl<Long> allowedTravelGroupIds) {
		this.allowedTravelGroupIds = allowedTravelGroupIds;
	}
	
	
}
