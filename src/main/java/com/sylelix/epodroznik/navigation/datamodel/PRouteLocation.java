/*
 * A location held as two doubles, set through the two-argument constructor or the setters; the
 * no-argument constructor leaves both at 0.0.
 */
package com.sylelix.epodroznik.navigation.datamodel;

import java.io.Serializable;

/**
 * Geographic location (decimal degrees) of a route point or of the user.
 */
public class PRouteLocation implements Serializable {

	/**
	 * The explicit id keeps the serialized form stable when the class changes; bump it when a
	 * change must break compatibility with stored data.
	 */
	private static final long	serialVersionUID	= 1L;

	private double				latitude;
	private double				longitude;

	public PRouteLocation() {
	}

	public PRouteLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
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
