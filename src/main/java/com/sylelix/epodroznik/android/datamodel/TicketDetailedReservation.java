/*
 * Groups a reservation with its tickets, payer and default sending data, and exposes three of the
 * reservation's dates directly. The payment and commit dates return null when no reservation is
 * set.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.Date;
import java.util.List;

public class TicketDetailedReservation {
	private TicketReservation reservation;
	private List<Ticket> tickets;
	private Payer payer;
	private TicketSendingData defaultSendingData;

	public Date getPaymentDate() {
		return reservation != null ? reservation.getPaymentDate() : null;
	}

	public Date getCommitDate() {
		return reservation != null ? reservation.getCommitDate() : null;
	}

	/**
	 * Has no null guard, so a reservation must be set first; without one this throws
	 * NullPointerException instead of returning null.
	 */
	public Date getRollbackDate() {
		return reservation.getRollbackDate();
	}

	public TicketReservation getReservation() {
		return reservation;
	}

	public void setReservation(TicketReservation reservation) {
		this.reservation = reservation;
	}

	public Payer getPayer() {
		return payer;
	}

	public void setPayer(Payer payer) {
		this.payer = payer;
	}

	public List<Ticket> getTickets() {
		return tickets;
	}

	public void setTickets(List<Ticket> tickets) {
		this.tickets = tickets;
	}

	public TicketSendingData getDefaultSendingData() {
		return defaultSendingData;
	}

	public void setDefaultSendingData(TicketSendingData defaultSendingData) {
		this.defaultSendingData = defaultSendingData;
	}
}
