/*
 * Checked exception that carries an optional PWSTiVendingParamsFaultData payload, unlike
 * PTiVendingParamsFault, which holds PTiVendingParamsExceptionInfo. Callers construct it, attach
 * the payload with setFaultMessage, and read it with getFaultMessage.
 */
package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiVendingParamsFaultData;

public class PWSTiVendingParamsFault extends Exception {

	/**
	 * Null unless setFaultMessage was called before the throw.
	 */
	private PWSTiVendingParamsFaultData faultMessage;

	public PWSTiVendingParamsFault() {
        // The default message is the class name.
        super("PWSTiVendingParamsFault");
    }

    public PWSTiVendingParamsFault(String message) {
        super(message);
    }

    public PWSTiVendingParamsFault(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PWSTiVendingParamsFault(Throwable cause) {
        super(cause);
    }

	public void setFaultMessage(PWSTiVendingParamsFaultData faultMessage) {
		this.faultMessage = faultMessage;
	}
	
	public PWSTiVendingParamsFaultData getFaultMessage() {
	    return faultMessage;
	}
	
}
