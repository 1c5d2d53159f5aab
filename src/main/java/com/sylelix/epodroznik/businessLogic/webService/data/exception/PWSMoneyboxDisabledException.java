/*
 * Checked exception carrying a field-less fault payload; getData returns null until setData is
 * called.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSMoneyboxDisabledException extends Exception {
	
	private static final long serialVersionUID = -6506054532298248834L;

	private PWSMoneyboxDisabledFaultData data;
	
	public PWSMoneyboxDisabledException() {
		
	}

	public PWSMoneyboxDisabledFaultData getData() {
		return data;
	}

	public void setData(PWSMoneyboxDisabledFaultData data) {
		this.data = data;
	}

}
