/*
 * Checked exception for a missing-carrier case that carries an optional PWSNoSuchCarrierFaultData
 * payload. The thrower builds it with one of four constructors, attaches the payload with
 * setFaultMessage, and the catcher reads it with getFaultMessage.
 */
package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSNoSuchCarrierFaultData;

public class PWSNoSuchCarrierFault extends Exception {
	
	/**
	 * Null until set, because no constructor fills it in.
	 */
	private PWSNoSuchCarrierFaultData faultMessage;

	public PWSNoSuchCarrierFault() {
        // The class name becomes the message, so this form never leaves getMessage null.
        super("PWSNoSuchCarrierFault");
    }

    public PWSNoSuchCarrierFault(String message) {
        super(message);
    }

    public PWSNoSuchCarrierFault(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PWSNoSuchCarrierFault(Throwable cause) {
        // With a cause only, Throwable derives the message from the cause's toString, or leaves it
        // null when the cause is null.
        super(cause);
    }

	public void setFaultMessage(PWSNoSuchCarrierFaultData faultMessage) {
		this.faultMessage = faultMessage;
	}
	
	public PWSNoSuchCarrierFaultData getFaultMessage() {
	    return faultMessage;
	}
	
}
