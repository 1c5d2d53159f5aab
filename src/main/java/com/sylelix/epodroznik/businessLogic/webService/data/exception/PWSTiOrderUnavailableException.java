/*
 * A checked exception whose payload is a PWSTiOrderUnavailableFaultData, attached after
 * construction through setData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiOrderUnavailableException extends Exception {

	/**
	 * Null until setData is called.
	 */
	private PWSTiOrderUnavailableFaultData data;

	public PWSTiOrderUnavailableFaultData getData() {
		return data;
	}

	public void setData(PWSTiOrderUnavailableFaultData data) {
		this.data = data;
	}
	
	
	
}
