package com.sylelix.epodroznik.businessLogic.webService.impl;

import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationExceptionFaultData;

/**
 * Exception with an optional PWSTiReservationExceptionFaultData. No constructor sets it, so it is
 * null until setFaultMessage runs.
 */
public class PWSTiReservationFault extends Exception {
    
    /**
     * Requested to be thrown fault information object.
     */
    private PWSTiReservationExceptionFaultData faultMessage;
    
    /**
     * Default constructor.
     */
    public PWSTiReservationFault() {
        // The class name serves as the message, so getMessage is not null here.
        super("PWSTiReservationFault");
    }
    
    /**
     * Constructor with exception message.
     * @param message Exception message.
     */
    public PWSTiReservationFault(String message) {
        super(message);
    }
    
    /**
     * Constructor with exception message.
     * @param message Exception message.
     * @param cause Thrown {@link Exception}.
     */
    public PWSTiReservationFault(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructor with {@link Exception} cause parameter.
     * @param cause {@link Exception} - requested to be thrown fault.
     */
    public PWSTiReservationFault(Throwable cause) {
        // The message is taken from cause.toString(), or is null for a null cause.
        super(cause);
    }
    
    /**
     * Sets the fault message.
     * @param faultMessage Fault information.
     */
    public void setFaultMessage(
            PWSTiReservationExceptionFaultData faultMessage) {
        // Not reflected in getMessage or toString. Readers must call getFaultMessage.
        this.faultMessage = faultMessage;
    }
    
    /**
     * Returns the fault information.
     * @return Fault message information.
     */
    public PWSTiReservationExceptionFaultData getFaultMessage() {
        return faultMessage;
    }
    
}
