/*
 * A Serializable bean for a stop: its own id and name, its city's id and name, and a depot flag.
 * cityId and cityName are plain copied values, not a reference to a city bean, so nothing keeps
 * them in step; unset numbers read 0 and the flag reads false.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSFullyQualifiedStop implements Serializable {

	private long id;
	private String name;
	private long cityId;
	private String cityName;
	private boolean depot;

	public PWSFullyQualifiedStop() {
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
}
