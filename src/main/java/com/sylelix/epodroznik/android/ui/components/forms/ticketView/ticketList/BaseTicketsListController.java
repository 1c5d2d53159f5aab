/*
 * Drives the ticket list screen for one reservation: it hands its adapter and itself to the list
 * view, syncs the reservation with the server and tells a listener when fresh data arrive.
 * Changing the ticket holder runs as a lazily built task through the activity's web service task
 * manager. That task sends the new holder, waits for the result and resyncs the reservation, then
 * posts success or error dialogs to the UI thread. Holder state and the holder dialog live in the
 * base header controller, whose header calls land on the same list view.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList;

import android.content.Context;
import android.view.View;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.IWebServiceActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.TicketDetailsAdapter;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.TiOrderUpgradeResult;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.synchronization.ReservationSyncResult;
import com.sylelix.epodroznik.android.synchronization.TicketSyncAdapter;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.BaseTicketViewFlowController;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.client.NetProblemException;
import com.sylelix.epodroznik.android.webservice.task.ReservationHolderChangeTask;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiChangeHolderDataException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsException;

import java.util.List;
import java.util.concurrent.Future;

/**
 * BaseTicketsListController is a base class for all ticket view controllers. it keeps UI & logic of few componentes.
 *
 */
public class BaseTicketsListController extends BaseTicketsListHeaderController implements ITicketsListController, IWebServiceListener {

    /**
     * Id passed to executeTask and to the error handlers; it is the only id executeTask acts on.
     */
    protected static final int TASK_ID_TICKET_CHANGE_HOLDER = 1;

    private ITicketsListView view;
    private TicketDetailsAdapter adapter;
    private BaseTicketViewFlowController controller;
    private TicketDetailedReservation reservation;

    /**
     * Built once by createGUITasks and reused on every later run of the holder change.
     */
    private Runnable changeTicketHolderTask;

    private OnReservationUpdate onDataUpdatedListener;
    private IWebServiceActivity wsActivity;

    /**
     * Default Constructor.
     *
     * @param context - Application conext.
     */
    protected BaseTicketsListController(Context context, IWebServiceActivity wsActivity) {
        super(context);
        this.wsActivity = wsActivity;
    }

    public ITicketsListView getView() {
        return view;
    }

    /**
     * The adapter is handed to the view only here, so setAdapter must come before setView or the
     * view keeps the earlier, possibly null, adapter.
     */
    public void setView(ITicketsListView view) {
        this.view = view;
        getView().setAdapter(adapter);
        getView().setController(this);
    }

    public void setReservation(TicketDetailedReservation reservation) {
        this.reservation = reservation;
    }

    @Override
    public TicketDetailedReservation getReservation() {
        return reservation;
    }

    public BaseTicketViewFlowController getController() {
        return controller;
    }

    public void setController(BaseTicketViewFlowController controller) {
        this.controller = controller;
    }

    @Override
    public TicketDetailsAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TicketDetailsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Used to synchronize current reservation with remote Serwer. It reloads data & notifies the update listener.
     *
     * @return - result of the synchronization.
     */
    public ReservationSyncResult updateReservationInfo() {
        // Runs the server sync for the current reservation id; the result says whether the
        // reservation changed and carries any exceptions met.
        ReservationSyncResult result = TicketSyncAdapter.syncReservation(reservation.getReservation().getId());
        if (result.isReservationUpdated()) {
            // The local variable shadows the field, so the id is read from the field before the
            // field is replaced with the reloaded copy.
            TicketDetailedReservation reservation = EPApplication.getDataStore().getReservation(this.reservation.getReservation().getId());
            setReservation(reservation);
            // The listener gets the reloaded reservation only when the sync changed it; otherwise
            // the field and listener are left as they were.
            dataUpdated(reservation);
        }
        return result;
    }

    public void showReservationUpdateError(List<Exception> exceptions, IWebServiceListener listener,
            PendingGUIHelper helper, int errorCode) {
        // A null or empty list shows nothing.
        if (exceptions != null && !exceptions.isEmpty()) {
            boolean netProblem = false;
            Exception e = null;
            String errorMessage = null;
            // A NetProblemException wins and stops the scan, while a PWSTiSendTicketsException
            // only sets the not-committed message. For example [PWSTiSendTicketsException,
            // NetProblemException] goes to the common handler with the network exception, while
            // [PWSTiSendTicketsException] alone shows the message dialog.
            for (Exception exception : exceptions) {
                if (exception instanceof NetProblemException) {
                    e = exception;
                    netProblem = true;
                    break;
                }
                if (exception instanceof PWSTiSendTicketsException) {
                    errorMessage = getContext().getString(R.string.SendTicketsException_TICKET_TICKET_NOT_COMMITED);
                }
            }
            if (!netProblem && errorMessage != null) {
                helper.showErrorDialog(errorMessage);
            } else {
                // Also reached when no exception matched, in which case e is still null when
                // handed to the common handler.
                helper.handleOnlyCommonExceptions(e, listener, errorCode);
            }
        }
    }

    /**
     * Notifies only if a listener was set through setOnDataUpdatedListener.
     */
    private void dataUpdated(TicketDetailedReservation reservation) {
        if (onDataUpdatedListener != null) {
            onDataUpdatedListener.onReservationUpdate(reservation);
        }
    }

