/*
 * Wraps a Ticket and a separate TicketReservation and tells registered ITicketModelListeners when
 * the holder, places or tariff change. setTicket must come before the other ticket accessors,
 * because they all read through the ticket field. setTicket fires all three callbacks, while
 * setHolder, setTariff and the places setters each fire only their own. setConnection, setGoDate
 * and setReservation notify no one. Places are stored on the ticket as Place copies built from
 * MultipledPlace entries, and getMultipledPlaces rebuilds MultipledPlaces from those copies.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.datamodel;

import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.IPlace;
import com.sylelix.epodroznik.android.datamodel.MultipledPlace;
import com.sylelix.epodroznik.android.datamodel.Place;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.datamodel.TiConnection;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketReservation;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ITicketModelListener;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TicketDataModel {

	protected Ticket ticket;
	protected TicketReservation reservation;

	/**
	 * Listeners are called in the order they were added. The same listener can be added twice and
	 * is then called twice.
	 */
	private List<ITicketModelListener> listenerList = new LinkedList<ITicketModelListener>();

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
		fireListeners();
	}

	public Tariff getTariff() {
		return ticket.getTariff();
	}

	public void setTariff(Tariff tariff) {
		if (tariff == null) {
			// A null tariff is ignored: no listener is called and the ticket keeps its current
			// tariff.
			return;
		}
		// Listeners are notified before the ticket is updated, so getTariff() inside
		// onTariffChanged still returns the old tariff.
		for (ITicketModelListener listener : getListenerList()) {
			listener.onTariffChanged(tariff);
		}
		ticket.setTariff(tariff);
	}

	public void setPlaces(List<? extends IPlace> rawPlaces) {
		setMultipledPlaces(TicketUtils.getRawPlacesList(rawPlaces));
	}

	public void setMultipledPlaces(List<MultipledPlace> rawPlaces) {
		// The ticket gets converted Place copies, but listeners receive the original
		// MultipledPlace list.
		ticket.setPlaces(convertPlaces(rawPlaces));
		firePlacesUpdated(rawPlaces);
	}

	/**
	 * Builds one Place per entry and copies only the cancel date, discount, price and gross
	 * returned price. For example, three entries give three Places, and any other fields keep the
	 * defaults of a new Place.
	 */
	private List<Place> convertPlaces(List<MultipledPlace> rawPlaces) {
		List<Place> places = new ArrayList<Place>();
		for (MultipledPlace place : rawPlaces) {
			Place newPlace = new Place();
			// A null cancel date is left unset, not copied.
			if (place.getPlace().getCancelDate() != null) {
				// The Date is converted to a java.sql.Timestamp through its millisecond value.
				newPlace.setCancelDate(new Timestamp(place.getPlace().getCancelDate().getTime()));
			}
			newPlace.setDiscount(place.getPlace().getDiscount());
			newPlace.setPrice(place.getPlace().getPrice());
			newPlace.setGrossPriceReturned(place.getPlace().getGrossPriceReturned());
			places.add(newPlace);
		}
		return places;
	}

	protected void firePlacesUpdated(List<MultipledPlace> rawPlaces) {
		for (ITicketModelListener listener : getListenerList()) {
			listener.onPlacesListChanged(rawPlaces);
		}
	}

	public List<MultipledPlace> getMultipledPlaces() {
		// Built from the ticket's stored Place copies, so it holds only the fields that
		// convertPlaces copied.
		return TicketUtils.getRawPlacesList(ticket.getPlaces());
	}

	public void addListener(ITicketModelListener listener, boolean fireLastValue) {
		listenerList.add(listener);
		// Only the tariff is replayed, and only when it is non-null. Holder and places are not
		// sent to a new listener.
		if (fireLastValue) {
			if (ticket.getTariff() != null) {
				listener.onTariffChanged(ticket.getTariff());
			}
		}
	}

	public void removeListener(Object listener) {
		// Takes any Object; removal uses equals, and removing a listener that is not registered
		// does nothing.
		listenerList.remove(listener);
	}

	protected List<ITicketModelListener> getListenerList() {
		return listenerList;
	}

	public Holder getHolder() {
		return ticket.getHolder();
	}

	public void setHolder(Holder holder) {
		// Unlike setTariff, the ticket is updated first and a null holder is passed on to
		// listeners.
		ticket.setHolder(holder);
		for (ITicketModelListener listener : listenerList) {
			listener.onHolderChanged(holder);
		}
	}

	public TiConnection getConnection() {
		return ticket.getConnection();
	}

	public void setConnection(TiConnection connection) {
		ticket.setConnection(connection);
	}

	public Date getGoDate() {
		return ticket.getGoDate();
	}

	public Date getConnectionDate() {
		return ticket.getConnectionDate();
	}

	public void setGoDate(Date goDate) {
		ticket.setGoDate(goDate);
	}

	private void fireListeners() {
		for (ITicketModelListener listener : listenerList) {
			// Each listener gets holder, places and tariff in that order, and a null tariff is
			// passed on here, unlike in setTariff.
			listener.onHolderChanged(ticket.getHolder());
			listener.onPlacesListChanged(TicketUtils.getRawPlacesList(ticket.getPlaces()));
			listener.onTariffChanged(ticket.getTariff());
		}
	}

	public TicketReservation getReservation() {
		return reservation;
	}

	public void setReservation(TicketReservation reservation) {
		// Kept apart from the ticket, and listeners are not notified.
		this.reservation = reservation;
	}

}
