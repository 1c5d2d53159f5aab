/*
 * Payload holding one EStopsSearchFault, whose getMessageCode gives the message key; null after
 * the no-arg constructor.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSStopsFaultData {
	
	private EStopsSearchFault fault;
	
	public PWSStopsFaultData() {}
	
	public PWSStopsFaultData(EStopsSearchFault fault) {
		this.fault = fault;
	}

	public EStopsSearchFault getFault() {
		return fault;
	}

	public void setFault(EStopsSearchFault fault) {
		this.fault = fault;
	}
}
