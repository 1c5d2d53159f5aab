/*
 * Checked exception that pairs the usual message and cause with an optional
 * PTiVendingParamsExceptionInfo payload. The thrower picks a constructor, attaches the payload
 * through setFaultMessage, and the catcher reads it back with getFaultMessage.
 */
package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.tiBusinessLogic.tickets.impl.PTiVendingParamsExceptionInfo;

public class PTiVendingParamsFault extends Exception {

	/**
	 * Stays null until setFaultMessage is called, so readers must allow for a fault with no
	 * payload.
	 */
	private PTiVendingParamsExceptionInfo faultMessage;

	public PTiVendingParamsFault() {
	    super("PTiVendingParamsFault");
	}

	public PTiVendingParamsFault(String message) {
	    super(message);
	}

	public PTiVendingParamsFault(String message, Throwable cause) {
	    super(message, cause);
	}
	
	public void setFaultMessage(PTiVendingParamsExceptionInfo faultMessage) {
		this.faultMessage = faultMessage;
	}
	
	public PTiVendingParamsExceptionInfo getFaultMessage() {
	    return faultMessage;
	}
	
}
