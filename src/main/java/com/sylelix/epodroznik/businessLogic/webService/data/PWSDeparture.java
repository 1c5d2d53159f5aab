/*
 * A Serializable bean describing a departure: a city, the cities passed through, and the timed
 * stops, with each list a PListImpl that stays null until set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSDeparture implements Serializable {

	private PWSFullyQualifiedCity city;
	/**
	 * The getters return the stored lists themselves, so adding to them changes this bean.
	 */
	private PListImpl<PWSFullyQualifiedCity> throughCities;
	private PListImpl<PWSStopInTimeForTimeTable> stopsInTime;

	public PWSDeparture() {
	}

	public PWSFullyQualifiedCity getCity() {
		return city;
	}

	public void setCity(PWSFullyQualifiedCity city) {
		this.city = city;
	}

	public PListImpl<PWSFullyQualifiedCity> getThroughCities() {
		return throughCities;
	}

	public void setThroughCities(PListImpl<PWSFullyQualifiedCity> throughCities) {
		this.throughCities = throughCities;
	}

	public PListImpl<PWSStopInTimeForTimeTable> getStopsInTime() {
		return stopsInTime;
	}

	public void setStopsInTime(PListImpl<PWSStopInTimeForTimeTable> stopsInTime) {
		this.stopsInTime = stopsInTime;
	}
}
