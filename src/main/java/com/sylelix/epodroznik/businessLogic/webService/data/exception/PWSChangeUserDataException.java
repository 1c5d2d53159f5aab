/*
 * Checked exception whose payload is created eagerly, so getData holds a USER_EXISTS fault until
 * replaced.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSChangeUserDataException extends Exception {

	private PWSChangeUserDataFaultData data = new PWSChangeUserDataFaultData();

	public PWSChangeUserDataFaultData getData() {
		return data;
	}

	public void setData(PWSChangeUserDataFaultData data) {
		this.data = data;
	}
}
