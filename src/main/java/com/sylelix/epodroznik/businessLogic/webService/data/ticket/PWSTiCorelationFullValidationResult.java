package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;

/**
 * Serializable holder for a list of enum parameters giving the full validation results; nothing
 * here ties the list length to any ticket count, and the list may be null.
 */
public class PWSTiCorelationFullValidationResult implements Serializable {

	private static final long serialVersionUID = 6956672010004067015L;
	
	private PListImpl<PWSEnumParam> validationResultList;

	public PListImpl<PWSEnumParam> getValidationResultList() {
		return validationResultList;
	}

	public void setValidationResultList(PListImpl<PWSEnumParam> validationResultList) {
		this.validationResultList = validationResultList;
	}
	
	
}
