/*
 * A checked exception that carries a PWSTiPromoCodeValidationFaultData, attached after
 * construction through setData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiPromoCodeValidationException extends Exception {

	/**
	 * Null until setData is called, because no constructor sets it.
	 */
	private PWSTiPromoCodeValidationFaultData data;

	public PWSTiPromoCodeValidationFaultData getData() {
		return data;
	}

	public void setData(PWSTiPromoCodeValidationFaultData data) {
		this.data = data;
	}

	
}
