/*
 * Holds the full payer record for a ticket purchase. It covers personal identity with a document
 * type and value, contact data, and a private address. A separate company block has its own city
 * id, name, street, building number, postal code and companyNip. A marketing agreement flag and
 * default sending settings complete it. Every member is a field with a getter and setter, so
 * nothing is computed or checked, and callers fill whichever parts apply. Wrapper types let unset
 * ids and flags read back as null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;

public class PWSTiPayer implements Serializable {

	private Long id;
	/**
	 * The private address uses cityId and cityName, while the company address has only
	 * companyCityId, with no company city name field.
	 */
	private Long cityId;
	private String cityName;
	private Long companyCityId;
	private PWSEnumParam defaultSendingType;
	/**
	 * The field is spelled defaultSendingAddres, so its accessors are getDefaultSendingAddres and
	 * setDefaultSendingAddres, unlike getDefaultSendingAddress in PWSTiHolder.
	 */
	private String defaultSendingAddres;
	private String forename;
	private String surname;
	/**
	 * Uses the same PWSTiDocType as PWSTiHolderForTicket, but here docType, identifyingDocValue,
	 * forename and surname sit directly on the payer instead of in a nested object.
	 */
	private PWSTiDocType docType;
	private String identifyingDocValue;
	private String email;
	private String phone;
	private String postalCode;
	private String street;
	private String buildingNumber;
	/**
	 * The company fields are independent of the private address fields; the bean does not require
	 * either block to be complete.
	 */
	private String companyName;
	private String companyStreet;
	private String companyBuildingNumber;
	private String companyPostalCode;
	private String companyNip;
	/**
	 * Boolean wrapper, so the agreement can be true, false, or null when never set; callers that
	 * unbox it must handle null.
	 */
	private Boolean marketingAgreement;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public Long getCompanyCityId() {
		return companyCityId;
	}

	public void setCompanyCityId(Long companyCityId) {
		this.companyCityId = companyCityId;
	}

	public PWSEnumParam getDefaultSendingType() {
		return defaultSendingType;
	}

	public void setDefaultSendingType(PWSEnumParam defaultSendingType) {
		this.defaultSendingType = defaultSendingType;
	}

	public String getDefaultSendingAddres() {
		return defaultSendingAddres;
	}

	public void setDefaultSendingAddres(String defaultSendingAddres) {
		this.defaultSendingAddres = defaultSendingAddres;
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

	public PWSTiDocType getDocType() {
		return docType;
	}

	public void setDocType(PWSTiDocType docType) {
		this.docType = docType;
	}

	public String getIdentifyingDocValue() {
		return identifyingDocValue;
	}

	public void setIdentifyingDocValue(String identifyingDocValue) {
		this.identifyingDocValue = identifyingDocValue;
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

	public String getCompanyNip() {
		return companyNip;
	}

	public void setCompanyNip(String companyNip) {
		this.companyNip = companyNip;
	}

	public Boolean getMarketingAgreement() {
		return marketingAgreement;
	}

	public void setMarketingAgreement(Boolean marketingAgreement) {
		this.marketingAgreement = marketingAgreement;
	}
}
