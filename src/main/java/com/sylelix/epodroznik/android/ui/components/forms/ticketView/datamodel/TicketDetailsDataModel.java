/*
 * Ticket model for a detail view. It adds a check that every place is cancelled, and it runs
 * DataModelDateFixer on the ticket and reassigns its connection before storing a new go date.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.datamodel;

import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Place;
import com.sylelix.epodroznik.android.webservice.DataModelDateFixer;

import java.util.Date;

public class TicketDetailsDataModel extends TicketDataModel {

	public Boolean isAllPlacesCancelled() {
		for (Place place : ticket.getPlaces()) {
			if (!place.isCancelled()) {
				return false;
			}
		}
		// Also returned when the ticket has no places.
		return true;
	}

	@Override
	public Date getGoDate() {
		return ticket.getGoDate();
	}

	@Override
	public void setGoDate(Date goDate) {
		// The fixer runs on the ticket before the new go date is stored, so the date is set last.
		DataModelDateFixer.fixTicket(ticket);
		setConnection(ticket.getConnection());
		super.setGoDate(goDate);
	}

	@Override
	public Holder getHolder() {
		return ticket.getHolder();
	}

}
