/*
 * Checked exception created with a NO_CONNECTIONS_FOUND payload, so getData is non-null until
 * replaced.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSNoConnException extends Exception {
	
	private PWSNoConnFaultData data = new PWSNoConnFaultData();
	
	public PWSNoConnException() {}

	public PWSNoConnFaultData getData() {
		return data;
	}

	public void setData(PWSNoConnFaultData data) {
		this.data = data;
	}
}
