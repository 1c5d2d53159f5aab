package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiReservationCancelRange {

	/** Id rezerwacji */
	private Long reservationId;
	/** Id biletów do anulowania */
	private PListImpl<Long> ticketIds;
	/** Id miejsc do anulowania */
	private PListImpl<Long> placesIds;

	/** @return {@link #reservationId} */
	public Long getReservationId() {
		return reservationId;
	}
	/** @param reservationId {@link #reservationId} */
	public void setReservationId(Long reservationId) {
		this.reservationId = reservationId;
	}

	/** See {@link #ticketIds} */
	public PListImpl<Long> getTicketIds() {
		return ticketIds;
	}
	/** See {@link #ticketIds} */
	public void setTicketIds(PListImpl<Long> ticketIds) {
		// Stored by reference; duplicate ids are not rejected and are not checked against
		// reservationId.
		this.ticketIds = ticketIds;
	}

	/** See {@link #placesIds} */
	public PListImpl<Long> getPlacesIds() {
		return placesIds;
	}
	/** See {@link #placesIds} */
	public void setPlacesIds(PListImpl<Long> placesIds) {
		// Ticket ids and place ids are independent; either list may be null or empty.
		this.placesIds = placesIds;
	}

}
