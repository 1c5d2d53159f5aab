package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.util.List;

/**
 * Cancellation request data: the places to cancel, whether a cancel fee applies and the chosen
 * money return form.
 */
public class PWSTiCancelData {
	private boolean doesApplyCancelFee;
	/**
	 * Package-private, unlike the other fields, so classes in this package can reach the list
	 * directly without the accessors.
	 */
	List<PWSTiPlaceCancelData> places;
	private EWSTiMoneyReturnForm returnForm;

	public List<PWSTiPlaceCancelData> getPlaces() {
		return places;
	}

	public void setPlaces(List<PWSTiPlaceCancelData> places) {
		this.places = places;
	}

	public boolean getDoesApplyCancelFee() {
		return doesApplyCancelFee;
	}

	public void setDoesApplyCancelFee(boolean doesApplyCancelFee) {
		this.doesApplyCancelFee = doesApplyCancelFee;
	}

	public EWSTiMoneyReturnForm getReturnForm() {
		return returnForm;
	}

	public void setReturnForm(EWSTiMoneyReturnForm returnForm) {
		this.returnForm = returnForm;
	}

	
	
	
}
