/*
 * Fault payload holding a PWSEnumParam; PWSDataInconsistencyException fills it with a parameter
 * named DATA_REMOVED on construction.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

public class PWSDataInconsistencyExceptionFaultData {
	
	private PWSEnumParam fault;

	public PWSEnumParam getFault() {
		return fault;
	}

	public void setFault(PWSEnumParam fault) {
		this.fault = fault;
	}
}
