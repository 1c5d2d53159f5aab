/*
 * Plain holder of one discounted price value keyed by a priceId and a travelGroupId; it has no
 * logic, fields are null until set, and it does not implement Serializable.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

public class PWSTiTariffPriceAfterDiscount {
	private Long 	priceId;
	private Long 	travelGroupId;
	private Float	value;
	
	public Long getPriceId() {
		return priceId;
	}
	public void setPriceId(Long priceId) {
		this.priceId = priceId;
	}
	public Long getTravelGroupId() {
		return travelGroupId;
	}
	public void setTravelGroupId(Long travelGroupId) {
		this.travelGroupId = travelGroupId;
	}
	public Float getValue() {
		return value;
	}
	public void setValue(Float value) {
		this.value = value;
	}
	
	
}
