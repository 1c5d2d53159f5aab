/*
 * A Serializable pair of primitive double coordinates; both default to 0.0 and no range is
 * checked, so any double is accepted.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSGeoLocation implements Serializable {

	private double latitude;
	private double longitude;

	public PWSGeoLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
