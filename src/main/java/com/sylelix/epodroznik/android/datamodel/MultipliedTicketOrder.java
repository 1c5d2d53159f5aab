/*
 * Serializable pairing of a tariff with a multiplied place order and the number of the stick it
 * applies to. Only the tariff can be replaced after construction; the place order and stick number
 * stay fixed.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

/**
 * Ticket being defined for a stick: its tariff and its (multiplied) place.
 */
public class MultipliedTicketOrder implements Serializable {

	private Tariff tariff;
	private MultipledPlaceOrder multipliedPlace;
	private int stickNumber;

	public MultipliedTicketOrder(Tariff tariff, MultipledPlaceOrder multipliedPlace, int stickNumber) {
		this.tariff = tariff;
		this.multipliedPlace = multipliedPlace;
		this.stickNumber = stickNumber;
	}

	public Tariff getTariff() {
		return tariff;
	}

	public void setTariff(Tariff tariff) {
		this.tariff = tariff;
	}

	public MultipledPlaceOrder getMultipliedPlace() {
		return multipliedPlace;
	}

	public int getStickNumber() {
		return stickNumber;
	}
}
