/*
 * Holds the payer fault causes as a list of EWSTiPayerExceptionCause values.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiPayerFaultData {

	/**
	 * Starts as an empty list, so getCauses returns null only after setCauses(null). It has no
	 * access modifier, so other classes in this package can reach the field directly.
	 */
	PListImpl<EWSTiPayerExceptionCause> causes = new PListImpl<EWSTiPayerExceptionCause>();
	

	public PListImpl<EWSTiPayerExceptionCause> getCauses() {
		return causes;
	}

	public void setCauses(PListImpl<EWSTiPayerExceptionCause> causes) {
		this.causes = causes;
	}
	
	
	
}
