/*
 * Serializable record of one tariff's price, description, priceId and current count of available
 * places, with plain accessors and no checks.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTiTariffWithPlaceLimitInfo implements Serializable {
	private static final long serialVersionUID = -549099563278L;
	
	private Float price;
	/**
	 * Boxed Integer, so null means the count was not supplied rather than zero places left.
	 */
	private Integer currentAvailablePlacesCount;
	private String tariffDescription;
	private Long priceId;

	public Float getPrice() {
		return price;
	}
	public void setPrice(Float price) {
		this.price = price;
	}
	public Integer getCurrentAvailablePlacesCount() {
		return currentAvailablePlacesCount;
	}
	public void setCurrentAvailablePlacesCount(Integer currentAvailablePlacesCount) {
		this.currentAvailablePlacesCount = currentAvailablePlacesCount;
	}
	public String getTariffDescription() {
		return tariffDescription;
	}
	public void setTariffDescription(String tariffDescription) {
		this.tariffDescription = tariffDescription;
	}
	public Long getPriceId() {
		return priceId;
	}
	public void setPriceId(Long priceId) {
		this.priceId = priceId;
	}
}
