/*
 * Holds the contact details and descriptions shown for a carrier: id and name, email, website,
 * fax, phone, company and timetable-source descriptions, address and the carrier object. It is
 * Serializable and has an empty constructor plus a copy constructor. Every other member is a plain
 * getter or setter without checks, so any field may be null.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.datamodel.suggestions.Address;

import java.io.Serializable;

/**
 * Carrier's business card (contact data and description).
 */
public class CarrierCard implements Serializable {

	/**
	 * carrierId and carrierName are stored next to carrier, and nothing here keeps them in step
	 * with the carrier's own id and name.
	 */
	private long carrierId;
	private String carrierName;
	private String email;
	private String www;
	private String fax;
	private String phone;
	private String companyDescription;
	private String timetableSourceDescription;
	private Address address;
	private Carrier carrier;

	public CarrierCard() {
	}

	/**
	 * Copies every field by reference. The strings cannot change, but address and carrier are
	 * shared, so changes made to them through the copy show up in the original. A null card throws
	 * NullPointerException.
	 */
	public CarrierCard(CarrierCard card) {
		this.carrierId = card.carrierId;
		this.carrierName = card.carrierName;
		this.email = card.email;
		this.www = card.www;
		this.fax = card.fax;
		this.phone = card.phone;
		this.companyDescription = card.companyDescription;
		this.timetableSourceDescription = card.timetableSourceDescription;
		this.address = card.address;
		this.carrier = card.carrier;
	}

	public long getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(long carrierId) {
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

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Carrier getCarrier() {
		return carrier;
	}

	public void setCarrier(Carrier carrier) {
		this.carrier = carrier;
	}
}
