/*
 * Result of a finished reservation: its id and a list of periodic ticket info, both null until
 * set; this class does not implement Serializable.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.datastore.ws.ReservationId;

import java.util.List;

public class ReservationDone {

	private ReservationId id;
	private List<PeriodicTicketInfo> periodicTicketsInfo;

	public void setId(ReservationId id) {
		this.id = id;
	}

	public ReservationId getId() {
		return id;
	}

	public List<PeriodicTicketInfo> getPeriodicTicketsInfo() {
		return periodicTicketsInfo;
	}

	public void setPeriodicTicketsInfo(List<PeriodicTicketInfo> periodicTicketsInfo) {
		this.periodicTicketsInfo = periodicTicketsInfo;
	}

}
