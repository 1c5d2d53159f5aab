/*
 * Holds a single PListImpl of Long values by reference, null until set, and does not implement
 * Serializable.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiTicketOrderTravelGroupData {
	private PListImpl<Long>	 placesTravelGroupsList;

	public PListImpl<Long> getPlacesTravelGroupsList() {
		return placesTravelGroupsList;
	}

	public void setPlacesTravelGroupsList(PListImpl<Long> placesTravelGroupsList) {
		this.placesTravelGroupsList = placesTravelGroupsList;
	}

}
