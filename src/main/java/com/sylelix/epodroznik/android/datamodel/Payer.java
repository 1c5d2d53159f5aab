/*
 * Serializable account payer holding personal, address, document, sending, company and
 * marketing-consent data, plus an id and a dirty flag. Data reaches it in three ways: fill
 * overwrites everything from another payer, the two fillMissing overloads fill only blank fields
 * from a payer or a holder, and fillInvoiceData replaces company data from an invoice.
 * isMissingRequiredData and isMissingInvoiceData check the personal and company sets, treating
 * whitespace as empty. Equality and hashing cover the id and all data fields but not the dirty
 * flag.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Objects;

/**
 * Payer of the user's account: personal data, document and company (invoice) data.
 */
public class Payer implements Serializable {

	private Long id;
	/**
	 * Not part of equals or hashCode, so a payer marked dirty still equals an unmarked copy with
	 * the same data.
	 */
	private boolean dirty;

	private String forename;
	private String surname;
	private String email;
	private String phone;
	private String street;
	private String buildingNumber;
	private String postalCode;
	private String cityName;
	private Long cityId;

	private EPTiDocType docType;
	private String identifyingDocValue;

	private EPTiSendingType defaultSendingType;
	private String defaultSendingAddres;

	private String companyName;
	private String companyStreet;
	private String companyBuildingNumber;
	private String companyPostalCode;
	private String companyCityName;
	private Long companyCityId;
	private String companyNip;

	private boolean marketingAgreement;

	public Payer() {
	}

	/**
	 * Delegates to fill, so a null source yields a payer with every field null or false.
	 */
	public Payer(Payer payer) {
		fill(payer);
	}

	/**
	 * Unlike Holder.fill, this also copies id and the dirty flag. It overwrites with null wherever
	 * the source is null.
	 */
	public void fill(Payer payer) {
		if (payer == null)
			return;

		this.id = payer.id;
		this.dirty = payer.dirty;
		this.forename = payer.forename;
		this.surname = payer.surname;
		this.email = payer.email;
		this.phone = payer.phone;
		this.street = payer.street;
		this.buildingNumber = payer.buildingNumber;
		this.postalCode = payer.postalCode;
		this.cityName = payer.cityName;
		this.cityId = payer.cityId;
		this.docType = payer.docType;
		this.identifyingDocValue = payer.identifyingDocValue;
		this.defaultSendingType = payer.defaultSendingType;
		this.defaultSendingAddres = payer.defaultSendingAddres;
		this.companyName = payer.companyName;
		this.companyStreet = payer.companyStreet;
		this.companyBuildingNumber = payer.companyBuildingNumber;
		this.companyPostalCode = payer.companyPostalCode;
		this.companyCityName = payer.companyCityName;
		this.companyCityId = payer.companyCityId;
		this.companyNip = payer.companyNip;
		this.marketingAgreement = payer.marketingAgreement;
	}

	/**
	 * Each string field is taken from the argument only when it is blank here, and cityId,
	 * companyCityId and defaultSendingType only when they are null, so non-empty values here
	 * always win. For example, forename " " against other forename "B" gives "B", while forename
	 * "A" stays "A". id, dirty and marketingAgreement are never touched.
	 */
	public void fillMissing(Payer payer) {
		if (payer == null)
			return;

		forename = isEmpty(forename) ? payer.forename : forename;
		surname = isEmpty(surname) ? payer.surname : surname;
		email = isEmpty(email) ? payer.email : email;
		phone = isEmpty(phone) ? payer.phone : phone;
		street = isEmpty(street) ? payer.street : street;
		buildingNumber = isEmpty(buildingNumber) ? payer.buildingNumber : buildingNumber;
		postalCode = isEmpty(postalCode) ? payer.postalCode : postalCode;
		cityName = isEmpty(cityName) ? payer.cityName : cityName;
		// cityId is a Long, so only null counts as missing; a value of 0 is kept.
		cityId = cityId == null ? payer.cityId : cityId;
		// Document type and value move as a pair, and only when this value is blank and the
		// other's is not. An existing value therefore never ends up with a foreign type, and the
		// type alone is never filled.
		if (isEmpty(identifyingDocValue) && !isEmpty(payer.identifyingDocValue)) {
			docType = payer.docType;
			identifyingDocValue = payer.identifyingDocValue;
		}
		defaultSendingType = defaultSendingType == null ? payer.defaultSendingType : defaultSendingType;
		defaultSendingAddres = isEmpty(defaultSendingAddres) ? payer.defaultSendingAddres : defaultSendingAddres;
		companyName = isEmpty(companyName) ? payer.companyName : companyName;
		companyStreet = isEmpty(companyStreet) ? payer.companyStreet : companyStreet;
		companyBuildingNumber = isEmpty(companyBuildingNumber) ? payer.companyBuildingNumber : companyBuildingNumber;
		companyPostalCode = isEmpty(companyPostalCode) ? payer.companyPostalCode : companyPostalCode;
		companyCityName = isEmpty(companyCityName) ? payer.companyCityName : companyCityName;
		companyCityId = companyCityId == null ? payer.companyCityId : companyCityId;
		companyNip = isEmpty(companyNip) ? payer.companyNip : companyNip;
	}

