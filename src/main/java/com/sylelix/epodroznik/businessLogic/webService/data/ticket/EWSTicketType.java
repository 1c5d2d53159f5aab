/*
 * Enumerates the two ticket types: bus ticket and train tickets.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

public enum EWSTicketType {
	BUS_TICKET,
	TRAIN_TICKETS;
}
