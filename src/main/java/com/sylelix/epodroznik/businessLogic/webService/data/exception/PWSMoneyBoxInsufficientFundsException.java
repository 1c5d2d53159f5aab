/*
 * Checked exception carrying a fault payload that has no fields.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSMoneyBoxInsufficientFundsException extends Exception {
	
	private static final long serialVersionUID = -3174194725978491430L;

	/**
	 * The payload's constructor is package-private, so only code in this package can build one to
	 * pass in.
	 */
	private PWSMoneyBoxInsufficientFundsFaultData data;
	
	public PWSMoneyBoxInsufficientFundsException() {
		
	}

	public PWSMoneyBoxInsufficientFundsFaultData getData() {
		return data;
	}

	public void setData(PWSMoneyBoxInsufficientFundsFaultData data) {
		this.data = data;
	}

}
