/*
 * Wraps a list of ticket ids; the setter stores the list reference as given, and the getter
 * returns that same list.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;
import java.util.List;

public class PWSTiTicketsToCancel implements Serializable {

	private List<Long> ticketIds;

	public List<Long> getTicketIds() {
		return ticketIds;
	}

	public void setTicketIds(List<Long> ticketIds) {
		this.ticketIds = ticketIds;
	}
}
