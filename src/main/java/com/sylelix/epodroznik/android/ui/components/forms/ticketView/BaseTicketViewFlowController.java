/*
 * Adds ticket-level button handling on top of the carrier dialog in the base class. A ticket index
 * is resolved to its TicketDataModel through the list controller's adapter. The carrier button
 * picks an elementary connection of that ticket by position and passes its card and brand name to
 * the shared carrier dialog. The tariff button builds a new dialog with a TariffView on every
 * click. The list controller's reservation is also exposed to subclasses.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView;

import android.content.Context;

import com.sylelix.epodroznik.android.IWebServiceActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.ElementaryConnection;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.TariffView;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.datamodel.TicketDataModel;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.ITicketsListController;

public abstract class BaseTicketViewFlowController extends BaseTicketHeaderViewFlowController implements
		ITicketModelListener, ITicketDetailsListener, ITicketDetailsController {

	private ITicketsListController listController;

	public BaseTicketViewFlowController(IWebServiceActivity wsActivity, Context context, ITicketsListController listController) {
		super(wsActivity, context);
		this.listController = listController;
	}

	public void onCarrierButtonClicked(int ticketIndex, int position) {
		// The connection list entry is cast to ElementaryConnection, so an entry of another type
		// throws ClassCastException.
		ElementaryConnection connection = (ElementaryConnection) getTicketModel(ticketIndex).getTicket().getConnection().getElementaryConnections().get(position);
		showCarrierDialog(connection.getCarrierCard(), connection.getCarrierBrandName());
	}

	public void onTariffInfoButtonClicked(int ticketIndex) {
		// The empty labels are replaced two lines below by an OK label and a null second label.
		TwoButtonDialog dialog = DialogUtils.createTwoButtonDialog(getContext(), "", "");
		dialog.setTitle(R.string.ep_str_tariff);
		dialog.setButtonsLabels(getContext().getString(R.string.ep_str_button_ok), null);
		TariffView tariffView = new TariffView(getContext());
		// Fills the view with the tariff of the ticket at ticketIndex.
		tariffView.fill(getTicketModel(ticketIndex).getTariff(), null, false, true, true);
		dialog.setContent(tariffView, 0);
		dialog.setOnButtonClickListener(new OnDialogResultListener() {

			@Override
			public void onDialogResult(DialogBase dialog, int resultCode, int requestCode) {
				// Unlike the shared carrier dialog, this one is hidden directly and is not reused.
				dialog.hide();
			}
		});
		dialog.show();
	}

	protected TicketDataModel getTicketModel(int ticketIndex) {
		// ticketIndex is treated as the adapter position of the ticket.
		return listController.getAdapter().getItem(ticketIndex);
	}

	protected TicketDetailedReservation getDetailedReservation() {
		return listController.getReservation();
	}

}
