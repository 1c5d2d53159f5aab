/*
 * A checked exception whose fault data is passed to its only constructor and can be replaced later
 * through setData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSUnexpectedException extends Exception {
	
	private PWSUnexpectedFaultData data;

	/**
	 * The implicit no-argument Exception constructor runs, so getMessage returns null and details
	 * live only in data.
	 */
	public PWSUnexpectedException(PWSUnexpectedFaultData data) {
		this.data = data;
	}

	public PWSUnexpectedFaultData getData() {
		return data;
	}

	public void setData(PWSUnexpectedFaultData data) {
		this.data = data;
	}
	
	
	
}
