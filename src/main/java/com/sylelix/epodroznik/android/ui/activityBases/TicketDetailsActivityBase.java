/*
 * Base activity for screens that show a ticket reservation. A subclass passes its launching intent
 * to getTicketFromIntent. When online, a CheckUpdates task is run through the web-service task
 * manager: it syncs the reservation and then reads it back from the data store. When offline, the
 * stored reservation is read directly, and if none exists the activity finishes. On success,
 * setReservation fixes the reservation and its ticket list, and the subclass's
 * onReservationAvaible receives the reservation.
 */
package com.sylelix.epodroznik.android.ui.activityBases;

import android.content.Intent;
import android.os.Bundle;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.IWebServiceActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.synchronization.TicketSyncAdapter;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import outer.ALog;

/**
 * This class takes care of getting tickets from cache update them on UI or in
 * cache if needed. should be base class for activities that show ticket
 * details. Note- every screen can have different ticket ids- this class doesn't
 * take care of it it just fetches ticket from cache if it exists and updates it
 * by internet if possible
 */
public abstract class TicketDetailsActivityBase extends MainStateActivity implements IWebServiceActivity {

	public static final String TICKET_STRING = "TICKET_STRING";
	public static final String TICKET_ID_STRING = "TICKET_ID_STRING";
	public static final String RESERVATION_STRING = "RESERVATION_STRING";
	private static final int TASK_ID_GET_TICKET = 10;

	protected PendingGUIHelper dialogHelper;
	protected WebServiceExecutor webServiceExecutor;
	private List<Ticket> tickets;
	private List<CarrierCard> carriersList;
	private TicketDetailedReservation reservation;

	public TicketDetailsActivityBase(boolean autoStateDetection, boolean isGUIActivity) {
		super(autoStateDetection, isGUIActivity);
	}

