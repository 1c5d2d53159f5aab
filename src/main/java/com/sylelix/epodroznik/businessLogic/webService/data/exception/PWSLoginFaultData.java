/*
 * Login fault payload pairing an ELoginFault code with an optional message string.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSLoginFaultData {
	
	private ELoginFault fault;
	
	/**
	 * Set only by the two-argument constructor or setMessage; null otherwise.
	 */
	private String message;
	
	/**
	 * Leaves both fault and message null.
	 */
	public PWSLoginFaultData() {}
	
	public PWSLoginFaultData(ELoginFault fault) {
		this.fault = fault;
	}
	
	public PWSLoginFaultData(ELoginFault fault, String message) {
		this.fault = fault;
		this.message = message;
	}

	public ELoginFault getFault() {
		return fault;
	}

	public void setFault(ELoginFault fault) {
		this.fault = fault;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}	
}
