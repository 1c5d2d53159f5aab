/*
 * Checked exception carrying a password-change fault payload.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSChangePasswordException extends Exception {
	
	/**
	 * Starts as a fresh payload whose fault is PASSWORD_NOT_EQUAL, so getData is non-null after
	 * the no-arg constructor.
	 */
	private PWSChangePasswordFaultData data = new PWSChangePasswordFaultData();
	
	public PWSChangePasswordException() {}
	
	/**
	 * Replaces the default payload; passing null makes getData return null.
	 */
	public PWSChangePasswordException(PWSChangePasswordFaultData data) {
		this.data = data;
	}
	
	public PWSChangePasswordFaultData getData() {
		return data;
	}
	
	public void setData(PWSChangePasswordFaultData data) {
		this.data = data;
	}
}
