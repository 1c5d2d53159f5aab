/*
 * Carries only an error message string for a promo code validation fault; the default constructor
 * leaves it null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import java.io.Serializable;

public class PWSTiPromoCodeValidationFaultData implements Serializable {

	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
