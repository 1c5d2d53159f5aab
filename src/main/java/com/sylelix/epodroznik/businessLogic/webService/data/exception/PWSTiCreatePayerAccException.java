/*
 * A checked exception that carries a PWSTiCreatePayerAccFaultData, attached after construction
 * through setData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiCreatePayerAccException extends Exception {

	/**
	 * Null until setData is called.
	 */
	private PWSTiCreatePayerAccFaultData data;

	public PWSTiCreatePayerAccFaultData getData() {
		return data;
	}

	public void setData(PWSTiCreatePayerAccFaultData data) {
		this.data = data;
	}

	
}
