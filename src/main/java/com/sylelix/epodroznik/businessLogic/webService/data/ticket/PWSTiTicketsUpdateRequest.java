/*
 * Carries a list of ticket ids for an update call; the no-argument constructor leaves the list
 * null until it is set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiTicketsUpdateRequest {

	/**
	 * Public, so callers can skip the accessors; both paths reach this same reference.
	 */
	public PListImpl<Long> ticketsIds;
	
	public PWSTiTicketsUpdateRequest() {
		
	}
	
	public PWSTiTicketsUpdateRequest(PListImpl<Long> ticketsIds) {
		this.ticketsIds = ticketsIds;
	}

	public PListImpl<Long> getTicketsIds() {
		return ticketsIds;
	}

	public void setTicketsIds(PListImpl<Long> ticketsIds) {
		this.ticketsIds = ticketsIds;
	}
}
