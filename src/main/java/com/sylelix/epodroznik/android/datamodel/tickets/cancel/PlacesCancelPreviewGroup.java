/*
 * Groups the places shown in a cancellation preview under the ticket and connection they belong
 * to. CancelPreview holds a list of these groups.
 */
package com.sylelix.epodroznik.android.datamodel.tickets.cancel;

import com.sylelix.epodroznik.android.datamodel.TiConnection;
import com.sylelix.epodroznik.android.datamodel.Ticket;

import java.util.List;

public class PlacesCancelPreviewGroup {

	private Ticket ticket;
	private TiConnection connection;
	/**
	 * Null until set by setPlaces; the getter returns the stored list itself.
	 */
	private List<PlaceCancelPreview> places;
	public List<PlaceCancelPreview> getPlaces() {
		return places;
	}
	public void setPlaces(List<PlaceCancelPreview> places) {
		this.places = places;
	}
	public Ticket getTicket() {
		return ticket;
	}
	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}
	public TiConnection getConnection() {
		return connection;
	}
	public void setConnection(TiConnection connection) {
		this.connection = connection;
	}
	
	
}
