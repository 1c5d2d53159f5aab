/*
 * A Serializable bean that holds a postal address as five independent strings, with a no-argument
 * constructor and accessors so serializers can create it and fill it field by field.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSAddress implements Serializable {

	private String street;

	private String buildingNumber;

	/**
	 * Kept apart from buildingNumber; nothing here joins or checks the fields, so any of them can
	 * be null.
	 */
	private String localNumber;

	private String postalCode;

	private String cityName;

	public PWSAddress() {

	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getBuildingNumber() {
		return buildingNumber;
	}

	public void setBuildingNumber(String buildingNumber) {
		this.buildingNumber = buildingNumber;
	}

	public String getLocalNumber() {
		return localNumber;
	}

	public void setLocalNumber(String localNumber) {
		this.localNumber = localNumber;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
