/*
 * Checked exception with only a message and optional cause, passed straight to Exception's
 * constructors.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSExternalSaleSystemLinkException extends Exception {

	public PWSExternalSaleSystemLinkException(String msg) {
		super(msg);
	}

	public PWSExternalSaleSystemLinkException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
