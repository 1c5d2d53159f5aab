/*
 * A checked exception that always carries a PWSTiVendingParamsFaultData. Each of the four
 * constructors passes its message and/or cause both to Exception and to the matching fault-data
 * constructor, so the data is fixed at construction.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiVendingParamsException extends Exception {

	private static final long serialVersionUID = -4601693551887180306L;
	/**
	 * Final, and every constructor assigns it through new, so getFaultData never returns null. No
	 * setter exists.
	 */
	private final PWSTiVendingParamsFaultData faultData;

	/**
	 * Both the exception and its fault data get no message and no cause.
	 */
	public PWSTiVendingParamsException() {
		super();
		this.faultData = new PWSTiVendingParamsFaultData();
	}

	public PWSTiVendingParamsException(String message) {
		super(message);
		this.faultData = new PWSTiVendingParamsFaultData(message);
	}

	public PWSTiVendingParamsException(Throwable cause) {
		super(cause);
		this.faultData = new PWSTiVendingParamsFaultData(cause);
	}

	public PWSTiVendingParamsException(String message, Throwable cause) {
		super(message, cause);
		this.faultData = new PWSTiVendingParamsFaultData(message, cause);
	}

	public PWSTiVendingParamsFaultData getFaultData() {
		return faultData;
	}

}
