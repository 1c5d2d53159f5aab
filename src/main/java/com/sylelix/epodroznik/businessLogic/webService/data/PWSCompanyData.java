/*
 * A Serializable bean with a company's name, nip, a structured PWSAddress and a separate
 * invoice-sending address.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSCompanyData implements Serializable {

	private String name;
	private String nip;
	private PWSAddress address;
	/**
	 * Unlike address, this is a single plain string, so nothing splits it into PWSAddress fields.
	 */
	private String invoiceSendingAddress;

	public PWSCompanyData() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public PWSAddress getAddress() {
		return address;
	}

	public void setAddress(PWSAddress address) {
		this.address = address;
	}

	public String getInvoiceSendingAddress() {
		return invoiceSendingAddress;
	}

	public void setInvoiceSendingAddress(String invoiceSendingAddress) {
		this.invoiceSendingAddress = invoiceSendingAddress;
	}
}
