/*
 * Checked exception for sending tickets that carries an optional PWSTiSendTicketsFaultData
 * payload. Each of its four constructors sets the message or cause, setFaultMessage attaches the
 * payload, and getFaultMessage hands it to the code that catches the fault.
 */
package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsFaultData;

public class PWSTiSendTicketsFault extends Exception {

	/**
	 * Null until assigned through the setter.
	 */
	private PWSTiSendTicketsFaultData faultMessage;

	public PWSTiSendTicketsFault() {
        // Uses the class name as the default message.
        super("PWSTiSendTicketsFault");
    }

    public PWSTiSendTicketsFault(String message) {
        super(message);
    }

    public PWSTiSendTicketsFault(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PWSTiSendTicketsFault(Throwable cause) {
        super(cause);
    }

	public void setFaultMessage(PWSTiSendTicketsFaultData faultMessage) {
		this.faultMessage = faultMessage;
	}
	
	public PWSTiSendTicketsFaultData getFaultMessage() {
	    return faultMessage;
	}
	
}
