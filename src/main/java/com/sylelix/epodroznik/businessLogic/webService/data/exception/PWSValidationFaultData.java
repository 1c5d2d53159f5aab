/*
 * Holds a list of EValidationFault errors, given at construction or through setErrors.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSValidationFaultData {

	/**
	 * Null after the no-argument constructor until setErrors is called.
	 */
	private PListImpl<EValidationFault> errors;

	public PWSValidationFaultData() {
		super();
	}

	/**
	 * Stores the given list as is, so null or an empty list is kept unchanged.
	 */
	public PWSValidationFaultData(PListImpl<EValidationFault> errors) {
		super();
		this.errors = errors;
	}
	
	public PListImpl<EValidationFault> getErrors() {
		return errors;
	}

	public void setErrors(PListImpl<EValidationFault> errors) {
		this.errors = errors;
	}
	
}
