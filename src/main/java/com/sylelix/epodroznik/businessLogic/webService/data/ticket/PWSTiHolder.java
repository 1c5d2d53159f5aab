/*
 * Describes a stored ticket holder: an id, a default flag, a default periodic card id, nested
 * PWSTiHolderForTicket data, contact and address fields, and a default sending type with a sending
 * address. Name and document data live in the nested holderData object, so this class adds
 * contact, address and default-sending settings around it. Every field is a plain property with no
 * derivation or validation.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;

public class PWSTiHolder implements Serializable {

	private Long id;
	/**
	 * Boolean wrapper named isDefault, which gives the accessors getIsDefault and setIsDefault; it
	 * can be null as well as true or false.
	 */
	private Boolean isDefault;
	private Long defaultPeriodicCardId;
	private PWSTiHolderForTicket holderData;
	private String email;
	private String phone;
	private String postalCode;
	private String street;
	private String buildingNumber;
	/**
	 * Type and address are separate fields; the bean does not check that defaultSendingAddress
	 * matches defaultSendingType.
	 */
	private PWSEnumParam defaultSendingType;
	private String defaultSendingAddress;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Long getDefaultPeriodicCardId() {
		return defaultPeriodicCardId;
	}

	public void setDefaultPeriodicCardId(Long defaultPeriodicCardId) {
		this.defaultPeriodicCardId = defaultPeriodicCardId;
	}

	public PWSTiHolderForTicket getHolderData() {
		return holderData;
	}

	public void setHolderData(PWSTiHolderForTicket holderData) {
		this.holderData = holderData;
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

	public PWSEnumParam getDefaultSendingType() {
		return defaultSendingType;
	}

	public void setDefaultSendingType(PWSEnumParam defaultSendingType) {
		this.defaultSendingType = defaultSendingType;
	}

	public String getDefaultSendingAddress() {
		return defaultSendingAddress;
	}

	public void setDefaultSendingAddress(String defaultSendingAddress) {
		this.defaultSendingAddress = defaultSendingAddress;
	}
}
