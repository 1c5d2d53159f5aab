/*
 * Fault payload for user creation; the no-arg constructor leaves the fault null, the other sets it
 * directly.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSCreateUserFaultData {	

	private ECreateUserFault fault;
	
	public PWSCreateUserFaultData() {}

	public PWSCreateUserFaultData(ECreateUserFault fault) {
		this.fault = fault;
	}

	public ECreateUserFault getFault() {
		return fault;
	}

	public void setFault(ECreateUserFault fault) {
		this.fault = fault;
	}
}
