package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

/**
 * Identical places of a ticket, grouped: the place and how many of them there are.
 */
public class MultipledPlace implements Serializable {

	private int multipler;
	private IPlace place;

	public MultipledPlace(int multipler, IPlace place) {
		this.multipler = multipler;
		this.place = place;
	}

	public int getMultipler() {
		return multipler;
	}

	public IPlace getPlace() {
		return place;
	}
}
