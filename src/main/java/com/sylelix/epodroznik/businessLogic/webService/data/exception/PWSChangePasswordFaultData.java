/*
 * Fault payload for password changes, defaulting to PASSWORD_NOT_EQUAL, the enum's only constant.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSChangePasswordFaultData {
	
	private EChangePasswordFault fault = EChangePasswordFault.PASSWORD_NOT_EQUAL;

	public EChangePasswordFault getFault() {
		return fault;
	}

	public void setFault(EChangePasswordFault fault) {
		this.fault = fault;
	}
}
