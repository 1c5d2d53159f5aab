/*
 * Checked exception that carries an optional PWSTiOrderUnavailableFaultData payload next to the
 * standard message and cause. Construction and payload assignment are separate steps: build, then
 * call setFaultMessage, after which getFaultMessage returns that object.
 */
package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiOrderUnavailableFaultData;

public class PWSTiOrderUnavailableFault extends Exception {

	/**
	 * Remains null if setFaultMessage is skipped.
	 */
	private PWSTiOrderUnavailableFaultData faultMessage;

	public PWSTiOrderUnavailableFault() {
        // The default message is the class name, never null.
        super("PWSTiOrderUnavailableFault");
    }

    public PWSTiOrderUnavailableFault(String message) {
        super(message);
    }

    public PWSTiOrderUnavailableFault(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PWSTiOrderUnavailableFault(Throwable cause) {
        super(cause);
    }

	public void setFaultMessage(PWSTiOrderUnavailableFaultData faultMessage) {
		this.faultMessage = faultMessage;
	}
	
	public PWSTiOrderUnavailableFaultData getFaultMessage() {
	    return faultMessage;
	}
	
}
