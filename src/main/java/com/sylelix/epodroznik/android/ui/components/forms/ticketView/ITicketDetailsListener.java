package com.sylelix.epodroznik.android.ui.components.forms.ticketView;

/**
 * BaseTicketViewFlowController handles these, and it uses ticketIndex as a position in the list
 * adapter.
 */
public interface ITicketDetailsListener {

	/**
	 * Carrier button clicked for a connection of the ticket
	 * 
	 * @param ticketIndex
	 *            index of the ticket
	 * @param position
	 *            index of the elementary connection
	 */
	void onCarrierButtonClicked(int ticketIndex, int position);

	/**
	 * TariffInfo button clicked
	 * 
	 * @param ticketIndex
	 *            index of the ticket
	 */
	void onTariffInfoButtonClicked(int ticketIndex);

}
