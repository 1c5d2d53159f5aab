/*
 * Groups the places to cancel from one Ticket with its TiConnection and an optional parent ticket
 * id. All four values are fixed in the constructor, and the list reference is kept as passed, so
 * the caller's later changes show through getPlaces.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.List;

public class PlacesToCancelGroup implements Serializable {

	private static final long serialVersionUID = 3017745824133569180L;

	private Ticket ticket;
	private List<PlaceToCancel> places;
	private TiConnection connection;
	private Long parentTicketId;

	public PlacesToCancelGroup(Ticket ticket, List<PlaceToCancel> places, TiConnection connection, Long parentTicketId) {
		this.ticket = ticket;
		this.places = places;
		this.connection = connection;
		this.parentTicketId = parentTicketId;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public List<PlaceToCancel> getPlaces() {
		return places;
	}

	public TiConnection getConnection() {
		return connection;
	}

	public Long getParentTicketId() {
		return parentTicketId;
	}

	/**
	 * Dependent exactly when a parent ticket id was given, e.g. 42L gives true and null gives
	 * false.
	 */
	public boolean isDependedGroup() {
		return parentTicketId != null;
	}
}
