/*
 * Receives the index of a selected places item.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView;

public interface ITicketDetailsController {

	void onPlacesItemSelected(int index);

}
