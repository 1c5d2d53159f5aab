/*
 * Holds a postal address together with a person's forename and surname, as a Serializable value
 * compared field by field. A name can come in as one string, which setName splits with a
 * NameSplitter, or as separate forename and surname; getName joins them back only when both parts
 * are present. The copy constructor, fill, equals and hashCode all work on the same six fields
 * (forename, surname, street, building number, postal code, city name), so cityId is never copied,
 * compared or hashed.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.validation.NameSplitter;

import java.io.Serializable;

/**
 * 
 * 
 * Klasa przechowujaca adres
 * 
 * 
 */
public class Address implements Serializable {

	private String forename;

	private String surname;

	private String addressStreet;

	private String buildingNumber;

	/*
	 * city id field is deprecated; cityName is used instead
	 */
	@Deprecated
	private Long cityId;

	private String cityName;

	private String postalCode;

	/**
	 * Transient, so it is null after deserialization; setName recreates it before splitting.
	 */
	private transient NameSplitter nameSplitter = new NameSplitter();

	/**
	 * Goes through setName, so forename and surname come from the splitter; a null name leaves
	 * both null.
	 */
	public Address(final String name, final String addressStreet,
			final String buildingNumber, final String postalCode,
			final String cityName) {
		this.setName(name);
		this.addressStreet = addressStreet;
		this.buildingNumber = buildingNumber;
		this.postalCode = postalCode;
		this.cityName = cityName;
	}

	public Address(final String forename, final String surname,
			final String addressStreet, final String buildingNumber,
			final String postalCode, final String cityName) {
		super();
		this.forename = forename;
		this.surname = surname;
		this.addressStreet = addressStreet;
		this.buildingNumber = buildingNumber;
		this.postalCode = postalCode;
		this.cityName = cityName;
	}

	/**
	 * Reads the other address through its getters; a null argument throws NullPointerException.
	 */
	public Address(final Address address) {
		this(address.getForename(), address.getSurname(),
				address.getAddressStreet(), address.getAddressBuildingNumber(),
				address.getPostalCode(), address.getCityName());
	}

	public Address() {
	}

	/**
	 * Overwrites the six fields with those of the given address; a null argument leaves this
	 * object unchanged.
	 */
	public void fill(Address address) {
		if (address == null)
			return;

		this.forename = address.forename;
		this.surname = address.surname;
		this.addressStreet = address.addressStreet;
		this.buildingNumber = address.buildingNumber;
		this.postalCode = address.postalCode;
		this.cityName = address.cityName;
	}

	/**
	 * Both parts are needed: forename "A" with surname "B" gives "A B", while either part being
	 * null gives null rather than a half name.
	 */
	public String getName() {
		if (forename != null && surname != null)
			return forename + " " + surname;
		else
			return null;
	}

	/**
	 * Splits the same name twice and takes element 0 as forename and element 1 as surname, so the
	 * splitter must return at least two elements.
	 */
	public void setName(String name) {
		if (name != null) {
			if (nameSplitter == null)
				nameSplitter = new NameSplitter();
			forename = nameSplitter.split(name)[0];
			surname = nameSplitter.split(name)[1];
		} else {
			forename = null;
			surname = null;
		}
	}

	public String getForename() {
		return forename;
	}

	public String getSurname() {
		return surname;
	}

	public String getAddressStreet() {
		return addressStreet;
	}

	public void setAddressStreet(final String addressStreet) {
		this.addressStreet = addressStreet;
	}

	public String getAddressBuildingNumber() {
		return buildingNumber;
	}

	public void setAddressBuildingNumber(final String addressBuildingNumber) {
		this.buildingNumber = addressBuildingNumber;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(final String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(final String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Mixes the same six fields as equals with multiplier 31, a null field counting as 0, so equal
	 * addresses always hash equally.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((addressStreet == null) ? 0 : addressStreet.hashCode());
		result = prime * result
				+ ((buildingNumber == null) ? 0 : buildingNumber.hashCode());
		result = prime * result
				+ ((cityName == null) ? 0 : cityName.hashCode());
		result = prime * result
				+ ((forename == null) ? 0 : forename.hashCode());
		result = prime * result
				+ ((postalCode == null) ? 0 : postalCode.hashCode());
		result = prime * result + ((surname == null) ? 0 : surname.hashCode());
		return result;
	}

	/**
	 * The getClass comparison means an instance of a subclass never equals a plain Address; each
	 * field is compared null-safely, two nulls counting as equal.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;

		if (getClass() != obj.getClass())
			return false;

		final Address other = (Address) obj;
		if (addressStreet == null) {
			if (other.addressStreet != null)
				return false;
		} else if (!addressStreet.equals(other.addressStreet))
			return false;

		if (buildingNumber == null) {
			if (other.buildingNumber != null)
				return false;
		} else if (!buildingNumber.equals(other.buildingNumber))
			return false;

		if (cityName == null) {
			if (other.cityName != null)
				return false;
		} else if (!cityName.equals(other.cityName))
			return false;

		if (forename == null) {
			if (other.forename != null)
				return false;
		} else if (!forename.equals(other.forename))
			return false;

		if (postalCode == null) {
			if (other.postalCode != null)
				return false;
		} else if (!postalCode.equals(other.postalCode))
			return false;

		if (surname == null) {
			if (other.surname != null)
				return false;
		} else if (!surname.equals(other.surname))
			return false;

		return true;
	}
}
