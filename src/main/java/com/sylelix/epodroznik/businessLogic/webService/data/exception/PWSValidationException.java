/*
 * A checked exception that carries PWSValidationFaultData, given at construction or set later.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSValidationException extends Exception {
	
	/**
	 * Left null by the no-argument constructor until setData is called.
	 */
	private PWSValidationFaultData data;
	
	/**
	 * Leaves data null. Callers reading getData must handle that case.
	 */
	public PWSValidationException() {
		super();
	}

	public PWSValidationException(PWSValidationFaultData data) {
		super();
		this.data = data;
	}

	public PWSValidationFaultData getData() {
		return data;
	}

	public void setData(PWSValidationFaultData data) {
		this.data = data;
	}

	
	
}