    /**
     * Creates task responsible for ticket holder change. It uses web service to apply new Holder data to the reservation. When task is finished updates reservation data.
     *
     * @param taskId - task identifier.
     */
    private void createGUITasks(final int taskId) {
        // The runnable is created only once and only for the holder change id; any other id leaves
        // the field untouched.
        if (this.changeTicketHolderTask == null && taskId == TASK_ID_TICKET_CHANGE_HOLDER) {
            this.changeTicketHolderTask = new Runnable() {
                @Override
                public void run() {
                    wsActivity.getInProgressComponentsManager().showInProgressDialog(getContext().getString(R.string.ep_str_ticket_data_change_in_progress));
                    User user = EPApplication.getDataStore().getUser();
                    // The holder chosen in the dialog is captured before the call so the later UI
                    // update applies the same value.
                    final Holder holder = getHolder();
                    ReservationHolderChangeTask changeTicketTask = new ReservationHolderChangeTask(getReservation().getReservation().getId(), holder, user);
                    Future<?> future = wsActivity.getWSTaskManager().executeCallable(changeTicketTask);
                    try {
                        // future.get() blocks this thread until the web service call ends; any
                        // failure, including the cast, goes to onWebServiceException.
                        final TiOrderUpgradeResult result = (TiOrderUpgradeResult) future.get();
                        // A null or empty error list means the server accepted the new holder.
                        if (result.getErrors() == null || result.getErrors().size() == 0) {
                            ReservationSyncResult syncResult = updateReservationInfo();
                            // Success is shown only after the resync changes the reservation;
                            // otherwise the sync exceptions decide which error is shown.
                            if (syncResult.isReservationUpdated()) {
                                wsActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        setHolder(holder);
                                        wsActivity.getInProgressComponentsManager().showSuccessDialog(getContext().getString(R.string.ep_str_ticket_holder_change_success));
                                    }
                                });
                            } else{
                                showReservationUpdateError(syncResult.getExceptions(), BaseTicketsListController.this,
                                        wsActivity.getInProgressComponentsManager(), TASK_ID_TICKET_CHANGE_HOLDER);
                            }
                        } else {
                            // Rejected change: show the formatted errors and roll the holder back
                            // to the one on the reservation's first ticket, so the header shows
                            // the stored value again.
                            wsActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    getDialogHelper().showErrorDialog(ExceptionCauseFormatter.formatUpgradeProblem(result.getErrors()));
                                    Holder restored = new Holder(((Ticket) getReservation().getTickets().get(0)).getHolder());
                                    setHolder(restored);
                                    getHeaderFooterView().setHolderDescription(restored);
                                }
                            });
                        }
                    } catch (Exception e) {
                        onWebServiceException(e, TASK_ID_TICKET_CHANGE_HOLDER);
                    } finally {
                        // The progress dialog is hidden on every path, including failures.
                        wsActivity.getInProgressComponentsManager().hideInProgressDialog();

                    }
                }
            };
        }
    }

    @Override
    public void onWebServiceException(Exception e, int taskId) {
        getDialogHelper().hideInProgressDialog();
        try {

            // The common handler may rethrow. A PWSTiChangeHolderDataException then reuses the
            // holder dialog as a non-fullscreen error prompt, and anything else is reported with
            // the original exception e.
            getDialogHelper().handleCommonException(e, this, taskId);

        } catch (PWSTiChangeHolderDataException exception) {
            setDialogContent(HOLDER_CHANGE_ERROR);
            getDialog().show();
        } catch (Exception exception) {
            getDialogHelper().handleUncaughtException(e);
        }

    }

    @Override
    public boolean executeTask(int taskId) {
        // Builds the task on first use, then queues it; returns false for ids this controller does
        // not handle.
        if (taskId == TASK_ID_TICKET_CHANGE_HOLDER) {
            createGUITasks(taskId);
            wsActivity.getWSTaskManager().executeGUITask(changeTicketHolderTask);
            return true;
        }
        return false;
    }

    /**
     * Sets the view added to tickets adapter as the first component.
     *
     * @param view - view to be added to tickets adapter as the first component.
     */
    public void setAdaptersHeader(View view) {
        // Works only after setAdapter, since the header goes straight to the stored adapter.
        adapter.setFirstItem(view);
    }

    public IWebServiceActivity getWsActivity() {
        return wsActivity;
    }

    protected PendingGUIHelper getDialogHelper() {
        return wsActivity.getInProgressComponentsManager();
    }

    protected WebServiceExecutor getWSTaskManager() {
        return wsActivity.getWSTaskManager();
    }

    public void setOnDataUpdatedListener(OnReservationUpdate onDataUpdatedListener) {
        this.onDataUpdatedListener = onDataUpdatedListener;
    }

    public static interface OnReservationUpdate {

        public void onReservationUpdate(TicketDetailedReservation reservation);

    }

    @Override
    public ITicketsHeaderFooterView getHeaderFooterView() {

        // Header and footer updates from the base class go to the same list view, which extends
        // ITicketsHeaderFooterView; it is null until setView.
        return view;
    }
}
