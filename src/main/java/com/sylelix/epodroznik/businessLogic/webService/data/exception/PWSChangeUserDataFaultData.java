/*
 * Fault payload for user-data changes; fault defaults to USER_EXISTS, the enum's only constant.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSChangeUserDataFaultData {
	
	private EChangeUserDataFault fault = EChangeUserDataFault.USER_EXISTS;

	public EChangeUserDataFault getFault() {
		return fault;
	}

	public void setFault(EChangeUserDataFault fault) {
		this.fault = fault;
	}
}
