/*
 * Holds the cancellation values for one place: its id, the amount to return and an optional
 * manipulation amount.
 */
package com.sylelix.epodroznik.android.datamodel.tickets.cancel;

public class PlaceCancelData {

	private long placeId;
	private int amountToReturn;
	/**
	 * An Integer, so it is null when not set, unlike amountToReturn, which defaults to 0.
	 */
	private Integer amountOfManipulation;
	
	public long getPlaceId() {
		return placeId;
	}
	public void setPlaceId(long placeId) {
		this.placeId = placeId;
	}
	public int getAmountToReturn() {
		return amountToReturn;
	}
	public void setAmountToReturn(int amountToReturn) {
		this.amountToReturn = amountToReturn;
	}
	public Integer getAmountOfManipulation() {
		return amountOfManipulation;
	}
	public void setAmountOfManipulation(Integer amountOfManipulation) {
		this.amountOfManipulation = amountOfManipulation;
	}
	
}
