/*
 * Lists the ticket kinds: bus ticket or train ticket.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum ETicketType
{
	BUS_TICKET, TRAIN_TICKET;

}
