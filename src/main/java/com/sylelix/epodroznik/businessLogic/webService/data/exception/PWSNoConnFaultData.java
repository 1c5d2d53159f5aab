/*
 * Fault payload defaulting to NO_CONNECTIONS_FOUND; the one-argument constructor overwrites it,
 * and null is accepted.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSNoConnFaultData {
	
	private ENoConnFault fault = ENoConnFault.NO_CONNECTIONS_FOUND;
	
	public PWSNoConnFaultData() {}
	
	public PWSNoConnFaultData(ENoConnFault fault) {
		this.fault = fault;
	}

	public ENoConnFault getFault() {
		return fault;
	}

	public void setFault(ENoConnFault fault) {
		this.fault = fault;
	}
}
