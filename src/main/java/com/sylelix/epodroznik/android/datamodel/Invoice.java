/*
 * Serializable invoice data with a copy constructor, completeness checks and a subset comparison.
 * isMissingRequiredData needs name, street, building number, postal code, city and email, and
 * isMissingCompanyData additionally needs the NIP. equalsOrLessData asks whether this invoice
 * holds no data beyond another one. Blank strings count as empty everywhere, and the default flag
 * is left out of equals and hashCode.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Objects;

/**
 * Invoice data (buyer's name, address, e-mail and NIP) saved on the device.
 */
public class Invoice implements Serializable {

	private String name;
	private String addressStreet;
	private String buildingNumber;
	private String postalCode;
	private String cityName;
	private String email;
	private String nip;
	private boolean isDefault;

	public Invoice() {
	}

	/**
	 * A null source leaves every field null and isDefault false. Otherwise all eight fields are
	 * copied, including the default flag.
	 */
	public Invoice(Invoice invoice) {
		if (invoice == null)
			return;

		this.name = invoice.name;
		this.addressStreet = invoice.addressStreet;
		this.buildingNumber = invoice.buildingNumber;
		this.postalCode = invoice.postalCode;
		this.cityName = invoice.cityName;
		this.email = invoice.email;
		this.nip = invoice.nip;
		this.isDefault = invoice.isDefault;
	}

	public boolean isMissingRequiredData() {
		return isEmpty(name) || isEmpty(addressStreet) || isEmpty(buildingNumber) || isEmpty(postalCode)
				|| isEmpty(cityName) || isEmpty(email);
	}

	public boolean isMissingCompanyData() {
		return isMissingRequiredData() || isEmpty(nip);
	}

	/**
	 * True when each non-empty field of this invoice equals the matching field of the argument,
	 * while empty fields here match anything. For example, this {name "A"} against {name "A",
	 * cityName "B"} gives true, and the reverse gives false because cityName "B" has no match. A
	 * null argument gives false, and isDefault is ignored.
	 */
	public boolean equalsOrLessData(Invoice invoice) {
		if (invoice == null)
			return false;

		return equalOrEmpty(name, invoice.name)
				&& equalOrEmpty(addressStreet, invoice.addressStreet)
				&& equalOrEmpty(buildingNumber, invoice.buildingNumber)
				&& equalOrEmpty(postalCode, invoice.postalCode)
				&& equalOrEmpty(cityName, invoice.cityName)
				&& equalOrEmpty(email, invoice.email)
				&& equalOrEmpty(nip, invoice.nip);
	}

	/**
	 * The comparison is exact after the emptiness check: "A " against "A" is false, since only the
	 * emptiness test trims.
	 */
	private static boolean equalOrEmpty(String value, String otherValue) {
		return isEmpty(value) || value.equals(otherValue);
	}

	/**
	 * Null, "" and whitespace-only values are all empty.
	 */
	private static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddressStreet() {
		return addressStreet;
	}

	public void setAddressStreet(String addressStreet) {
		this.addressStreet = addressStreet;
	}

	public String getBuildingNumber() {
		return buildingNumber;
	}

	public void setBuildingNumber(String buildingNumber) {
		this.buildingNumber = buildingNumber;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Uses the same seven fields as equals; isDefault is excluded from both.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(name, addressStreet, buildingNumber, postalCode, cityName, email, nip);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		final Invoice other = (Invoice) obj;
		return Objects.equals(name, other.name)
				&& Objects.equals(addressStreet, other.addressStreet)
				&& Objects.equals(buildingNumber, other.buildingNumber)
				&& Objects.equals(postalCode, other.postalCode)
				&& Objects.equals(cityName, other.cityName)
				&& Objects.equals(email, other.email)
				&& Objects.equals(nip, other.nip);
	}
}
