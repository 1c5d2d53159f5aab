package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiReservationDone {
	
	/** Id rezerwacji */
	private PWSTiReservationId id;
	/** Informacje o biletach okresowych z rezerwacji */
	private PListImpl<PWSTiPeriodicTicketInfo> periodicTicketsInfo;
	
	/** See {@link #id} */
	public PWSTiReservationId getId() {
		return id;
	}
	/** See {@link #id} */
	public void setId(PWSTiReservationId id) {
		this.id = id;
	}
	/** See {@link #periodicTicketsInfo} */
	public PListImpl<PWSTiPeriodicTicketInfo> getPeriodicTicketsInfo() {
		return periodicTicketsInfo;
	}
	/** See {@link #periodicTicketsInfo} */
	public void setPeriodicTicketsInfo(PListImpl<PWSTiPeriodicTicketInfo> periodicTicketsInfo) {
		// Kept by reference and may be null; it holds full periodic ticket info, unlike
		// PWSTiReservation, which keeps the simple variant.
		this.periodicTicketsInfo = periodicTicketsInfo;
	}
}
