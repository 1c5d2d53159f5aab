/*
 * A Serializable bean for a carrier's contact card: identifier and name, contact channels, two
 * free-text descriptions and a nested PWSAddress. Every field starts null and is set only through
 * setters, with no checks or formatting.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSCard implements Serializable {

	/**
	 * A boxed Long, so an unset identifier stays null instead of reading zero.
	 */
	private Long carrierId;
	private String carrierName;
	private String email;
	/**
	 * A plain string; nothing here checks that it forms a valid web address.
	 */
	private String www;
	private String fax;
	private String phone;
	private String companyDescription;
	private String timetableSourceDescription;
	/**
	 * The address object itself is stored, and getAddress returns that same instance, so changing
	 * it also changes this card.
	 */
	private PWSAddress address;

	public PWSCard() {
	}

	public Long getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(Long carrierId) {
		this.carrierId = carrierId;
	}

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWww() {
		return www;
	}

	public void setWww(String www) {
		this.www = www;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCompanyDescription() {
		return companyDescription;
	}

	public void setCompanyDescription(String companyDescription) {
		this.companyDescription = companyDescription;
	}

	public String getTimetableSourceDescription() {
		return timetableSourceDescription;
	}

	public void setTimetableSourceDescription(String timetableSourceDescription) {
		this.timetableSourceDescription = timetableSourceDescription;
	}

	public PWSAddress getAddress() {
		return address;
	}

	public void setAddress(PWSAddress address) {
		this.address = address;
	}
}
