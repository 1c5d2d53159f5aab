/*
 * Pairs a Place with its PlaceCancelData; both start null and are set separately, and nothing here
 * checks that they belong together.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

import com.sylelix.epodroznik.android.datamodel.tickets.cancel.PlaceCancelData;

public class PlaceToCancel implements Serializable {

	private static final long serialVersionUID = -7757062432651284069L;

	private Place place;
	private PlaceCancelData cancelData;

	public Place getPlace() {
		return place;
	}

	public void setPlace(Place place) {
		this.place = place;
	}

	public PlaceCancelData getCancelData() {
		return cancelData;
	}

	public void setCancelData(PlaceCancelData cancelData) {
		this.cancelData = cancelData;
	}
}
