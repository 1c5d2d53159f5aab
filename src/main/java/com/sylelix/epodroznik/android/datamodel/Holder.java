/*
 * Serializable record of a ticket holder with contact, address, identity-document and default
 * sending data. The copy constructor and fill share one copying path: fill copies every field
 * except id and the default flag, and the constructor adds those two afterwards. This lets fill
 * overwrite a stored holder's data without changing its identity. The isMissing checks treat null
 * and whitespace-only strings as empty and combine into isMissingData. Equality and hashing cover
 * every field except the default flag.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Objects;

/**
 * Ticket holder (traveller) saved on the user's account.
 */
public class Holder implements Serializable {

	private Long id;
	private boolean isDefault;
	private Long defaultPeriodicCardId;

	private String forename;
	private String surname;
	private String email;
	private String contactPhone;
	private String street;
	private String buildingNumber;
	private String postalCode;

	private EPTiDocType docType;
	private String identifyingDocValue;

	private EPTiSendingType defaultSendingType;
	private String defaultSendingAddress;

	public Holder() {
	}

	public Holder(Holder holder) {
		if (holder == null)
			return;

		// Copies the data first and then the id and default flag. A null source returns early and
		// leaves a blank holder with all fields null and isDefault false.
		fill(holder);
		this.id = holder.id;
		this.isDefault = holder.isDefault;
	}

	/**
	 * A null source returns without touching any field. Otherwise fields are overwritten even
	 * where the source value is null, so filling from a sparse holder clears data here.
	 */
	public void fill(Holder holder) {
		if (holder == null)
			return;

		this.defaultPeriodicCardId = holder.defaultPeriodicCardId;
		this.forename = holder.forename;
		this.surname = holder.surname;
		this.email = holder.email;
		this.contactPhone = holder.contactPhone;
		this.street = holder.street;
		this.buildingNumber = holder.buildingNumber;
		this.postalCode = holder.postalCode;
		this.docType = holder.docType;
		this.identifyingDocValue = holder.identifyingDocValue;
		this.defaultSendingType = holder.defaultSendingType;
		this.defaultSendingAddress = holder.defaultSendingAddress;
	}

	/**
	 * Contact data counts as missing when forename, surname or email is null or blank. The phone
	 * is checked separately by isMissingPhone.
	 */
	public boolean isMissingContactData() {
		return isEmpty(forename) || isEmpty(surname) || isEmpty(email);
	}

	/**
	 * A document needs both a type and a non-blank value. For example, docType set with
	 * identifyingDocValue "  " still reports missing.
	 */
	public boolean isMissingDoc() {
		return docType == null || isEmpty(identifyingDocValue);
	}

	/**
	 * True if either the contact check or the document check fails. The phone is not part of this
	 * result.
	 */
	public boolean isMissingData() {
		return isMissingContactData() || isMissingDoc();
	}

	public boolean isMissingPhone() {
		return isEmpty(contactPhone);
	}

	/**
	 * Trims before measuring, so " " counts as empty just like null and "".
	 */
	private static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean getIsDeafult() {
		return isDefault;
	}

	/**
	 * Takes a boxed Boolean, so a null from the caller becomes false instead of failing on
	 * unboxing.
	 */
	public void setIsDeafult(Boolean isDefault) {
		this.isDefault = Boolean.TRUE.equals(isDefault);
	}

	public Long getDefaultPeriodicCardId() {
		return defaultPeriodicCardId;
	}

	public void setDefaultPeriodicCardId(Long defaultPeriodicCardId) {
		this.defaultPeriodicCardId = defaultPeriodicCardId;
	}

	public String getForename() {
		return forename;
	}

	public void setForename(String forename) {
		this.forename = forename;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	/**
	 * Writes the same field as setContactPhone.
	 */
	public void setPhone(String phone) {
		this.contactPhone = phone;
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

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public EPTiDocType getDocType() {
		return docType;
	}

	public void setDocType(EPTiDocType docType) {
		this.docType = docType;
	}

	public String getIdentifyingDocValue() {
		return identifyingDocValue;
	}

	public void setIdentifyingDocValue(String identifyingDocValue) {
		this.identifyingDocValue = identifyingDocValue;
	}

	public EPTiSendingType getDefaultSendingType() {
		return defaultSendingType;
	}

	public void setDefaultSendingType(EPTiSendingType defaultSendingType) {
		this.defaultSendingType = defaultSendingType;
	}

	public String getDefaultSendingAddress() {
		return defaultSendingAddress;
	}

	public void setDefaultSendingAddress(String defaultSendingAddress) {
		this.defaultSendingAddress = defaultSendingAddress;
	}

	/**
	 * Leaves out isDefault, in step with equals, so two holders that differ only in the default
	 * flag hash alike.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(id, defaultPeriodicCardId, forename, surname, email, contactPhone, street,
				buildingNumber, postalCode, docType, identifyingDocValue, defaultSendingType, defaultSendingAddress);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		final Holder other = (Holder) obj;
		// Enum fields are compared with ==, which works because each enum constant is a single
		// instance.
		return Objects.equals(id, other.id)
				&& Objects.equals(defaultPeriodicCardId, other.defaultPeriodicCardId)
				&& Objects.equals(forename, other.forename)
				&& Objects.equals(surname, other.surname)
				&& Objects.equals(email, other.email)
				&& Objects.equals(contactPhone, other.contactPhone)
				&& Objects.equals(street, other.street)
				&& Objects.equals(buildingNumber, other.buildingNumber)
				&& Objects.equals(postalCode, other.postalCode)
				&& docType == other.docType
				&& Objects.equals(identifyingDocValue, other.identifyingDocValue)
				&& defaultSendingType == other.defaultSendingType
				&& Objects.equals(defaultSendingAddress, other.defaultSendingAddress);
	}
}
