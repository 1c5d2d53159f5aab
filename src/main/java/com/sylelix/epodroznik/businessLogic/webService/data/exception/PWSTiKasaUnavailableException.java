/*
 * A checked exception that carries a PWSTiKasaUnavailableFaultData, set after construction through
 * setData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiKasaUnavailableException extends Exception {
	
	/**
	 * Null until setData is called.
	 */
	private PWSTiKasaUnavailableFaultData data;

	public PWSTiKasaUnavailableFaultData getData() {
		return data;
	}

	public void setData(PWSTiKasaUnavailableFaultData data) {
		this.data = data;
	}
	
	
	
}
