/*
 * Mutable record of a stop on a route at a moment: route id, stop and city names, and two Date
 * values, one read by getTime and one by getArrivalTime. Fields start as 0 or null and are set one
 * by one; TiStopInTime extends it with regional names.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;

public class SimpleStopInTime implements Serializable {

	private static final long serialVersionUID = 5871043263574720132L;

	private long routeId;
	private Date time;
	private Date arrivalTime;
	private String stopName;
	private String cityName;

	public long getRouteId() {
		return routeId;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Date getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(Date arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getStopName() {
		return stopName;
	}

	public void setStopName(String stopName) {
		this.stopName = stopName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
