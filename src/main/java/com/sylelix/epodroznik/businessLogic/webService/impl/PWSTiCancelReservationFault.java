/*
 * Checked exception for reservation cancellation that holds an optional
 * PWSTiCancelReservationFaultData payload. Any of the four constructors creates it,
 * setFaultMessage attaches the payload afterwards, and getFaultMessage returns it, or null when it
 * was never set.
 */
package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCancelReservationFaultData;

public class PWSTiCancelReservationFault extends Exception {

	/**
	 * Can be replaced at any time, because the setter is public and the field is not final.
	 */
	private PWSTiCancelReservationFaultData faultMessage;

	public PWSTiCancelReservationFault() {
        // A default message equal to the class name keeps the exception identifiable in logs.
        super("PWSTiCancelReservationFault");
    }

    public PWSTiCancelReservationFault(String message) {
        super(message);
    }

    public PWSTiCancelReservationFault(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PWSTiCancelReservationFault(Throwable cause) {
        // Wraps another Throwable without a custom message.
        super(cause);
    }

	public void setFaultMessage(PWSTiCancelReservationFaultData faultMessage) {
		this.faultMessage = faultMessage;
	}
	
	public PWSTiCancelReservationFaultData getFaultMessage() {
	    return faultMessage;
	}

	
}
