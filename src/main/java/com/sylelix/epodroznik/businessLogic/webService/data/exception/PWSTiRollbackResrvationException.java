/*
 * A checked exception that carries a PWSTiRollbackResrvationFaultData, attached after construction
 * through setData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiRollbackResrvationException extends Exception {

	/**
	 * Null until setData is called, because no constructor sets it.
	 */
	private PWSTiRollbackResrvationFaultData data;

	public PWSTiRollbackResrvationFaultData getData() {
		return data;
	}

	public void setData(PWSTiRollbackResrvationFaultData data) {
		this.data = data;
	}

	
}
