/*
 * A checked exception that carries a PWSTiReservationExceptionFaultData, attached after
 * construction through setData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiReservationException extends Exception {

	
	/**
	 * Null until setData is called, because no constructor sets it.
	 */
	private PWSTiReservationExceptionFaultData data;

	public PWSTiReservationExceptionFaultData getData() {
		return data;
	}

	public void setData(PWSTiReservationExceptionFaultData data) {
		this.data = data;
	}

	
}
