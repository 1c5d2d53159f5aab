/*
 * A Serializable response holding an array of boxed Booleans, so each entry can be true, false or
 * null; the getter returns the stored array itself, not a copy.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSPlaceExistsResponse implements Serializable {

	private Boolean[] placesExists;

	public PWSPlaceExistsResponse() {
	}

	public Boolean[] getPlacesExists() {
		return placesExists;
	}

	public void setPlacesExists(Boolean[] placesExists) {
		this.placesExists = placesExists;
	}
}
