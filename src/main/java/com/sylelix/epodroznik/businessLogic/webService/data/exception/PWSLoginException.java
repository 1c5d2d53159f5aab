/*
 * Checked exception carrying a login fault payload; the no-arg constructor leaves it null, the
 * other stores it.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSLoginException extends Exception {
	
	private PWSLoginFaultData data;
	
	public PWSLoginException() {}
	
	public PWSLoginException(PWSLoginFaultData data) {
		this.data = data;
	}

	public PWSLoginFaultData getData() {
		return data;
	}

	public void setData(PWSLoginFaultData data) {
		this.data = data;
	}
}
