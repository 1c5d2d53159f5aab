/*
 * Mutable description of a stop: id, name, city id and city name, coordinates and the flags read
 * by isDepot and isDoor2Door. Every field has a plain getter and setter with no validation, and
 * this class does not keep cityId and cityName consistent with each other.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class Stop implements Serializable {

	private static final long serialVersionUID = -3350872440419365928L;

	private long id;
	private String name;
	private long cityId;
	private String cityName;
	private boolean depot;
	/**
	 * Plain doubles with no range check; an unset stop reads 0.0, 0.0.
	 */
	private double latitude;
	private double longitude;
	private boolean door2Door;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public boolean isDepot() {
		return depot;
	}

	public void setDepot(boolean depot) {
		this.depot = depot;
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

	public boolean isDoor2Door() {
		return door2Door;
	}

	public void setDoor2Door(boolean door2Door) {
		this.door2Door = door2Door;
	}
}
