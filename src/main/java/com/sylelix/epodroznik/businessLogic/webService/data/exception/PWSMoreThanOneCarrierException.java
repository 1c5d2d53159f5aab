/*
 * Checked exception created with a default payload whose name is its class name, so getData is
 * non-null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSMoreThanOneCarrierException extends Exception {

	private PWSMoreThanOneCarrierFaultData data = new PWSMoreThanOneCarrierFaultData();

	public PWSMoreThanOneCarrierException() {
		super();
	}

	public PWSMoreThanOneCarrierFaultData getData() {
		return data;
	}

	public void setData(PWSMoreThanOneCarrierFaultData data) {
		this.data = data;
	}
}
