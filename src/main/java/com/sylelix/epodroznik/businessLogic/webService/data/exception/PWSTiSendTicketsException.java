/*
 * A checked exception that carries a PWSTiSendTicketsFaultData, attached after construction
 * through setData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiSendTicketsException extends Exception{
	
	/**
	 * Null until setData is called.
	 */
	private PWSTiSendTicketsFaultData data;

	public PWSTiSendTicketsFaultData getData() {
		return data;
	}

	public void setData(PWSTiSendTicketsFaultData data) {
		this.data = data;
	}

	
}
