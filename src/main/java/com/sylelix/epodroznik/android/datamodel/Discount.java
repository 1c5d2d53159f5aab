/*
 * A PriceDiscount that adds a travel group id, null until set, and two boolean flags, isNoDiscount
 * and fakeTravelGroupId, both false until set. The class only stores these values and has no
 * behaviour of its own.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class Discount extends PriceDiscount implements Serializable {

	private static final long serialVersionUID = -9081039465572511792L;
	
	private Long travelGroupId;
	private boolean isNoDiscount = false;
	private boolean fakeTravelGroupId;

	public Long getTravelGroupId() {
		return travelGroupId;
	}

	public void setTravelGroupId(Long travelGroupId) {
		this.travelGroupId = travelGroupId;
	}

	public boolean isNoDiscount() {
		return isNoDiscount;
	}

	public void setNoDiscount(boolean isNoDiscount) {
		this.isNoDiscount = isNoDiscount;
	}

	public boolean isFakeTravelGroupId() {
		return fakeTravelGroupId;
	}

	public void setFakeTravelGroupId(boolean isFake) {
		this.fakeTravelGroupId = isFake;
	}
}
