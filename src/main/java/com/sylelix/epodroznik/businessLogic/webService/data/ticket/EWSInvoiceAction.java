package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

/**
 * Docelowa akcja dla wystawienia faktury.
 * 
 * 
 */
public enum EWSInvoiceAction {

	/** Wystawienie faktury. */
	ISSUE,
	
	/** Poprawienie danych do faktury. */
	FIX_CLIENT_DATA,
	
	/** Wysłanie faktury. */
	SEND_DUPLICATE;
	
}
