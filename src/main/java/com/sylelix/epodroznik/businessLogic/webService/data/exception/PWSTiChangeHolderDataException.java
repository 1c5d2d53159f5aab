/*
 * Checked exception carrying a holder-data fault payload that stays null until setData is called.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiChangeHolderDataException extends Exception {
	
	private PWSTiChangeHolderDataFaultData data;

	public PWSTiChangeHolderDataFaultData getData() {
		return data;
	}

	public void setData(PWSTiChangeHolderDataFaultData data) {
		this.data = data;
	}

}
