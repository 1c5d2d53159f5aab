/*
 * Checked exception created with a TIMETABLE_EMPTY payload, so getData is non-null until setData
 * replaces it.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSEmptyTimeTableException extends Exception {

	private PWSEmptyTimeTableFaultData data = new PWSEmptyTimeTableFaultData();
	
	public PWSEmptyTimeTableFaultData getData() {
		return data;
	}

	public void setData(PWSEmptyTimeTableFaultData data) {
		this.data = data;
	}
}
