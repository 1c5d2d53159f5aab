/*
 * Serializable set of one reservation's details: the reservation, its payer, its tickets, its
 * periodic ticket infos and its default sending data. It holds references only and does no checks
 * between the parts.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;

public class PWSTiDetailedReservation implements Serializable {

	private static final long serialVersionUID = 7832898361142496119L;
	
	// Uwaga: To beda reprezentacje z lekko odmienionymi polami pol obecnych juz typow: Reservation, Payer, Ticket.
	private PWSTiReservation reservation;
	private PWSTiPayer payer;
	/**
	 * Tickets and periodic ticket infos are separate lists; nothing here requires both to be
	 * present or keeps them in step.
	 */
	private PListImpl<PWSTiTicket> tickets;
	private PListImpl<PWSTiPeriodicTicketInfo> perTickets;
	/**
	 * The default sending data may be null; this class does not fill it in.
	 */
	private PWSTiSendingData defaultSendingData;
	
	

	public PWSTiReservation getReservation() {
		return reservation;
	}

	public void setReservation(PWSTiReservation reservation) {
		this.reservation = reservation;
	}

	public PWSTiPayer getPayer() {
		return payer;
	}

	public void setPayer(PWSTiPayer payer) {
		this.payer = payer;
	}

	public PListImpl<PWSTiTicket> getTickets() {
		return tickets;
	}

	public void setTickets(PListImpl<PWSTiTicket> tickets) {
		this.tickets = tickets;
	}

	public PListImpl<PWSTiPeriodicTicketInfo> getPerTickets() {
		return perTickets;
	}

	public void setPerTickets(PListImpl<PWSTiPeriodicTicketInfo> perTickets) {
		this.perTickets = perTickets;
	}

	public PWSTiSendingData getDefaultSendingData() {
		return defaultSendingData;
	}

	public void setDefaultSendingData(PWSTiSendingData defaultSendingData) {
		this.defaultSendingData = defaultSendingData;
	}

	
}
