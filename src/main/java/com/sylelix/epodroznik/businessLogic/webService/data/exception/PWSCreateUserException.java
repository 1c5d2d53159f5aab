/*
 * Checked exception whose payload stays null until setData is called, unlike the password-change
 * exception.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSCreateUserException extends Exception {
	
	private PWSCreateUserFaultData data;

	public PWSCreateUserFaultData getData() {
		return data;
	}

	public void setData(PWSCreateUserFaultData data) {
		this.data = data;
	}
}
