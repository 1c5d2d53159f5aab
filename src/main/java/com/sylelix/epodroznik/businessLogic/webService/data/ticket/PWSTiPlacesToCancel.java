/*
 * Wraps a list of place ids; the setter stores the given list reference itself, and the getter
 * returns that same list.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;
import java.util.List;

public class PWSTiPlacesToCancel implements Serializable {

	private List<Long> placesIds;

	public List<Long> getPlacesIds() {
		return placesIds;
	}

	public void setPlacesIds(List<Long> placesIds) {
		this.placesIds = placesIds;
	}
}
