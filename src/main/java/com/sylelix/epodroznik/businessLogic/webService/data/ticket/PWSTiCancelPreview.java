package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSMoney;

import java.util.List;

/**
 * Result of a cancellation preview: the affected places, the cancel fee and the total to return,
 * both amounts as money values. The class only stores these values; it does not work out the total
 * from the fee or the places.
 */
public class PWSTiCancelPreview {
	private List<PWSTiPlaceCancelData> places;
	private PWSMoney cancelFee;
	private PWSMoney totalToReturn;

	public List<PWSTiPlaceCancelData> getPlaces() {
		return places;
	}

	public void setPlaces(List<PWSTiPlaceCancelData> places) {
		this.places = places;
	}

	public PWSMoney getCancelFee() {
		return cancelFee;
	}

	public void setCancelFee(PWSMoney cancelFee) {
		this.cancelFee = cancelFee;
	}

	public PWSMoney getTotalToReturn() {
		return totalToReturn;
	}

	public void setTotalToReturn(PWSMoney totalToReturn) {
		this.totalToReturn = totalToReturn;
	}

}
