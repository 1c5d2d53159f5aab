/*
 * A checked exception that carries a PWSTiPayerFaultData, attached after construction through
 * setData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiPayerException extends Exception {


	/**
	 * Null until setData is called.
	 */
	private PWSTiPayerFaultData data;

	public PWSTiPayerFaultData getData() {
		return data;
	}

	public void setData(PWSTiPayerFaultData data) {
		this.data = data;
	}

	
}
