/*
 * Stores customer data as a serializable bean: a payer id, a city id, a name, and a postal address
 * split into postal code, street and building number.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTiCustomerData implements Serializable {

	/**
	 * Long wrappers, so payerId and cityId are null when unset rather than zero; the city is kept
	 * only as an id, with no city name here.
	 */
	private Long payerId;
	private Long cityId;
	private String name;
	private String postalCode;
	private String street;
	private String buildingNumber;

	public Long getPayerId() {
		return payerId;
	}

	public void setPayerId(Long payerId) {
		this.payerId = payerId;
	}

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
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
}
