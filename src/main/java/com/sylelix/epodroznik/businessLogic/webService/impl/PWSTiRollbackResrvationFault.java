/*
 * Checked exception for rolling back a reservation that holds an optional
 * PWSTiRollbackResrvationFaultData payload as well as its message and cause. The thrower attaches
 * the payload through setFaultMessage after construction, and the handler reads it with
 * getFaultMessage.
 */
package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiRollbackResrvationFaultData;

public class PWSTiRollbackResrvationFault extends Exception {

	/**
	 * No constructor sets it, so a fault built without setFaultMessage reports null here.
	 */
	private PWSTiRollbackResrvationFaultData faultMessage;

	public PWSTiRollbackResrvationFault() {
        // The class name fills in for a missing message.
        super("PWSTiRollbackResrvationFault");
    }

    public PWSTiRollbackResrvationFault(String message) {
        super(message);
    }

    public PWSTiRollbackResrvationFault(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PWSTiRollbackResrvationFault(Throwable cause) {
        // Only the cause is given; the message comes from it.
        super(cause);
    }

	public void setFaultMessage(PWSTiRollbackResrvationFaultData faultMessage) {
		this.faultMessage = faultMessage;
	}
	
	public PWSTiRollbackResrvationFaultData getFaultMessage() {
	    return faultMessage;
	}
	
}
