/*
 * Checked exception carrying a fault payload that has no fields.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSIncorrectRechargeValueException extends Exception {
	
	private static final long serialVersionUID = 8219413810718965289L;

	/**
	 * Stays null after construction unless setData supplies a payload.
	 */
	private PWSIncorrectRechargeValueFaultData data;
	
	public PWSIncorrectRechargeValueException() {
		
	}

	public PWSIncorrectRechargeValueFaultData getData() {
		return data;
	}

	public void setData(PWSIncorrectRechargeValueFaultData data) {
		this.data = data;
	}
	
}
