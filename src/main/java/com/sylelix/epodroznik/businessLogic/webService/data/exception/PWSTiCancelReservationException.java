/*
 * Checked exception carrying a cancellation fault payload that is null until setData supplies one.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiCancelReservationException extends Exception {

	private PWSTiCancelReservationFaultData data;

	public PWSTiCancelReservationFaultData getData() {
		return data;
	}

	public void setData(PWSTiCancelReservationFaultData data) {
		this.data = data;
	}
}
