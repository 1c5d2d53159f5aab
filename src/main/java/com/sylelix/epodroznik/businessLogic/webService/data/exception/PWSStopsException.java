/*
 * Checked exception wrapping a stop-search fault; the EStopsSearchFault constructor builds the
 * payload, the no-arg one leaves it null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSStopsException extends Exception {
	
	private PWSStopsFaultData data;
	
	public PWSStopsException() {}
	
	public PWSStopsException(EStopsSearchFault fault) {
		this.data = new PWSStopsFaultData(fault);
	}

	public PWSStopsFaultData getData() {
		return data;
	}

	public void setData(PWSStopsFaultData data) {
		this.data = data;
	}
}
