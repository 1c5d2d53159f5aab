/*
 * Carries the refund amount and handling fee worked out for cancelling one ticket place, keyed by
 * that place's id; it is a plain mutable bean with no checks.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSMoney;

/**
 * Dane anulowania konkretnego miejsca na bilecie.
 */
public class PWSTiPlaceCancelData {
	/** Identyfikator miejsca, którego dotyczą dane */
	private long placeId;
	
	/** Kwota do zwrotu */ 
	private PWSMoney amountToReturn;
	
	/** Kwota opłaty manipulacyjnej */
	private PWSMoney amountOfManipulation;

	/**
	 * Primitive long: a fresh instance reports 0, not null, so an unset id reads as 0.
	 */
	public long getPlaceId() {
		return placeId;
	}

	public void setPlaceId(long placeId) {
		this.placeId = placeId;
	}

	public PWSMoney getAmountToReturn() {
		return amountToReturn;
	}

	public void setAmountToReturn(PWSMoney amountToReturn) {
		this.amountToReturn = amountToReturn;
	}

	public PWSMoney getAmountOfManipulation() {
		return amountOfManipulation;
	}

	public void setAmountOfManipulation(PWSMoney amountOfManipulation) {
		this.amountOfManipulation = amountOfManipulation;
	}
}
