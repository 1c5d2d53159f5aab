/*
 * Operations a ticket list view calls back into: opening the holder editor, and reading the
 * adapter and reservation it shows.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList;

import com.sylelix.epodroznik.android.adapters.TicketDetailsAdapter;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;

public interface ITicketsListController {
    void onHolderItemSelected();
    TicketDetailsAdapter getAdapter();
    TicketDetailedReservation getReservation();
}
