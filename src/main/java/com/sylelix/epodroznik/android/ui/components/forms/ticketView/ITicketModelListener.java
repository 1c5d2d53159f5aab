/*
 * Callbacks that TicketDataModel fires when the holder, places or tariff of its ticket change.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView;

import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.MultipledPlace;
import com.sylelix.epodroznik.android.datamodel.Tariff;

import java.util.List;

public interface ITicketModelListener {

	void onPlacesListChanged(List<MultipledPlace> places);

	void onTariffChanged(Tariff tariff);

	void onHolderChanged(Holder holder);

}
