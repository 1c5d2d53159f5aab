/*
 * Describes one stop on a timed route: an id, arrival and departure times, the stop name, and the
 * names of its city, commune, district, province and country.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;
import java.util.Date;

public class PWSTiStopInTime implements Serializable {

	private Long id;
	/**
	 * Date is mutable and the setters keep the given reference, so altering that Date later also
	 * changes what the getters return.
	 */
	private Date arrivalTime;
	private Date departureTime;
	/**
	 * Place names are plain strings with no ids; each level can be set or left null on its own.
	 */
	private String stopName;
	private String cityName;
	private String communeName;
	private String districtName;
	private String provinceName;
	private String countryName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(Date arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public Date getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(Date departureTime) {
		this.departureTime = departureTime;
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

	public String getCommuneName() {
		return communeName;
	}

	public void setCommuneName(String communeName) {
		this.communeName = communeName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
