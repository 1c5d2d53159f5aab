/*
 * Serializable wrapper around one list of place order group entries, stored and returned by
 * reference and null until set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;

public class PWSTiTicketOrderGroupData implements Serializable {
		
	private static final long serialVersionUID 										= 1743140526222683865L;
	private PListImpl<PWSTiPlaceOrderGroupData> 	placeGroups;

	public PListImpl<PWSTiPlaceOrderGroupData> getPlaceGroups() {
		return placeGroups;
	}

	public void setPlaceGroups(PListImpl<PWSTiPlaceOrderGroupData> placeGroups) {
		this.placeGroups = placeGroups;
	}
}
