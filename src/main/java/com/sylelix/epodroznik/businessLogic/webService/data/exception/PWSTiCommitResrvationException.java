/*
 * A checked exception whose only payload is a PWSTiCommitResrvationFaultData, attached after
 * construction through setData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiCommitResrvationException extends Exception {

	/**
	 * Null until setData is called, because no constructor sets it.
	 */
	private PWSTiCommitResrvationFaultData data;

	public PWSTiCommitResrvationFaultData getData() {
		return data;
	}

	public void setData(PWSTiCommitResrvationFaultData data) {
		this.data = data;
	}

	

	
}
