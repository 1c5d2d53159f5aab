package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

/**
 * Identical ordered places: the place order and how many of them are ordered.
 */
public class MultipledPlaceOrder implements Serializable {

	private int multipler;
	private PlaceOrder place;

	public MultipledPlaceOrder(int multipler, PlaceOrder place) {
		this.multipler = multipler;
		this.place = place;
	}

	public int getMultipler() {
		return multipler;
	}

	public void setMultipler(int multipler) {
		this.multipler = multipler;
	}

	public PlaceOrder getPlace() {
		return place;
	}
}
