/*
 * Checked exception that carries an optional PWSTiKasaUnavailableFaultData payload alongside its
 * message and cause. The thrower creates it with one of four constructors and fills the payload
 * through setFaultMessage, and the catcher gets the payload from getFaultMessage.
 */
package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiKasaUnavailableFaultData;

public class PWSTiKasaUnavailableFault extends Exception {

	/**
	 * Starts as null; only setFaultMessage assigns it.
	 */
	private PWSTiKasaUnavailableFaultData faultMessage;

	public PWSTiKasaUnavailableFault() {
        // The class name serves as the message when the caller gives none.
        super("PWSTiKasaUnavailableFault");
    }

    public PWSTiKasaUnavailableFault(String message) {
        super(message);
    }

    public PWSTiKasaUnavailableFault(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PWSTiKasaUnavailableFault(Throwable cause) {
        super(cause);
    }

	public void setFaultMessage(PWSTiKasaUnavailableFaultData faultMessage) {
		this.faultMessage = faultMessage;
	}
	
	public PWSTiKasaUnavailableFaultData getFaultMessage() {
	    return faultMessage;
	}
	
}
