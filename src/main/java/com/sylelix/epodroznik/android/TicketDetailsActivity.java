/*
 * Screen listing the tickets of one reservation. onCreate reads the ticket from the intent through
 * the base class, and when a reservation becomes available the list layout is built and bound to a
 * single, lazily created controller. Later reservation updates patch the adapter's models in place
 * and refresh the list on the UI thread. The pass-window extra opens the watermark code dialog,
 * whether it arrives with the starting intent or with a later one.
 */
package com.sylelix.epodroznik.android;

import android.content.Intent;
import android.os.Bundle;

import com.sylelix.epodroznik.android.adapters.TicketDetailsAdapter;
import com.sylelix.epodroznik.android.datamodel.ETicketStatus;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.ui.activityBases.TicketDetailsActivityBase;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.TicketDetailsViewFlowController;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.datamodel.TicketDetailsDataModel;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.BaseTicketsListController;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.TicketDetailsListView;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.TicketViewSwitcher;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.TicketsDetailsListController;

import java.util.List;

public class TicketDetailsActivity extends TicketDetailsActivityBase
	implements TicketViewSwitcher, BaseTicketsListController.OnReservationUpdate
{
	public static final String INTENT_OPEN_PASS_WINDOW_EXTRA = "INTENT_OPEN_PASS_WINDOW_EXTRA";

	private TicketDetailsListView ticketView;

	/**
	 * Created once by getController and then reused, so re-inflating the layout rebinds the same
	 * controller to the new view.
	 */
	private TicketsDetailsListController activeController;

	public TicketDetailsActivity()
	{
		super(false, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ticket_details);

		getTicketFromIntent(getIntent());
	}

	@Override
	protected void onReservationAvaible(
		final TicketDetailedReservation reservation)
	{
		switchView(ETicketStatus.ACTIVE);
	}

	private void syncAdapterWithReserwation(TicketDetailsAdapter adapter,
		TicketDetailedReservation updatedReservation)
	{
		// Each model gets the new reservation. Its ticket is replaced by the updated ticket with
		// the same id, and models with no matching id keep their old ticket.
		List<Ticket> tickets = updatedReservation.getTickets();

		for (int i = 0; i < adapter.getCount(); i++)
		{
			TicketDetailsDataModel model = (TicketDetailsDataModel) adapter
				.getItem(i);

			model.setReservation(updatedReservation.getReservation());

			long id = model.getTicket().getTicketId();

			for (Ticket ticket : tickets)
			{
				if (ticket.getTicketId().equals(id))
				{
					model.setTicket(ticket);
					break;
				}
			}
		}
	}

	@Override
	public void
		onReservationUpdate(final TicketDetailedReservation reservation)
	{
		// Models are patched on the calling thread; only the data-set notification and the
		// main-button refresh are posted to the UI thread.
		syncAdapterWithReserwation(activeController.getAdapter(), reservation);
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				activeController.getAdapter().notifyDataSetChanged();
				ticketView.prepareMainButton();
			}
		});
	}

	private void switchViewToActive()
	{
		// Re-inflates the layout, so the list view field is looked up again after every switch.
		setContentView(R.layout.activity_ticket_details);

		ticketView = (TicketDetailsListView) findViewById(R.id.activity_active_ticket_ticket_details_view);

		activeController = getController();
		activeController.setView(ticketView);
		activeController.setOnDataUpdatedListener(this);

		fill(ticketView, activeController);

		// Reads the starting intent. Later intents are handled in onNewIntent, which reads the
		// extra from its argument because getIntent is not updated there.
		if (getIntent().getBooleanExtra(INTENT_OPEN_PASS_WINDOW_EXTRA, false))
			showWatermarkCodeDialog();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		if (intent.getBooleanExtra(INTENT_OPEN_PASS_WINDOW_EXTRA, false))
			showWatermarkCodeDialog();

	}

	private TicketsDetailsListController getController()
	{
		if (activeController == null)
			activeController = new TicketsDetailsListController(this, this, this);

		return activeController;
	}

	private void fill(final TicketDetailsListView ticketView,
		final TicketsDetailsListController controller)
	{
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				controller.fill(getReservation(), getTicketsList());
				ticketView.setActivity(TicketDetailsActivity.this);
				ticketView.prepareMainButton();
			}
		});
	}

	@Override
	public void switchView(ETicketStatus status)
	{
		// The status is ignored: every switch builds the active list view.
		switchViewToActive();
	}

	private void showWatermarkCodeDialog()
	{
		TicketDetailsViewFlowController controller = (TicketDetailsViewFlowController) getController()
			.getController();

		// Casts the controller's inner controller to the flow controller type; any other type
		// would throw ClassCastException.
		controller.showWatermarkCodeDialog(0);
	}
}
