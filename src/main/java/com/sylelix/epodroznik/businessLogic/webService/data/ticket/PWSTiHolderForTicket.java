/*
 * Carries the person data put on a ticket: a PWSTiDocType with the identifying document value, a
 * forename, a surname and a contact phone. The document type is a nested object, and each string
 * is stored as given.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTiHolderForTicket implements Serializable {

	/**
	 * Stored by reference, so changes made to the same PWSTiDocType after setDocType show through
	 * getDocType.
	 */
	private PWSTiDocType docType;
	private String identifyingDocValue;
	private String forename;
	private String surname;
	private String contactPhone;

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

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
}
