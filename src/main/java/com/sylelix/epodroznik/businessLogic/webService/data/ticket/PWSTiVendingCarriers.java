/*
 * Holds which carriers, by id, a vending machine may show and may sell, with an all-carriers flag
 * beside each explicit id list. Nothing here reconciles a flag with its list, so the code reading
 * this object decides how the two combine.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiVendingCarriers  {

	private PListImpl<Long> showCarriers;
	private PListImpl<Long> sellCarriers;
	/**
	 * Boxed, so null is a third state beside true and false.
	 */
	private Boolean showAllCarriers;
	private Boolean sellAllCarriers;
	/**
	 * Stored apart from the machine id in PWSTiVendingParams; setting one does not update the
	 * other.
	 */
	private Long vendingMachineId;
	
	public Long getVendingMachineId() {
		return vendingMachineId;
	}

	public void setVendingMachineId(Long vendingMachineId) {
		this.vendingMachineId = vendingMachineId;
	}

	public PListImpl<Long> getShowCarriers() {
		return showCarriers;
	}

	public void setShowCarriers(PListImpl<Long> showCarriers) {
		this.showCarriers = showCarriers;
	}

	public PListImpl<Long> getSellCarriers() {
		return sellCarriers;
	}

	public void setSellCarriers(PListImpl<Long> sellCarriers) {
		this.sellCarriers = sellCarriers;
	}

	public Boolean getShowAllCarriers() {
		return showAllCarriers;
	}

	public void setShowAllCarriers(Boolean showAllCarriers) {
		this.showAllCarriers = showAllCarriers;
	}

	public Boolean getSellAllCarriers() {
		return sellAllCarriers;
	}

	public void setSellAllCarriers(Boolean sellAllCarriers) {
		this.sellAllCarriers = sellAllCarriers;
	}
}
