/*
 * Extends places selection with date, ticket view and ticket sending callbacks.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView;

public interface IActiveTicketDetailsController extends ITicketDetailsController {

	void onDateButtonSelected(int index);

	void onShowTicketView();

	void onSendTicket(int index);

}
