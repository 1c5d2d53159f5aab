/*
 * Checked exception carrying a ticket-date fault payload that stays null until setData is called.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiChangeTicketDatesException extends Exception {
	
	private PWSTiChangeTicketDatesFaultData data;

	public PWSTiChangeTicketDatesFaultData getData() {
		return data;
	}

	public void setData(PWSTiChangeTicketDatesFaultData data) {
		this.data = data;
	}

}
