package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

public enum EWSTiPaymentForm {
	
	/**
	 * UNKNOWN is not a real payment form; it exists only to show an HTML5 option.
	 */
	P24,
	EP_PREPAID,
	
	// Sztucznie dodana forma platnosci, ktora sluzy wyświetleniu opcji z HTML5.
	UNKNOWN;
	
}
