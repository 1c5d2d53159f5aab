package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

/**
 * Holds a list of Boolean validation results; the elements are boxed, so any of them may be null
 * as well as true or false.
 */
public class PWSTiCorelationValidationResult {

	private PListImpl<Boolean> validationResultList;

	public PListImpl<Boolean> getValidationResultList() {
		return validationResultList;
	}

	public void setValidationResultList(PListImpl<Boolean> validationResultList) {
		this.validationResultList = validationResultList;
	} 
	
	
	
}
