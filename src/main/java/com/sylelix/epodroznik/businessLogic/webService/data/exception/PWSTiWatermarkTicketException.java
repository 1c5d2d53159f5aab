package com.sylelix.epodroznik.businessLogic.webService.data.exception;

/**
 * A checked exception that carries a PWSTiWatermarkTicketFaultData, attached after construction
 * through setData.
 */
public class PWSTiWatermarkTicketException extends Exception {

	private static final long serialVersionUID = 6561984604813556185L;
	/**
	 * Null until setData is called, because no constructor sets it.
	 */
	private PWSTiWatermarkTicketFaultData data;

	public PWSTiWatermarkTicketFaultData getData() {
		return data;
	}

	public void setData(PWSTiWatermarkTicketFaultData data) {
		this.data = data;
	}

}
