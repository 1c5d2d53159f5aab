/*
 * Fault payload defaulting to TIMETABLE_EMPTY, whose getMessageCode yields the error message key.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSEmptyTimeTableFaultData {
	
	private ETimetableEmpty fault = ETimetableEmpty.TIMETABLE_EMPTY;

	public ETimetableEmpty getFault() {
		return fault;
	}

	public void setFault(ETimetableEmpty fault) {
		this.fault = fault;
	}
}
