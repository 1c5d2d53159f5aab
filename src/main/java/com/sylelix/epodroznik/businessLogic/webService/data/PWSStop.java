/*
 * Describes one stop as a serializable bean: a numeric id, a name, the owning city id and name, a
 * depot flag, coordinates, an optional door2Door flag and an optional stop group id. Primitive
 * fields default to 0 or false when unset, while the wrapper fields stay null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSStop implements Serializable {

	private long id;
	private String name;
	private long cityId;
	private String cityName;
	private boolean depot;
	private double latitude;
	private double longitude;
	/**
	 * Boolean wrapper, so three states are possible: true, false, and null when never set.
	 */
	private Boolean door2Door;
	/**
	 * Long wrapper, so it is null when no group id was set, unlike cityId, which always holds a
	 * number.
	 */
	private Long stopGroupId;

	public PWSStop() {
	}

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

	public Boolean getDoor2Door() {
		return door2Door;
	}

	public void setDoor2Door(Boolean door2Door) {
		this.door2Door = door2Door;
	}

	public Long getStopGroupId() {
		return stopGroupId;
	}

	public void setStopGroupId(Long stopGroupId) {
		this.stopGroupId = stopGroupId;
	}
}
