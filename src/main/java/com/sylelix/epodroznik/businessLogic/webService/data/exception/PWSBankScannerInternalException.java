/*
 * Checked exception carrying a fault payload that has no fields.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSBankScannerInternalException extends Exception {
	
	private static final long serialVersionUID = -4102467110877555766L;

	/**
	 * Stays null after the no-arg constructor unless setData supplies one.
	 */
	private PWSBankScannerInternalFaultData data;
	
	public PWSBankScannerInternalException() {
		
	}
	
	public PWSBankScannerInternalFaultData getData() {
		return data;
	}

	public void setData(PWSBankScannerInternalFaultData data) {
		this.data = data;
	}

}
