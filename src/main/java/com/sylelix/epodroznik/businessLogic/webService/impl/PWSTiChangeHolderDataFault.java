package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiChangeHolderDataFaultData;

/**
 * Fault definition class.
 *
 */
public class PWSTiChangeHolderDataFault extends Exception {

	/**
	 * Requested to be thrown fault.
	 */
	private PWSTiChangeHolderDataFaultData faultMessage;

	/**
	 * Default constructor.
	 */
	public PWSTiChangeHolderDataFault() {
        // The class name becomes the message, so getMessage is never null for a fault built
        // without arguments.
        super("PWSTiChangeHolderDataFault");
    }

	/**
	 * Constructor with message parameter.
	 * @param message Error message to be included.
	 */
    public PWSTiChangeHolderDataFault(String message) {
        super(message);
    }

    /**
     * Constructor with message parameter.
     * @param message Error message to be included.
     * @param cause {@link Exception} - error cause.
     */
    public PWSTiChangeHolderDataFault(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructor with {@link Exception} cause parameter.
     * @param cause {@link Exception} - error cause.
     */
    public PWSTiChangeHolderDataFault(Throwable cause) {
        // Throwable takes the message from cause.toString(), or leaves it null when the cause is
        // null.
        super(cause);
    }

	/**
	 * Sets the requested to be thrown fault.
	 * @param faultMessage Requested to be thrown fault.
	 */
	public void setFaultMessage(PWSTiChangeHolderDataFaultData faultMessage) {
		// Kept apart from the Throwable message, so getMessage and toString do not show it.
		this.faultMessage = faultMessage;
	}
	
	/**
	 * Returns the requested to be thrown fault.
	 * @return Requested to be thrown fault.
	 */
	public PWSTiChangeHolderDataFaultData getFaultMessage() {
	    return faultMessage;
	}
	
}
