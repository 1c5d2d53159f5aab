/*
 * Checked exception with a field-less payload that stays null until setData is called.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSNotYourUserException extends Exception {

	private PWSNotYourUserFaultData data;

	public PWSNotYourUserFaultData getData() {
		return data;
	}

	public void setData(PWSNotYourUserFaultData data) {
		this.data = data;
	}
}
