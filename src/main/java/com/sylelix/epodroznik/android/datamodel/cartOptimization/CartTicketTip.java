/*
 * Serializable entry for one ticket in a tip. Its price id selects a tariff, its passenger count
 * becomes the order multiplier, and its travel group id selects a discount in
 * CartStickTicketsOptimizationModel.
 */
package com.sylelix.epodroznik.android.datamodel.cartOptimization;

import java.io.Serializable;

public class CartTicketTip implements Serializable {

	private static final long serialVersionUID = -7477895978135705343L;
	
	private long priceId;
	private int passengersCount;
	/**
	 * Boxed, so it may be null, unlike the primitive price id and count.
	 */
	private Long travelGroupId;
	

	public long getPriceId() {
		return priceId;
	}
	
	public void setPriceId(long priceId) {
		this.priceId = priceId;
	}

	public int getPassengersCount() {
		return passengersCount;
	}
	
	public void setPAssengersCount(int passengersCount) {
		this.passengersCount = passengersCount;
	}
	
	public Long getTravelGroupId() {
		return travelGroupId;
	}

	public void setTravelGroupId(Long travelGroupId) {
		this.travelGroupId = travelGroupId;
	}
}
