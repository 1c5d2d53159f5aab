/*
 * Lets a ticket list ask its host to show another status view.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList;

import com.sylelix.epodroznik.android.datamodel.ETicketStatus;

public interface TicketViewSwitcher {

	void switchView(ETicketStatus ticketsViewType);
}
