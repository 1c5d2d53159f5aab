/*
 * Serializable holder for one optimization tip: the list of per-ticket entries, an optimized flag,
 * and the from and to route ids. CartStickTicketsOptimizationModel reads only the ticket list to
 * build its orders.
 */
package com.sylelix.epodroznik.android.datamodel.cartOptimization;

import java.io.Serializable;
import java.util.List;

public class CartStickTicketsTip implements Serializable {

	private static final long serialVersionUID = -8357163515822314666L;

	/**
	 * Iterated directly by CartStickTicketsOptimizationModel, so it has to be set before that
	 * model is built.
	 */
	private List<CartTicketTip> tickets;
	
	private boolean isOtpimized;

	private long fromRouteId;
	private long toRouteId;
	
	public List<CartTicketTip> getTickets() {
		return tickets;
	}
	
	public void setTickets(List<CartTicketTip> tickets) {
		this.tickets = tickets;
	}

	public boolean getIsOtpimized() {
		return isOtpimized;
	}

	public void setIsOtpimized(boolean isOtpimized) {
		this.isOtpimized = isOtpimized;
	}

	public long getFromRouteId() {
		return fromRouteId;
	}

	public void setFromRouteId(long fromRouteId) {
		this.fromRouteId = fromRouteId;
	}

	public long getToRouteId() {
		return toRouteId;
	}

	public void setToRouteId(long toRouteId) {
		this.toRouteId = toRouteId;
	}

}
