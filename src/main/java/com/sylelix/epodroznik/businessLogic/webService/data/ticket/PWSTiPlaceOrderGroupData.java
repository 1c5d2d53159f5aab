/*
 * Describes a group of ordered places that share one tariff and one discount, plus how many places
 * the group holds; it is a mutable Serializable bean with no logic.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartDiscount;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartTariff;

import java.io.Serializable;

/**
 * Dane grupy miejsc w zamówieniu o wspólnym cenniku i rabacie.
 */
public class PWSTiPlaceOrderGroupData implements Serializable {

	/**
	 * Fixed serialization version id; changing it breaks deserializing earlier stored instances.
	 */
	private static final long serialVersionUID = -56914760225715780L;
	
	private PWSCartTariff tariff;
	private PWSCartDiscount discount;
	/** Liczba miejsc w grupie */
	private Integer numberOfPlaces;

	/** Cennik */
	public PWSCartTariff getTariff() {
		return tariff;
	}
	public void setTariff(PWSCartTariff tariff) {
		this.tariff = tariff;
	}
	
	/** Rabat */
	public PWSCartDiscount getDiscount() {
		return discount;
	}
	public void setDiscount(PWSCartDiscount discount) {
		this.discount = discount;
	}
	/** See {@link #numberOfPlaces} */
	public Integer getNumberOfPlaces() {
		// Boxed Integer, so null means unset; nothing here stops a zero or negative count.
		return numberOfPlaces;
	}
	public void setNumberOfPlaces(Integer numberOfPlaces) {
		this.numberOfPlaces = numberOfPlaces;
	}
}
