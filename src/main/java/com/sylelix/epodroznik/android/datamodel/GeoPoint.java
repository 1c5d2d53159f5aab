/*
 * Fixed latitude/longitude pair: both coordinates are set in the constructor and there are no
 * setters, so a point never changes after creation.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class GeoPoint implements Serializable {

	private double latitude;
	private double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
