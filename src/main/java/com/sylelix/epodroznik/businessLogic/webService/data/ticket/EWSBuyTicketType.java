package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

/**
 * Each constant pairs the state of the ticket machine with whether RS use is allowed.
 */
public enum EWSBuyTicketType {

	// Biletomat wlaczony, zakaz uzycia RS.
	ACTIVE,
	
	// Biletomat wylaczony, zakaz uzycia RS.
	INACTIVE,
	
	// Przewoznik dysponuje biletomatem oraz sugeruje uzycie RS.
	// btsEnabled 1; rsUsage 1.
	EXTERNAL_SALE_SYSTEM_LINK
	
}
