/*
 * Checked exception for committing a reservation that pairs Exception's message and cause with an
 * optional PWSTiCommitResrvationFaultData payload. The payload is attached after construction with
 * setFaultMessage and read by the handler with getFaultMessage.
 */
package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationFaultData;

public class PWSTiCommitResrvationFault extends Exception {

	/**
	 * Null unless set; the handler must check it before use.
	 */
	private PWSTiCommitResrvationFaultData faultMessage;

	public PWSTiCommitResrvationFault() {
        // The default message is the class name.
        super("PWSTiCommitResrvationFault");
    }

    public PWSTiCommitResrvationFault(String message) {
        super(message);
    }

    public PWSTiCommitResrvationFault(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PWSTiCommitResrvationFault(Throwable cause) {
        // Keeps the cause for chained stack traces.
        super(cause);
    }

	public void setFaultMessage(PWSTiCommitResrvationFaultData faultMessage) {
		this.faultMessage = faultMessage;
	}
	
	public PWSTiCommitResrvationFaultData getFaultMessage() {
	    return faultMessage;
	}
	
}
