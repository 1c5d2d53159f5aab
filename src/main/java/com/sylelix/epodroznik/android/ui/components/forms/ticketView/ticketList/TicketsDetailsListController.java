/*
 * Drives a list of ticket details for one reservation. It fills the adapter with one model per
 * ticket, takes the holder from the first ticket and configures the holder edit form from the
 * tariffs. It also sends a ticket by SMS or email. sendTicket prepares the address selector and
 * stores the ticket id in the send task. The dialog's confirm button runs executeTask, which hands
 * the task to the web service task manager. The task makes a blocking call and reports success or
 * passes errors back to onWebServiceException. When every stick's places are cancelled, the view
 * switcher is told to show the cancelled view.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.IWebServiceActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.TicketDetailsAdapter;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.EObligation;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.EPTiSendingType;
import com.sylelix.epodroznik.android.datamodel.ETicketStatus;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketReservation;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.ui.components.TicketSendingAddressSelector;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.FormDecorator;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.IActiveTicketDetailsController;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ITicketDetailsListener;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.TicketDetailsViewFlowController;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.datamodel.TicketDetailsDataModel;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdetails.ActiveTicketDetailsView;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.task.TicketSend;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsException;

import java.util.List;
import java.util.concurrent.Future;

public class TicketsDetailsListController extends BaseTicketsListController {
	/**
	 * Task id used by executeTask and onWebServiceException. It is separate from the dialog
	 * callback id below, even though both are 3.
	 */
	private static final int TASK_ID_TICKET_SEND = 3;

    private static final int SEND_ADDRESS_SELECTOR_TICKET = 3;
    
    private TicketViewSwitcher viewSwitcher;
    private SendTicketTask sendTicketGUITask;
    private TicketSendingAddressSelector sendingAddressSelector;
    private TwoButtonDialog dialog;
	/**
	 * True when the holder's document type is NAME. The holder form then hides the document type
	 * and does not validate it.
	 */
	private boolean sellWithoutDocType;

	public TicketsDetailsListController(IWebServiceActivity activity, 
			TicketViewSwitcher viewSwitcher,
			Context context) {

		super(context, activity);

		this.viewSwitcher = viewSwitcher;
		
		TicketDetailsViewFlowController tsViewFlowController = 
			new TicketDetailsViewFlowController(activity, context, this);
		
		setAdapter(new ActiveTicketDetailsAdapter(getContext(), tsViewFlowController));
		
		setController(tsViewFlowController);
	}
	
	public void addTicket(TicketReservation reservation, Ticket ticket) {
		TicketDetailsDataModel model = new TicketDetailsDataModel();
		model.setTicket(ticket);
		model.setReservation(reservation);
		getAdapter().add(model);
	}

	public void fill(TicketDetailedReservation reservation,
			 List<Ticket> tickets) {
		
		// Clears the adapter first, so calling fill again replaces the tickets instead of adding
		// to them.
		getAdapter().clear();

		TicketReservation ticketReservation = reservation.getReservation();
		
		for (Ticket ticket : tickets) {
			addTicket(ticketReservation, ticket);
		}

		// The holder comes from the first ticket, so tickets must not be empty. The reservation is
		// set after the holder.
		setHolder(new Holder(getAdapter().getItem(0).getTicket().getHolder()));
		setReservation(reservation);
	}

	@Override
	public void setHolder(Holder holder) {
		
		super.setHolder(holder);
		
		// A null holder leaves sellWithoutDocType at the value from the previous holder.
		if(holder != null) {
			sellWithoutDocType = EPTiDocType.NAME.equals(holder.getDocType());
		}
	}

	@Override
	public void onHolderItemSelected() {
		FormDecorator<Holder> holderView = getHolderView();
		
		if (sellWithoutDocType) {
			holderForm.hideDocType()
					.setDocTypeRequired(false)
					.disableDocTypeValidation();
		} else {
			holderForm.showDocType()
					.setDocTypeRequired(true)
					.enableDocTypeValidation();
		}
		
		
		// Phone validation is cleared first, so checks added on earlier openings of the form do
		// not pile up.
		holderForm.disableContactPhoneValidation();
		EObligation holderContactPhoneObligation = getHolderContactPhoneObligation();
		// REQUIRED falls through into OPTIONAL, so it gets both the require and the format checks;
		// OPTIONAL gets only the format check, and NOT_APPLY gets none.
		switch(holderContactPhoneObligation){
			case REQUIRED: 
				holderForm.addContactPhoneRequireValidation();
			case OPTIONAL:
				holderForm.addContactPhoneFormatValidation();
		}
		holderForm.setContactPhoneVisibilty(EObligation.NOT_APPLY != holderContactPhoneObligation);
		
		holderForm.disableEmailValidation();
		holderForm.hideEmail();

		getDialog().setContent(holderView, 0);
		getDialog().setTitle(R.string.ep_str_dialog_title_holder_data);
		getDialog().show();
	}
	
	/**
	 * Starts at NOT_APPLY and replaces the value only when a tariff's obligation
	 * isMoreExactingThan the current one. The strictest obligation among all items wins; an empty
	 * adapter gives NOT_APPLY.
	 */
	private EObligation getHolderContactPhoneObligation(){
		EObligation tmp = EObligation.NOT_APPLY;
		for(int i=0; i<getAdapter().getCount(); i++){
			Tariff t = getAdapter().getItem(i).getTariff();
			if(t.getHolderContactPhoneObligation().isMoreExactingThan(tmp)){
				tmp = t.getHolderContactPhoneObligation();
			}
		}
		return tmp;
	}

    @Override
    public void onHolderChanged(Holder holderData) {
    	// The holder is saved locally before the task runs, so the task and setHolder's
    	// document-type flag use the new data.
    	super.onHolderChanged(holderData);
    	setHolder(holderData);
    	executeTask(1);
    }

    private void createGUITasks(int taskID) {
		// Creates the send task lazily and only once, so the ticket id set by sendTicket stays on
		// the same instance that executeTask runs.
		if (taskID == TASK_ID_TICKET_SEND && sendTicketGUITask == null) {
			sendTicketGUITask = new SendTicketTask();
		}
	}

    private SendTicketTask getSendTicketTask() {
    	if (sendTicketGUITask == null) {
    		createGUITasks(TASK_ID_TICKET_SEND);
    	}
    	return sendTicketGUITask;
    }


	@Override
	public boolean executeTask(int taskID) {
		// The base class gets the first chance at every task id; only ids it does not handle reach
		// the switch.
		if (super.executeTask(taskID) == true) {
			return true;
		}

		createGUITasks(taskID);

		switch (taskID) {
		case TASK_ID_TICKET_SEND:
			getWSTaskManager().executeGUITask(sendTicketGUITask, false);
			break;
		default:
			// Any id other than TASK_ID_TICKET_SEND is reported as not handled.
			return false;
		}

		return true;
	}
	
	
	private TicketSendingAddressSelector getAdressSelector() {
    	if (sendingAddressSelector == null) {
            sendingAddressSelector = new TicketSendingAddressSelector(getContext());
    	}
		return sendingAddressSelector;
	}
	
	public void sendTicket(int position) {
		
		Ticket ticket = getAdapter().getItem(position).getTicket();

		// SMS is offered only when the tariff explicitly enables it; a null flag counts as
		// disabled.
		final EPTiSendingType[] spinnerList;
		if (ticket.getTariff().getSmsSendTypeEnable() != null
				&& ticket.getTariff().getSmsSendTypeEnable()) {
			spinnerList = new EPTiSendingType[] { EPTiSendingType.SMS,
					EPTiSendingType.EMAIL };
		} else {
			spinnerList = new EPTiSendingType[] { EPTiSendingType.EMAIL };
		}

		getAdressSelector().setSpinnerList(spinnerList);

		// Clears any address typed for an earlier ticket.
		getAdressSelector().setSendingAddress("");

		setDialogContent(SEND_ADDRESS_SELECTOR_TICKET);
		// Stores the ticket id in the task before the dialog opens, because the confirm button
		// runs that task later.
		getSendTicketTask().setTicketId(ticket.getTicketId());
		if (spinnerList.length > 1) {
			getAdressSelector().showTypeSelector();
			// Index 1 of {SMS, EMAIL} is EMAIL, the same entry index 0 picks in the one-entry
			// list, so both branches start on EMAIL.
			getAdressSelector().setSelection(1);
		} else {
			getAdressSelector().hideTypeSelector();
			getAdressSelector().setSelection(0);
		}
		getAdressSelector().refresSendingAddressLabel();
		getActiveTicketDialog().show();
	}

	public void onTicketPlacesListChanged() {

		boolean cancelled = true;
		// true if at least one ticket can be changed
		boolean canBeChanged = false;

		// Walks sticks, not adapter rows, using getStickPositionByNumber to map each stick number
		// to its row.
		for (int i = 0; i < getAdapter().getStickCount(); i++) {
			TicketDetailsDataModel model = (TicketDetailsDataModel) getAdapter().getItem(
					getAdapter().getStickPositionByNumber(i));

			// cancelled starts true and is ANDed for each stick, so it stays true only if every
			// stick is fully cancelled. With no sticks it also stays true.
			cancelled &= model.isAllPlacesCancelled();

			canBeChanged |= TicketUtils.canBeChanged(model.getTicket());
		}

		if (cancelled) {

			// Inside this branch cancelled is true, so both calls below make the items
			// non-clickable before the switch to the cancelled view.
			TicketDetailsListView detailsView = (TicketDetailsListView) getView();
			
			detailsView.setHolderItemClickable(!cancelled && canBeChanged);
		
			detailsView.setShowTicketItemClickable(!cancelled);
			
			viewSwitcher.switchView(ETicketStatus.CANCELLED);
		}
	}
	
	@Override
	public void onWebServiceException(Exception e, int callbackTaskId) {

		getDialogHelper().hideInProgressDialog();

		try {
			// handleCommonException deals with general errors and throws the ticket-specific ones,
			// which the catches below turn into error dialogs.
			getDialogHelper().handleCommonException(e, this, callbackTaskId);
		} catch (PWSTiReservationException e1) {
			getDialogHelper()
					.showErrorDialog(
							ExceptionCauseFormatter
									.formatPWSTiReservationException(e1, false));
		} catch (PWSTiSendTicketsException e1) {
			// A send-tickets error is formatted for a ticket when it came from the send task, and
			// for an invoice otherwise.
			if (callbackTaskId == TASK_ID_TICKET_SEND) {
				getDialogHelper()
						.showErrorDialog(
								ExceptionCauseFormatter
										.formatPWSTiSendTicketsExceptionForTicket(e1));
			} else {
				getDialogHelper()
						.showErrorDialog(
								ExceptionCauseFormatter
										.formatPWSTiSendTicketsExceptionForInvoice(e1));
			}
		} catch (Exception e1) {
			// Anything the specific handlers do not match goes to the base class with the original
			// exception.
			super.onWebServiceException(e, callbackTaskId);
		}
	}
    
    private class ActiveTicketDetailsAdapter extends TicketDetailsAdapter {

    	public ActiveTicketDetailsAdapter(Context context, ITicketDetailsListener listener) {
    		super(context, listener);
    	}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ActiveTicketDetailsView activeTicketDetailsView = null;
			// Reuses a recycled row when there is one; the cast assumes every recycled view in
			// this list is an ActiveTicketDetailsView.
			if(convertView == null) {
				activeTicketDetailsView = new ActiveTicketDetailsView(getContext(), getListener(), (IActiveTicketDetailsController)TicketsDetailsListController.this.getController());
			} else {
				activeTicketDetailsView = (ActiveTicketDetailsView)convertView;
			}
			activeTicketDetailsView.fill(getItem(position), position);
			return activeTicketDetailsView;
		}
    }

    @Override
	protected void setDialogContent(int callbackTaskId) {
		// These labels replace the Save and Cancel labels set when the dialog was created.
		getActiveTicketDialog().setButtonsLabels(R.string.ep_str_button_ok, R.string.ep_str_button_cancel);
		switch (callbackTaskId) {
		case SEND_ADDRESS_SELECTOR_TICKET:
			getActiveTicketDialog().setContent(getAdressSelector(), callbackTaskId);
			getActiveTicketDialog().setTitle(R.string.ep_str_sending_data_title);
			// The dialog starts fullscreen when it is created; the address selector switches it
			// back to a normal size.
			getActiveTicketDialog().setFullscreen(false);
			break;
		default:
			break;
		}
	}

    private class SendTicketTask implements Runnable {

		private long ticketId;

		public long getTicketId() {
			return ticketId;
		}

		public void setTicketId(long ticketId) {
			this.ticketId = ticketId;
		}

		@Override
		public void run() {
			getDialogHelper().showInProgressDialog(getContext().getString(R.string.ep_str_ticket_sending_in_progress));
			User user = EPApplication.getDataStore().getUser();

			TicketSend sendTicket = new TicketSend(
					getTicketId(),
					sendingAddressSelector.getSendingAddress(),
					sendingAddressSelector.getSendingType(), 
					user);

			Future future = getWSTaskManager().executeCallable(sendTicket);
			try {
				// Waits for the send call to finish. The success dialog appears only if it
				// returned without an exception; any error goes to handleExceptionInGUIThread
				// under TASK_ID_TICKET_SEND.
				future.get();
				getDialogHelper().showSuccessDialog(
						getContext().getString(R.string.ep_str_ticket_sending_success));
			} catch (Exception e) {
				getDialogHelper().handleExceptionInGUIThread(e, TASK_ID_TICKET_SEND,
						TicketsDetailsListController.this);
			} finally {
				// The progress dialog is hidden on success and on failure.
				getDialogHelper().hideInProgressDialog();
			}
		}
	}

    private TwoButtonDialog getActiveTicketDialog() {
		if (dialog == null) {
			createActiveTicketDialog();
		}
		return dialog;
	}

	private void createActiveTicketDialog() {
		dialog = DialogUtils.createTwoButtonDialog(getContext(),
				getContext().getString(R.string.ep_str_button_save),
				getContext().getString(R.string.ep_str_button_cancel));
		// The field is already assigned at this point, so getActiveTicketDialog returns it and
		// does not call create again.
		getActiveTicketDialog().setOnButtonClickListener(new OnDialogResultListener() {

					@Override
					public void onDialogResult(DialogBase dialog, int buttonId,
							int callbackId) {
						// first button confirms sending, any other closes the dialog
						if (buttonId == 1) {
							switch (callbackId) {
							case SEND_ADDRESS_SELECTOR_TICKET:
								// The dialog hides only when the address is valid and executeTask
								// accepted the task; otherwise it stays open for correction.
								if (getAdressSelector().isValid()) {
									if (executeTask(TASK_ID_TICKET_SEND)) {
										getActiveTicketDialog().hide();
									}
								}
								break;
							}
						} else {
							getActiveTicketDialog().hide();
						}
					}
				});
		getActiveTicketDialog().setFullscreen(true);

	}    
}
