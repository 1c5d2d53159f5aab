/*
 * Holds a fault message and a cause, with any Throwable reduced to its toString text.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import java.io.Serializable;

public class PWSTiVendingParamsFaultData implements Serializable {

	private String message;
	private String cause;

	public PWSTiVendingParamsFaultData() {
	}

	public PWSTiVendingParamsFaultData(String message) {
		this.message = message;
	}

	/**
	 * For example, an IllegalStateException with message x gives cause and message both equal to
	 * java.lang.IllegalStateException: x. A null Throwable leaves both fields null.
	 */
	public PWSTiVendingParamsFaultData(Throwable cause) {
		this.cause = cause != null ? cause.toString() : null;
		this.message = this.cause;
	}

	public PWSTiVendingParamsFaultData(String message, Throwable cause) {
		this.message = message;
		// A null Throwable leaves cause null but keeps the given message.
		this.cause = cause != null ? cause.toString() : null;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}
}
