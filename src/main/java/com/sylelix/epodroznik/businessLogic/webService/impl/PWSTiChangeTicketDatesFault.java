/*
 * Checked exception for changing ticket dates that carries an optional
 * PWSTiChangeTicketDatesFaultData payload beside its message and cause. The thrower constructs it,
 * sets the payload with setFaultMessage, then throws it, and the handler reads the payload via
 * getFaultMessage.
 */
package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiChangeTicketDatesFaultData;

public class PWSTiChangeTicketDatesFault extends Exception {

	/**
	 * Not set by any constructor, so it is null unless the thrower calls setFaultMessage.
	 */
	private PWSTiChangeTicketDatesFaultData faultMessage;

	public PWSTiChangeTicketDatesFault() {
        // Uses the class name as the message when none is given.
        super("PWSTiChangeTicketDatesFault");
    }

    public PWSTiChangeTicketDatesFault(String message) {
        super(message);
    }

    public PWSTiChangeTicketDatesFault(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PWSTiChangeTicketDatesFault(Throwable cause) {
        super(cause);
    }

	public void setFaultMessage(PWSTiChangeTicketDatesFaultData faultMessage) {
		this.faultMessage = faultMessage;
	}
	
	public PWSTiChangeTicketDatesFaultData getFaultMessage() {
	    return faultMessage;
	}
	
}