	@Override
	protected boolean shouldCheckForCriticalUpgrade() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the base onCreate has already finished the activity, the helpers are not fetched and
		// the screen is not set up further.
		if (isFinishing()) {
			return;
		}
		webServiceExecutor = getWSTaskManager();
		dialogHelper = getInProgressComponentsManager();
	}

	protected void getTicketFromIntent(Intent intent) {
		// Missing extras become -1 for both ids. A missing TICKET_STRING gives null, which makes
		// setReservation take every ticket of the reservation.
		Long reservationId = intent.getLongExtra(RESERVATION_STRING, -1);
		String ticketLoginCode = intent.getStringExtra(TICKET_STRING);
		Long ticketId = intent.getLongExtra(TICKET_ID_STRING, -1);
		getTicket(reservationId, ticketId, ticketLoginCode);
	}

	private void getTicket(Long reservationId, Long ticketId, String ticketLoginCode) {

		if (EPApplication.getApplicationInstance().isInternetConnected()) {
			// The task posts its results back with runOnUiThread, so onReservationAvaible runs on
			// the UI thread in this branch.
			getWSTaskManager().executeGUITask(new CheckUpdates(reservationId, ticketId, ticketLoginCode));
		} else {
			// Offline, the cached reservation is used as is, and the callback runs synchronously
			// on the calling thread.
			TicketDetailedReservation reservation = EPApplication.getDataStore().getReservation(reservationId);
			if (reservation != null) {
				setReservation(reservation, ticketLoginCode);
				onReservationAvaible(reservation);
			} else { // we couldn't find any ticket
				closeActivity();
			}
		}
	}

	/**
	 * Becomes true once setReservation has run through either path.
	 */
	protected boolean isonReservationDataAvaible(){
		return this.reservation != null;
	}
	
	private void setReservation(TicketDetailedReservation reservation, String ticketLoginCode) {
		this.reservation = reservation;
		// Keeps only the first ticket whose login code equals the given one. If none matches,
		// tickets keeps its earlier value, which is null on a first load.
		if (ticketLoginCode != null) { // this screen only relates to one ticket
			for (Ticket ticket : reservation.getTickets()) {
				if (ticket.getTicketLoginCode().equals(ticketLoginCode)) {
					tickets = new ArrayList<Ticket>();
					tickets.add(ticket);
					break;
				}
			}
		} else { // this screen can relate to many tickets
			tickets = reservation.getTickets();
		}
	}

	public TicketDetailedReservation getReservation() {
		return reservation;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sylelix.epodroznik.android.IWebServiceActivity#onWebServiceException(java
	 * .lang.Exception, int)
	 */
	@Override
	public void onWebServiceException(Exception e, int reqExecutionId) {
		// The progress dialog is hidden first so that the error handling is not shown beneath it.
		dialogHelper.hideInProgressDialog();
		dialogHelper.handleUncaughtException(e);
	}

	/**
	 * Shows a progress dialog, syncs the reservation through TicketSyncAdapter and then reads it
	 * back from the data store. A found reservation is applied on the UI thread; a missing one
	 * produces an error dialog. The finally block hides the progress dialog even when the sync
	 * throws, and that exception still leaves run.
	 */
	private class CheckUpdates implements Runnable {

		private final Long ticketId;
		private final Long reservationId;
		private final String ticketLoginCode;

		public CheckUpdates(Long reservationId, Long ticketId, String ticketLoginCode) {
			this.reservationId = reservationId;
			this.ticketLoginCode = ticketLoginCode;
			this.ticketId = ticketId;
		}

		public void run() {
			dialogHelper.showInProgressDialog(R.string.ep_str_ticket_veryfication_in_progress);
			IEPDataStore dataStore = EPApplication.getDataStore();
			try {
				TicketSyncAdapter.syncReservation(reservationId, ticketId);
				final TicketDetailedReservation reservation = dataStore.getReservation(reservationId);
				// Sync and lookup run outside the UI thread's runnable, so only the state change
				// and the subclass callback are posted to the UI thread.
				if (reservation != null) { // success!
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setReservation(reservation, ticketLoginCode);
							onReservationAvaible(reservation);
						}
					});
				} else {
					dialogHelper.showErrorDialog(getString(R.string.ep_str_ticket_verfication_error));
				}
			} finally {
				dialogHelper.hideInProgressDialog();
			}
		}

	}

	/**
	 * Returns false for every task id.
	 */
	@Override
	public boolean executeTask(int taskId) {
		return false;
	}

	private class GetTicketTask implements Runnable {

		private final Long reservationId;
		private final String ticketLoginCode;

		public GetTicketTask(Long reservationId, String ticketLoginCode) {
			this.reservationId = reservationId;
			this.ticketLoginCode = ticketLoginCode;
		}

		public void run() {
			dialogHelper.showInProgressDialog(getString(R.string.ep_str_ticket_getting_in_progress));
			GetReservationByIdTask getTicketsForReservation = new GetReservationByIdTask(reservationId, EPApplication.getDataStore().getUser());
			try {
				PWSTiReservationId ticketId = new PWSTiReservationId(reservationId);
				TicketDetailedReservation reservation = null;
				reservation = DataModelConverter.convertTicketDetailedReservation(WebServiceHelper.getWebService().getDetailedReservation(ticketId,
						DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo())));

				final TicketDetailedReservation reservationFinal = reservation;

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setReservation(reservationFinal, ticketLoginCode);
						onReservationAvaible(reservationFinal);
					}
				});
			} catch (Exception e) {
				ALog.e(this.getClass().getSimpleName(), e);
				closeActivity();
			} finally {
				dialogHelper.hideInProgressDialog();
			}
		}
	}

	@Override
	public boolean userAccountRequired() {
		return true;
	}

	/**
	 * Both the offline miss path and the failing GetTicketTask call this, so the screen closes
	 * instead of showing no ticket.
	 */
	private void closeActivity() {
		finish();
	}

	/**
	 * this method is called when reservation has been fetched from store
	 * 
	 * @param reservation
	 */
	protected abstract void onReservationAvaible(TicketDetailedReservation reservation);

	/**
	 * Returns null until a reservation has been set, and holds one ticket when a login code was
	 * given and matched.
	 */
	public List<Ticket> getTicketsList() {
		return tickets;
	}

	private class GetReservationByIdTask implements Callable<TicketDetailedReservation> {
		private PWSTiReservationId id = new PWSTiReservationId();
		private PWSUserInfo wsUser;

		private GetReservationByIdTask(long reservationId, User user) {
			this.id.setId(reservationId);
			this.wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
		}

		@Override
		public TicketDetailedReservation call() throws Exception {
			return DataModelConverter.convertTicketDetailedReservation(WebServiceHelper.getWebService().getTicketByReservationId(id, wsUser));
		}

	}

}