	/**
	 * Fills only blank personal and address fields from the holder, with the holder's contact
	 * phone feeding the phone field. City, company, sending and consent fields are left unchanged.
	 */
	public void fillMissing(Holder holder) {
		if (holder == null)
			return;

		forename = isEmpty(forename) ? holder.getForename() : forename;
		surname = isEmpty(surname) ? holder.getSurname() : surname;
		email = isEmpty(email) ? holder.getEmail() : email;
		phone = isEmpty(phone) ? holder.getContactPhone() : phone;
		street = isEmpty(street) ? holder.getStreet() : street;
		buildingNumber = isEmpty(buildingNumber) ? holder.getBuildingNumber() : buildingNumber;
		postalCode = isEmpty(postalCode) ? holder.getPostalCode() : postalCode;
		// Same pairing rule as for a payer: type and value are taken together, and only when the
		// holder's value is non-blank.
		if (isEmpty(identifyingDocValue) && !isEmpty(holder.getIdentifyingDocValue())) {
			docType = holder.getDocType();
			identifyingDocValue = holder.getIdentifyingDocValue();
		}
	}

	/**
	 * Overwrites the company fields unconditionally, even with null or blank invoice values.
	 * companyCityId is left as it is, and the invoice email and default flag are not used. A null
	 * invoice throws NullPointerException at the first getter.
	 */
	public void fillInvoiceData(Invoice invoice) {
		companyName = invoice.getName();
		companyStreet = invoice.getAddressStreet();
		companyBuildingNumber = invoice.getBuildingNumber();
		companyPostalCode = invoice.getPostalCode();
		companyCityName = invoice.getCityName();
		companyNip = invoice.getNip();
	}

	/**
	 * Only forename, surname and email are required; unlike Holder.isMissingData, no document is
	 * checked.
	 */
	public boolean isMissingRequiredData() {
		return isEmpty(forename) || isEmpty(surname) || isEmpty(email);
	}

	/**
	 * The NIP is not required here. Any blank among company name, street, building number, postal
	 * code and city marks invoice data as missing.
	 */
	public boolean isMissingInvoiceData() {
		return isEmpty(companyName) || isEmpty(companyStreet) || isEmpty(companyBuildingNumber)
				|| isEmpty(companyPostalCode) || isEmpty(companyCityName);
	}

	/**
	 * Null, "" and whitespace-only strings are empty.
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

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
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

	public String getDefaultSendingAddres() {
		return defaultSendingAddres;
	}

	public void setDefaultSendingAddres(String defaultSendingAddres) {
		this.defaultSendingAddres = defaultSendingAddres;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyStreet() {
		return companyStreet;
	}

	public void setCompanyStreet(String companyStreet) {
		this.companyStreet = companyStreet;
	}

	public String getCompanyBuildingNumber() {
		return companyBuildingNumber;
	}

	public void setCompanyBuildingNumber(String companyBuildingNumber) {
		this.companyBuildingNumber = companyBuildingNumber;
	}

	public String getCompanyPostalCode() {
		return companyPostalCode;
	}

	public void setCompanyPostalCode(String companyPostalCode) {
		this.companyPostalCode = companyPostalCode;
	}

	public String getCompanyCityName() {
		return companyCityName;
	}

	public void setCompanyCityName(String companyCityName) {
		this.companyCityName = companyCityName;
	}

	public Long getCompanyCityId() {
		return companyCityId;
	}

	public void setCompanyCityId(Long companyCityId) {
		this.companyCityId = companyCityId;
	}

	public String getCompanyNip() {
		return companyNip;
	}

	public void setCompanyNip(String companyNip) {
		this.companyNip = companyNip;
	}

	/**
	 * Stored as a primitive, so it is false until set, and fill copies it like any other field.
	 */
	public boolean getMarketingAgreement() {
		return marketingAgreement;
	}

	public void setMarketingAgreement(boolean marketingAgreement) {
		this.marketingAgreement = marketingAgreement;
	}

	/**
	 * Covers the id and every data field including marketingAgreement, but not dirty, in step with
	 * equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(id, forename, surname, email, phone, street, buildingNumber, postalCode, cityName, cityId,
				docType, identifyingDocValue, defaultSendingType, defaultSendingAddres, companyName, companyStreet,
				companyBuildingNumber, companyPostalCode, companyCityName, companyCityId, companyNip, marketingAgreement);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		final Payer other = (Payer) obj;
		// Enum fields are compared with ==, which is enough since enum constants are single
		// instances. dirty is absent from the comparison.
		return Objects.equals(id, other.id)
				&& Objects.equals(forename, other.forename)
				&& Objects.equals(surname, other.surname)
				&& Objects.equals(email, other.email)
				&& Objects.equals(phone, other.phone)
				&& Objects.equals(street, other.street)
				&& Objects.equals(buildingNumber, other.buildingNumber)
				&& Objects.equals(postalCode, other.postalCode)
				&& Objects.equals(cityName, other.cityName)
				&& Objects.equals(cityId, other.cityId)
				&& docType == other.docType
				&& Objects.equals(identifyingDocValue, other.identifyingDocValue)
				&& defaultSendingType == other.defaultSendingType
				&& Objects.equals(defaultSendingAddres, other.defaultSendingAddres)
				&& Objects.equals(companyName, other.companyName)
				&& Objects.equals(companyStreet, other.companyStreet)
				&& Objects.equals(companyBuildingNumber, other.companyBuildingNumber)
				&& Objects.equals(companyPostalCode, other.companyPostalCode)
				&& Objects.equals(companyCityName, other.companyCityName)
				&& Objects.equals(companyCityId, other.companyCityId)
				&& Objects.equals(companyNip, other.companyNip)
				&& marketingAgreement == other.marketingAgreement;
	}
}
