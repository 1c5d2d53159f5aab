/*
 * Address suggestion made of street, building and local numbers, postal code and city name. Its
 * type is always ADDRESS, and getName reports the street alone.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

public class Address extends Suggestion {

	private static final long serialVersionUID = -3190765327184306533L;

	private String street;

	private String buildingNumber;

	private String localNumber;

	private String postalCode;

	private String cityName;

	public Address() {
	}

	public Address(Address other) {
		// super(other) copies the Suggestion fields first; the five strings are then shared by
		// reference, which cannot expose changes because String is immutable.
		super(other);
		street = other.street;
		buildingNumber = other.buildingNumber;
		localNumber = other.localNumber;
		postalCode = other.postalCode;
		cityName = other.cityName;
	}

	@Override
	public String getName() {
		// Neither numbers nor city are included, e.g. street set with buildingNumber "12" still
		// gives only the street.
		return street;
	}

	@Override
	public ESugesstionType getType() {
		return ESugesstionType.ADDRESS;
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
