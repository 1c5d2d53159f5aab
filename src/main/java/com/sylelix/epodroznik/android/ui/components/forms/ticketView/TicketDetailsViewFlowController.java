/*
 * Drives the user actions on a reservation's ticket detail list: changing a ticket's departure
 * date, returning chosen places with a preview and a bank transfer step, and showing a ticket to
 * the driver, with or without a watermark. Most steps reuse one two-button dialog whose content
 * setDialogContent swaps using numeric content ids, and dialogListener picks the next content or
 * task from the id of the content on screen when a button is pressed. Network work runs in inner
 * Runnable GUI tasks that are created lazily, filled with input and then submitted through
 * executeTask; they post UI changes back with runOnUiThread. The return flow goes
 * onPlacesItemSelected, return data, PLACES, preview, PLACES_CONFRIMATION_REMOVE, then the cancel
 * task, and the money return form travels along as the dialog content's tag. The watermark code
 * prompt uses a second dialog, and the passTicketPoss field remembers which ticket it is asking
 * about.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.IWebServiceActivity;
import com.sylelix.epodroznik.android.LocaleManager;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.ETiMoneyReturnForm;
import com.sylelix.epodroznik.android.datamodel.ETicketStatus;
import com.sylelix.epodroznik.android.datamodel.ETicketType;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.MultipledPlace;
import com.sylelix.epodroznik.android.datamodel.NormalTicketData;
import com.sylelix.epodroznik.android.datamodel.Place;
import com.sylelix.epodroznik.android.datamodel.PlaceToCancel;
import com.sylelix.epodroznik.android.datamodel.PlacesToCancelGroup;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.datamodel.TiConnection;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.Watermark;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.CancelData;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.CancelPreview;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.PlaceCancelData;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.datastore.IWaterMarkStore;
import com.sylelix.epodroznik.android.synchronization.ReservationSyncResult;
import com.sylelix.epodroznik.android.synchronization.WatermarkUtils;
import com.sylelix.epodroznik.android.ui.components.DialogInfoQuestion;
import com.sylelix.epodroznik.android.ui.components.EmbededInProgress;
import com.sylelix.epodroznik.android.ui.components.ReturnBankTransferView;
import com.sylelix.epodroznik.android.ui.components.TicketView;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.PlacesListCancelForm;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.datamodel.TicketDataModel;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.datamodel.TicketDetailsDataModel;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.TicketsDetailsListController;
import com.sylelix.epodroznik.android.ui.components.selectors.DateSelector;
import com.sylelix.epodroznik.android.ui.components.ticketInspectorView.AbstractTicketView;
import com.sylelix.epodroznik.android.ui.components.ticketInspectorView.TrainTicketView;
import com.sylelix.epodroznik.android.ui.components.watermarks.WatermarkPasswordPicker;
import com.sylelix.epodroznik.android.ui.components.watermarks.WatermarkTicketController;
import com.sylelix.epodroznik.android.ui.components.watermarks.WatermarkTicketView;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.task.CancelPreviewTask;
import com.sylelix.epodroznik.android.webservice.task.TicketCancelDataTask;
import com.sylelix.epodroznik.android.webservice.task.TicketCancelTicket;
import com.sylelix.epodroznik.android.webservice.task.TicketDateChangeTask;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCancelReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiChangeTicketDatesException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiOrderUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsException;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketData;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;

public class TicketDetailsViewFlowController extends BaseTicketViewFlowController implements IActiveTicketDetailsController {

    /**
     * Content ids for the shared dialog; each one is passed to setContent and comes back as
     * contentOnWindowId in dialogListener, so these values must stay distinct from the content ids
     * 11 to 13 below.
     */
    protected static final int SELECTION_DATE = 4;
    protected static final int CONFRIMATION_DATE = 5;
    protected static final int DATE_CHANGE_ERROR = 6;
    protected static final int PLACES_RETURN_ERROR = 7;
    protected static final int TICKET_FOR_DRIVER = 8;
    protected static final int TICKET_FOR_DRIVER_WITH_WATERMARK = 9;

    /**
     * Content id used only on the separate watermark code dialog, whose own listener is the only
     * one that checks it.
     */
    private static final int WATERMARK_PASS_PICKER_DIALOG = 10;

    /**
     * Task ids accepted by executeTask and passed to the exception handlers; they form their own
     * set, so a task id sharing a value with a content id, such as 10, does not clash.
     */
    private static final int TASK_ID_TICKET_CANCEL = 1;
    private static final int TASK_ID_TICKET_DATE = 7;
    private static final int TASK_ID_TICKET_VIEW_DATA = 8;
    private static final int TASK_ID_TICKET_RETURN_DATA = 9;
    private static final int TASK_ID_TICKET_CANCEL_PREVIEW = 10;

    /**
     * More content ids for the shared dialog, in the same set as SELECTION_DATE and the others
     * above.
     */
    private static final int PLACES = 11;
    private static final int PLACES_CONFRIMATION_REMOVE = 12;
    private static final int IN_PROGRESS_DIALOG = 13;



    /**
     * Created on the first date change request and reused after that; the SELECTION_DATE content,
     * prepareDataChangeConfirmation and the date task all read it, so fireTicketDateChange must
     * run before any of them.
     */
    private DatePicker datePicker;

    /**
     * Reused question view for both the date change confirmation and the date change error; each
     * content id rewrites its info and question text before it is shown.
     */
    private DialogInfoQuestion confrimationTextView;
    /**
     * Default button handler of the shared dialog; showIt swaps in its own handler for the driver
     * ticket view and puts this one back after a button press.
     */
    private OnDialogResultListener dialogListener;
    /**
     * GUI tasks, each created once by createGUITasks and refilled before every run, so a task
     * keeps its last input until it is filled again.
     */
    private CancelGUITask cancelGUITask;
    private GoDateChangeGuiTask changeTicketDateGUITask;
    private SendTicketDataTask ticketDataGUITask;
    private TicketCancelDataGuiTask ticketReturnDataGUITask;
    private CancelPreviewGUITask cancelPreviewGUITask;


    /**
     * Same object that is passed to the base class; kept here to redraw the list views and
     * resynchronize the reservation after changes.
     */
    private TicketsDetailsListController listController;
    private PlacesListCancelForm placesView;
    private ReturnBankTransferView returnTransferInfo;
    /**
     * Shared two-button dialog, created lazily by getDialog; several branches read this field
     * directly, which works because the constructor calls getDialog first.
     */
    private TwoButtonDialog dialog;
    /**
     * Separate dialog for the watermark code, so the shared dialog keeps whatever content it
     * holds.
     */
    private TwoButtonDialog watertmarkPassDialog;
    /**
     * Holds at most one ticket view, because getTicketView removes all children before it adds a
     * new one.
     */
    private ViewGroup ticketViewHolder;
    private WatermarkTicketView watermarkTicketView;
    /**
     * Created together with watermarkTicketView in getWatermarkTicketView, so it stays null until
     * a watermark content has been set.
     */
    private WatermarkTicketController watermarkTicketController;
    private DatePicker.OnDateChangedListener onDateChangeListener;
    /**
     * Created lazily and reused, so the last typed code stays in the picker between openings.
     */
    private WatermarkPasswordPicker watermarkPasswordPicker;
    /**
     * Ticket the watermark code dialog was opened for; the dialog's confirm handler checks the
     * typed code against this ticket's watermark file.
     */
    private Ticket passTicketPoss;

    public TicketDetailsViewFlowController(IWebServiceActivity wsActivity, Context context,
                                           TicketsDetailsListController listController) {
        super(wsActivity, context, listController);

        this.listController = listController;

        confrimationTextView = new DialogInfoQuestion(getContext());
        // Kept as the TICKET_FOR_DRIVER content, so the ticket view inside it can be swapped
        // without changing the dialog's content.
        ticketViewHolder = new FrameLayout(getContext());

        dialogListener = new OnDialogResultListener() {

            @Override
            public void onDialogResult(final DialogBase dialogWindow, int which,
                                       int contentOnWindowId) {

                // A which value of 1 takes the confirming branch; every other value takes the
                // backing-out branch below.
                if (which == 1) {

                    switch (contentOnWindowId) {
                        // Date flow: picking a date leads to a confirmation text, and confirming
                        // that text hides the dialog and starts the date change task.
                        case SELECTION_DATE:
                            setDialogContent(CONFRIMATION_DATE);
                            break;
                        case CONFRIMATION_DATE:
                            getDialog().hide();
                            executeTask(TASK_ID_TICKET_DATE);
                            break;
                        // After a date change error, confirming reopens the date picker so the
                        // user can choose another day.
                        case DATE_CHANGE_ERROR:
                            setDialogContent(SELECTION_DATE);
                            getDialog().show();
                            break;
                        // The watermark view's controller may still be running a load, so it is
                        // stopped before the dialog hides.
                        case TICKET_FOR_DRIVER_WITH_WATERMARK:
                            watermarkTicketController.killTask();
                            getDialog().hide();
                            break;
                        case TICKET_FOR_DRIVER:
                            getDialog().hide();
                            break;
                        case PLACES:

                            //prepare confrimatoion
                            final ETiMoneyReturnForm returnForm = (ETiMoneyReturnForm) dialogWindow.getContent().getTag();
                            // The return form was stored as the content's tag by
                            // setDialogContent(PLACES, form); the preview task runs only when the
                            // places form reports valid input, and otherwise the dialog stays open
                            // on PLACES.
                            if (placesView.isValid()) {
                                getCancelPreviewGUITask().fill(getPlacesView().getCancelList(), returnForm);
                                executeTask(TASK_ID_TICKET_CANCEL_PREVIEW);
                            }
                            break;
                        // Final confirmation: the return form is read from the tag again, so
                        // startCancelTask gets the same form the preview was built with.
                        case PLACES_CONFRIMATION_REMOVE:
                            getDialog().hide();


                            final ETiMoneyReturnForm returnForm1 = (ETiMoneyReturnForm) dialogWindow.getContent().getTag();
                            startCancelTask(returnForm1);

                            break;
                        default:
                            getDialog().hide();
                            break;
                    }

                } else {

                    switch (contentOnWindowId) {
                        // Backing out of the confirmation returns to the date picker, which still
                        // holds the chosen date.
                        case CONFRIMATION_DATE:
                            setDialogContent(SELECTION_DATE);
                            break;
                        case TICKET_FOR_DRIVER_WITH_WATERMARK:
                            watermarkTicketController.killTask();
                            getDialog().hide();
                            break;
                        case PLACES:
                            getDialog().hide();
                            break;
                        // Backing out of the transfer confirmation returns to the places list and
                        // passes the same return form tag on, so a later confirm can still read
                        // it.
                        case PLACES_CONFRIMATION_REMOVE:
                            setDialogContent(PLACES, getDialog().getContent().getTag());
                            break;
                        default:
                            getDialog().hide();
                            break;

                    }
                }

            }
        };

        // Keeps the picker off past days: the chosen year, month and day take the current time of
        // day from Calendar.getInstance, and if that moment is before now the picker is set back
        // to today. Example: with today the 10th, scrolling to the 9th gives a moment one day ago,
        // so the picker jumps back to the 10th.
        onDateChangeListener = new DatePicker.OnDateChangedListener() {

            public void onDateChanged(final DatePicker view, final int year,
                                      final int monthOfYear, final int dayOfMonth) {
                // set date picker minimum date to current date.
                final Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                final Date minDate = calendar.getTime();

                if (minDate.before(new Date())) {
                    DateSelector.setDate(view, new Date(), this);
                }
            }

        };

        // Calling getDialog here creates the shared dialog, so it exists before any code reads the
        // dialog field directly.
        getDialog().setOnButtonClickListener(dialogListener);

        // The cancel task is made here rather than on demand; startCancelTask fills this field
        // directly instead of going through getCancellTask.
        cancelGUITask = new CancelGUITask();

    }


    @Override
    public void onWebServiceException(Exception e, int taskId) {
        // handleCommonException may throw the specific service exceptions caught below, and each
        // one gets its own message; an order-unavailable error during a date change reopens the
        // shared dialog on DATE_CHANGE_ERROR instead of showing a message.
        try {
            wsActivity.getInProgressComponentsManager().handleCommonException(e, this, taskId);

        } catch (PWSTiCancelReservationException e1) {
            wsActivity.getInProgressComponentsManager().showErrorDialog(
                    ExceptionCauseFormatter.formatPWSTiCancelReservationException(e1));

        } catch (PWSTiOrderUnavailableException e1) {
            setDialogContent(DATE_CHANGE_ERROR);
            getDialog().show();
        } catch (PWSTiChangeTicketDatesException e1) {
            wsActivity.getInProgressComponentsManager().showErrorDialog(
                    ExceptionCauseFormatter.formatPWSTiChangeTicketDatesException(e1));

        } catch (PWSTiSendTicketsException e1) {
            wsActivity.getInProgressComponentsManager().showErrorDialog(
                    ExceptionCauseFormatter.formatPWSTiSendTicketsExceptionForTicket(e1));
        } catch (Exception e1) {
            // Any other exception is passed on as the original exception e, not the caught e1.
            wsActivity.getInProgressComponentsManager().handleOnlyCommonExceptions(e, this, taskId);
        }

    }


    protected void setDialogContent(int contentId) {
        // Passing a null tag also clears any tag left on the content by an earlier step.
        setDialogContent(contentId, null);
    }

    /**
     * Switches the shared dialog to the content for contentId and sets the title, button labels
     * and fullscreen mode to match; an id not listed here only updates the tag.
     */
    protected void setDialogContent(int contentId, Object tag) {
        switch (contentId) {
            case SELECTION_DATE:
                getDialog().setContent(datePicker, SELECTION_DATE);
                getDialog().setTitle(R.string.ep_str_date_of_departure);
                getDialog().setFullscreen(false);
                getDialog().setButtonsLabels(R.string.ep_str_button_ok,
                        R.string.ep_str_button_cancel);

                break;
            case CONFRIMATION_DATE:
                // Needs the date task's model and the date picker to be set, which
                // fireTicketDateChange does before the flow reaches this step.
                prepareDataChangeConfirmation(getGoDateChangeTask().getDm());
                getDialog().setContent(confrimationTextView, CONFRIMATION_DATE);
                getDialog().setTitle(R.string.ep_str_ticket_date_chage_dialog_title);
                getDialog().setButtonsLabels(R.string.ep_str_button_save, R.string.ep_str_button_cancel);
                getDialog().setFullscreen(false);

                break;
            case DATE_CHANGE_ERROR:
                confrimationTextView
                        .setInfo(R.string.ep_str_ticket_date_change_error_info);

                confrimationTextView
                        .setQuestion(R.string.ep_str_ticket_date_change_error_question);
                getDialog().setTitle(R.string.ep_str_ticket_date_change_error_dialog_title);

                getDialog().setContent(confrimationTextView, DATE_CHANGE_ERROR);

                getDialog().setButtonsLabels(R.string.ep_str_button_ok,
                        R.string.ep_str_button_cancel);

                getDialog().setFullscreen(false);
                break;
            // Shown by onPlacesItemSelected when the ticket cannot be returned now; it has only an
            // OK button.
            case PLACES_RETURN_ERROR:

                getDialog().setMessageContent(getContext().getString(R.string.ep_str_ticket_places_cancell_error));
                getDialog().setButtonsLabels(getContext().getString(R.string.ep_str_button_ok), null);
                getDialog().setFullscreen(false);
                break;
            case TICKET_FOR_DRIVER:
                // The caller must already have filled the view in ticketViewHolder; showIt does
                // that before it chooses this content.
                getDialog().setContent(ticketViewHolder, TICKET_FOR_DRIVER);
                getDialog().setTitle(R.string.ep_str_active_ticket_view_driver_ticket_dialog_title);
                getDialog().setButtonsLabels(getContext().getString(R.string.ep_str_button_ok), null);
                getDialog().setFullscreen(true);
                break;
            case TICKET_FOR_DRIVER_WITH_WATERMARK:
                // getWatermarkTicketView also creates watermarkTicketController on first use, and
                // the watermark show methods call that controller right after this step.
                getDialog().setContent(getWatermarkTicketView(), TICKET_FOR_DRIVER_WITH_WATERMARK);
                getDialog().setTitle(R.string.ep_str_active_ticket_view_driver_ticket_dialog_title);
                getDialog().setButtonsLabels(getContext().getString(R.string.ep_str_button_ok), null);
                getDialog().setFullscreen(true);
                break;
            case PLACES:
                dialog.setTitle(R.string.ep_str_ticket_return_dialog_title);
                dialog.setButtonsLabels(R.string.ep_str_button_places_rollback, R.string.ep_str_button_cancel);
                dialog.setContent(getPlacesView(), PLACES);
                dialog.setFullscreen(true);
                break;
            case PLACES_CONFRIMATION_REMOVE:
                dialog.setTitle(R.string.ep_str_ticket_return_dialog_title);
                dialog.setButtonsLabels(R.string.ep_str_button_ok, R.string.ep_str_button_cancel);
                dialog.setContent(getTransverView(), PLACES_CONFRIMATION_REMOVE);
                dialog.setFullscreen(true);
                break;

            case IN_PROGRESS_DIALOG:
                // Swaps in a spinner while the cancel preview loads and hides both buttons, so no
                // button result can arrive for this content.
                EmbededInProgress inProgress = new EmbededInProgress(getContext());
                dialog.setContent(inProgress, IN_PROGRESS_DIALOG);
                dialog.setButtonsVisibility(false, false);
                break;

        }

        // The tag is set on whatever content the dialog now holds, which is how the PLACES steps
        // carry the money return form from one content to the next.
        dialog.getContent().setTag(tag);

    }

    /**
     * Reuses the view already in the holder when its ticket type matches; otherwise it builds a
     * new view for the type and language and replaces the holder's child. Example: showing a bus
     * ticket after a train ticket makes a new TicketView and drops the TrainTicketView.
     */
    private AbstractTicketView getTicketView(ETicketType type, final String language) {
        AbstractTicketView viewOnTicketView = null;
        if (ticketViewHolder.getChildCount() > 0) {
            viewOnTicketView = (AbstractTicketView) ticketViewHolder.getChildAt(0);
        }

        if (viewOnTicketView == null || type != viewOnTicketView.getViewTicketType()) {
            //ticket type has changed
            viewOnTicketView = createTicketView(type, language);
            ticketViewHolder.removeAllViews();
            ticketViewHolder.addView(viewOnTicketView);
        }


        return viewOnTicketView;
    }

    private AbstractTicketView createTicketView(ETicketType type, final String language) {

        Context getContextForLocale;
        // The ticket's language sets the view's resources only when it is a supported language; a
        // null or unsupported code falls back to the controller's own context.
        if (language == null || !LocaleManager.isSupportedLanguage(getContext().getResources(), language)) {
            getContextForLocale = getContext();
        } else {
            Locale locale = new Locale(language);
            getContextForLocale = ViewUtils.getContextForLocale(getContext(), locale);
        }

        switch (type) {
            case BUS_TICKET:
                return new TicketView(getContextForLocale);
            case TRAIN_TICKET:
                return new TrainTicketView(getContextForLocale);
            // Only bus and train tickets have a view; any other type throws.
            default:
                throw new IllegalStateException("Not supported ticket type:" + type.name());
        }
    }

    private WatermarkTicketView getWatermarkTicketView() {
        // The view and its controller are created together, so the controller exists from the
        // first time this getter is called.
        if (watermarkTicketView == null) {
            watermarkTicketView = new WatermarkTicketView(getContext());
            watermarkTicketController = new WatermarkTicketController(watermarkTicketView, wsActivity.getWSTaskManager(),
                    wsActivity.getInProgressComponentsManager());
        }
        return watermarkTicketView;
    }

    @Override
    public boolean executeTask(int taskId) {

        // Makes sure the GUI task for taskId exists before it is submitted; callers fill the task
        // first through its getter, and this call does not replace an existing task.
        createGUITasks(taskId);

        // Returns true for the five known task ids and false for any other, which starts nothing.
        // The cancel and date tasks pass false as the second argument; the other three use the
        // one-argument call.
        switch (taskId) {
            case TASK_ID_TICKET_CANCEL:
                wsActivity
                        .getWSTaskManager().executeGUITask(cancelGUITask, false);
                return true;

            case TASK_ID_TICKET_DATE:
                wsActivity
                        .getWSTaskManager().executeGUITask(changeTicketDateGUITask, false);
                return true;
            case TASK_ID_TICKET_VIEW_DATA:
                wsActivity
                        .getWSTaskManager().executeGUITask(ticketDataGUITask);
                return true;

            case TASK_ID_TICKET_RETURN_DATA:
                wsActivity
                        .getWSTaskManager().executeGUITask(ticketReturnDataGUITask);
                return true;

            case TASK_ID_TICKET_CANCEL_PREVIEW:
                wsActivity
                        .getWSTaskManager().executeGUITask(cancelPreviewGUITask);
                return true;
            default:
                return false;
        }

    }

    private void prepareDataChangeConfirmation(TicketDataModel dm) {
        // Builds the confirmation text from the ticket's from and to stop names, its current
        // connection date and the date now in the picker, as the format arguments in that order.
        String confrimation = getContext().getString(
                R.string.ep_str_date_confirmation_info);
        TiConnection tiConnection = dm.getTicket().getConnection();
        confrimationTextView.setInfo(String.format(confrimation, tiConnection.getFromStop().getStopName(),
                tiConnection.getToStop().getStopName(),
                DateUtils.formatDateWithoutTime(dm.getTicket().getConnectionDate()),
                DateUtils.formatDateWithoutTime(DateSelector.getDate(datePicker)
                )));
        confrimationTextView.setQuestion(R.string.ep_str_date_confirmation_question);

    }

    protected PlacesListCancelForm getPlacesView() {
        // Created once and kept, so the last filled places and bank account remain until the next
        // fill.
        if (placesView == null) {
            placesView = new PlacesListCancelForm(getContext());
        }
        return placesView;
    }

    private ReturnBankTransferView getTransverView() {
        if (returnTransferInfo == null) {
            returnTransferInfo = new ReturnBankTransferView(getContext());
        }
        return returnTransferInfo;
    }

    private GoDateChangeGuiTask getGoDateChangeTask() {

        // Each lazy getter asks createGUITasks for its own task id only, so one call never creates
        // the other tasks.
        if (changeTicketDateGUITask == null) {
            createGUITasks(TASK_ID_TICKET_DATE);
        }

        return changeTicketDateGUITask;
    }

    private CancelGUITask getCancellTask() {

        if (cancelGUITask == null) {
            createGUITasks(TASK_ID_TICKET_CANCEL);
        }

        return cancelGUITask;
    }


    public SendTicketDataTask getTicketDataGUITask() {
        if (ticketDataGUITask == null) {
            createGUITasks(TASK_ID_TICKET_VIEW_DATA);
        }
        return ticketDataGUITask;
    }

    public TicketCancelDataGuiTask getTicketReturnDataGUITask() {
        if (ticketReturnDataGUITask == null) {
            createGUITasks(TASK_ID_TICKET_RETURN_DATA);
        }
        return ticketReturnDataGUITask;
    }



    public CancelPreviewGUITask getCancelPreviewGUITask() {
        if (cancelPreviewGUITask == null) {
            createGUITasks(TASK_ID_TICKET_CANCEL_PREVIEW);
        }
        return cancelPreviewGUITask;
    }


    private void createGUITasks(int taskId) {

        // Creates only the task that matches taskId, and only if it does not exist yet; an unknown
        // id creates nothing.
        if (cancelGUITask == null && taskId == TASK_ID_TICKET_CANCEL) {
            cancelGUITask = new CancelGUITask();
        }

        if (changeTicketDateGUITask == null && taskId == TASK_ID_TICKET_DATE) {
            changeTicketDateGUITask = new GoDateChangeGuiTask();
        }

        if (ticketDataGUITask == null && taskId == TASK_ID_TICKET_VIEW_DATA) {
            ticketDataGUITask = new SendTicketDataTask();
        }

        if (ticketReturnDataGUITask == null && taskId == TASK_ID_TICKET_RETURN_DATA) {
            ticketReturnDataGUITask = new TicketCancelDataGuiTask();
        }

        if (cancelPreviewGUITask == null && taskId == TASK_ID_TICKET_CANCEL_PREVIEW) {
            cancelPreviewGUITask = new CancelPreviewGUITask();
        }

    }

    @Override
    public void onTariffChanged(Tariff tariff) {
        // Tariff, holder and places changes are shown by redrawing the list views.
        listController.getView().invalidateListViews();
    }

    @Override
    public void onPlacesListChanged(List<MultipledPlace> places) {
        listController.getView().invalidateListViews();
        // Places changes also notify the list controller, beyond the redraw.
        listController.onTicketPlacesListChanged();
    }

    @Override
    public void onPlacesItemSelected(int position) {
        // The model at this position is cast to the details model, so the list must hold
        // TicketDetailsDataModel items.
        TicketDetailsDataModel dm = (TicketDetailsDataModel) getTicketModel(position);

        // A ticket that can be returned now loads its return data first; the cancel task gets the
        // model at this point so it can later count the ticket's places for the success message.
        if (TicketUtils.getCanBeReturnedNow(dm.getTicket())) {


            getTicketReturnDataGUITask().fill(dm.getTicket());
            getCancellTask().setDm(dm);

            executeTask(TASK_ID_TICKET_RETURN_DATA);
        } else {
            setDialogContent(PLACES_RETURN_ERROR);
            getDialog().show();
        }
    }


    private void startCancelTask(ETiMoneyReturnForm returnForm) {
        // Collects the id of every place listed in the cancel groups and fills the cancel task
        // with them, the bank account from the places form and the return form before starting it;
        // the dialog window is hidden afterwards.
        List<Long> placesToCancel = getSelectedPlacesIds(getPlacesView().getCancelList());
        cancelGUITask.fill(placesToCancel, getPlacesView().getBankAccountNumber(), returnForm, wsActivity);
        executeTask(TASK_ID_TICKET_CANCEL);
        dialog.getDialogWindow().hide();
    }

    /**
     * Collects the ids of all places in the given cancel groups.
     */
    private List<Long> getSelectedPlacesIds(List<PlacesToCancelGroup> cancelList) {
        // The capacity is the number of groups, not places, and the list grows as needed. Example:
        // groups with 2 places and 1 place give 3 ids, in group order.
        List<Long> ids = new ArrayList<Long>(cancelList.size());
        for (PlacesToCancelGroup group : cancelList) {
            for (PlaceToCancel toCancel : group.getPlaces()) {
                ids.add(toCancel.getPlace().getId());
            }

        }
        return ids;
    }

    private Ticket getTicketById(long ticketId) {
        // Linear search over the detailed reservation's tickets; an id with no matching ticket
        // throws instead of returning null.
        for (Ticket ticket : getDetailedReservation().getTickets()) {
            if (ticket.getTicketId().longValue() == ticketId) {
                return ticket;
            }
        }

        throw new IllegalStateException(String.format("Ticket %d not found.", ticketId));
    }

    @Override
    public void onDateButtonSelected(int position) {
        fireTicketDateChange(position);
    }

    private void fireTicketDateChange(int position) {

        // Seeds the picker with the ticket's current connection date and stores the model on the
        // date task before showing the picker, because the confirmation text and the task both
        // read them.
        if (datePicker == null) {
            datePicker = new DatePicker(getContext());
        }
        DateSelector.setDate(datePicker, getTicketModel(position).getConnectionDate(),
                onDateChangeListener);
        getGoDateChangeTask().setDm((TicketDetailsDataModel) getTicketModel(position));
        setDialogContent(SELECTION_DATE);
        getDialog().show();
    }

    @Override
    public void onShowTicketView() {
        // With more than one ticket the user picks one from a single-choice list whose row index
        // equals the list position, because every ticket is added in list order; otherwise
        // position 0 is shown directly.
        if (listController.getAdapter().getCount() > 1) {
            final ArrayAdapter<Ticket> adapter = new TicketsToShowAdapter(getContext(), android.R.layout.simple_selectable_list_item);
            adapter.setDropDownViewResource(android.R.layout.simple_selectable_list_item);
            for (int i = 0; i < listController.getAdapter().getCount(); i++) {
                adapter.add(getTicketModel(i).getTicket());
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // An index of -1 starts with no row checked; the adapter disables rows whose ticket is
            // not active.
            builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onShowTicketView(which);
                    dialog.dismiss();
                }
            });

            builder.create().show();
        } else {
            onShowTicketView(0);
        }

    }

    public void onShowTicketViewWithWaterMark() {
        // Only tickets that should have a watermark and have an active stored watermark are
        // listed, so a row index no longer matches the list position.
        if (listController.getAdapter().getCount() > 1) {
            final ArrayAdapter<Ticket> adapter = new TicketsToShowAdapter(getContext(), android.R.layout.simple_selectable_list_item);
            adapter.setDropDownViewResource(android.R.layout.simple_selectable_list_item);
            IWaterMarkStore store = EPApplication.getWatermarksStore();
            for (int i = 0; i < listController.getAdapter().getCount(); i++) {
                Ticket ticket = getTicketModel(i).getTicket();
                if (ticket.getShouldHaveWatermark() && WatermarkUtils.isWatermarkActive(store.getWatermarkPassword(ticket.getTicketId()))) {
                    adapter.add(getTicketModel(i).getTicket());
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The ticket is taken from the adapter rather than by position, because the
                    // filtered list can skip tickets.
                    Ticket ticket = adapter.getItem(which);
                    onShowTicketViewWithWaterMark(ticket);
                    dialog.dismiss();
                }
            });

            builder.create().show();
        } else {
            onShowTicketViewWithWaterMark(0);
        }
    }

    public void onShowTicketViewWithWaterMark(int position) {
        onShowTicketViewWithWaterMark(getTicketModel(position).getTicket());
    }

    public void onShowTicketViewWithWaterMark(Ticket ticket) {

        // Three outcomes: a stored active watermark with no saved password, critical SMS enabled
        // and its critical date reached asks for the code first; any other stored watermark is
        // shown directly; with no stored watermark the controller is given the reservation and
        // ticket ids instead.
        Watermark watermark = EPApplication.getWatermarksStore().getWatermarkPassword(ticket.getTicketId());

        if (watermark != null) {
            // Example: with a critical date at noon and no saved password, a call at 12:01 opens
            // the code dialog, while a call at 11:59 opens the watermark view.
            if (WatermarkUtils.isWatermarkActive(watermark) && watermark.getPass() == null && watermark.isCriticalSmsEnabled() && System.currentTimeMillis() >= watermark.getCriticalDate().getTime()) {
                showWatermarkCodeDialog(ticket);
            } else {

                setDialogContent(TICKET_FOR_DRIVER_WITH_WATERMARK);
                getDialog().show();

                watermarkTicketController.show(watermark);
            }

        } else {

            setDialogContent(TICKET_FOR_DRIVER_WITH_WATERMARK);
            getDialog().show();
            watermarkTicketController.show(getDetailedReservation().getReservation().getId(), ticket.getTicketId().longValue());
        }


    }

    public void showWatermarkCodeDialog(int position) {
        Ticket ticket = getTicketModel(position).getTicket();
        showWatermarkCodeDialog(ticket);
    }

    public void showWatermarkCodeDialog(Ticket ticket) {
        //ask for code
        this.passTicketPoss = ticket;
        getWatermarkPassDialog().setContent(getWatermarkPassPicker(), WATERMARK_PASS_PICKER_DIALOG);
        getWatermarkPassDialog().setTitle(R.string.ep_str_watermark_code_dialog_title);
        getWatermarkPassDialog().setFullscreen(false);
        getWatermarkPassDialog().show();
    }

    public void onShowTicketView(int position) {
        TicketDetailsDataModel dm = (TicketDetailsDataModel) getTicketModel(position);

        // Fills the data task with the reservation id, the ticket and its watermark flag, then
        // runs it; the task opens the driver view only when it finds data for the ticket.
        getTicketDataGUITask().fill(dm.getReservation().getId(), dm.getTicket(), dm.getTicket().getShouldHaveWatermark());
        executeTask(TASK_ID_TICKET_VIEW_DATA);
    }

    public void onHideWatermarkView() {
        // The controller exists only after a watermark content was set, since it is created
        // together with the watermark view.
        watermarkTicketController.killTask();
    }

    @Override
    public void onHolderChanged(Holder holder) {
        listController.getView().invalidateListViews();
    }

    @Override
    public void onSendTicket(int position) {
        // Sending is handed to the list controller with the same position.
        listController.sendTicket(position);
    }

    private TwoButtonDialog getDialog() {
        if (dialog == null) {
            dialog = createDialog();
        }
        return dialog;
    }

    /**
     * Chooses the success text: equal counts mean the whole ticket was cancelled, a single
     * cancelled place gets the one-place text, and anything else gets the many-places text.
     * Example: 3 and 3 gives the whole-ticket text, 3 and 1 the one-place text, 3 and 2 the
     * many-places text, and 1 and 1 the whole-ticket text because equality is checked first.
     */
    private String getCancellSuccessMessage(int ticketPlaces, int cancelledPlaces) {
        if (cancelledPlaces == ticketPlaces) {
            return getContext().getString(R.string.ep_str_places_cances_succes_ticket);
        } else if (cancelledPlaces == 1) {
            return getContext().getString(R.string.ep_str_places_cances_succes_onet_place);
        }

        return getContext().getString(R.string.ep_str_places_cances_succes_many_places);
    }

    /**
     * Cancels the places set by fill, resynchronizes the reservation and reports the result; dm
     * must already be set by onPlacesItemSelected, because run reads the ticket from it.
     */
    private class CancelGUITask implements Runnable {
        private TicketCancelTicket task;
        private List<Long> placesIds;
        private String bankAccount;
        private TicketDetailsDataModel dm;
        private IWebServiceActivity wsActivity;
        private ETiMoneyReturnForm returnForm;

        public TicketDetailsDataModel getDm() {
            return dm;
        }

        public void setDm(TicketDetailsDataModel dm) {
            this.dm = dm;
        }

        public void fill(final List<Long> placesIds, final String bankAccount,
                         final ETiMoneyReturnForm returnForm, final IWebServiceActivity wsActivity) {
            this.placesIds = placesIds;
            this.bankAccount = bankAccount;
            // fill stores its own activity reference, which run uses in place of the outer one.
            this.wsActivity = wsActivity;
            this.returnForm = returnForm;

        }

        @Override
        public void run() {

            wsActivity.getInProgressComponentsManager().showInProgressDialog(
                    getContext().getString(R.string.ep_str_ticket_data_change_in_progress));
            IEPDataStore dataStore = EPApplication.getDataStore();

            User user = dataStore.getUser();

            // The service task is created once and refilled on later runs.
            if (task == null) {
                task = new TicketCancelTicket(null, null,
                        placesIds, bankAccount, returnForm, user);
            } else {
                task.fill(null, null, placesIds, bankAccount, returnForm, user);
            }

            // Blocks on the future until the cancel call finishes.
            final Future<Boolean> result = wsActivity.getWSTaskManager().executeCallable(task);

            try {
                if (result.get()) {
                    // Counted before the reservation is resynchronized, so it uses the ticket as
                    // it was when the places were chosen.
                    final int numberOfTicketPlaces = TicketUtils.getUnCancelledPlaces(getDm().getTicket()).size();
                    ReservationSyncResult reservationSyncResult = listController.updateReservationInfo();
                    if (reservationSyncResult.isReservationUpdated()) {
                        final int numberOfCancelledPlaces = placesIds.size();
                        wsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wsActivity.getInProgressComponentsManager().showSuccessDialog(getCancellSuccessMessage(numberOfTicketPlaces, numberOfCancelledPlaces));
                            }
                        });
                    } else {
                        // A failed sync is reported through the list controller with this task's
                        // id.
                        listController.showReservationUpdateError(reservationSyncResult.getExceptions(), TicketDetailsViewFlowController.this,
                                wsActivity.getInProgressComponentsManager(),
                                TASK_ID_TICKET_CANCEL);
                    }
                }

            } catch (Exception e) {
                wsActivity.getInProgressComponentsManager().handleExceptionInGUIThread(e,
                        TASK_ID_TICKET_CANCEL, TicketDetailsViewFlowController.this);

            } finally {
                // Runs on every path, including a false result, where no message is shown.
                wsActivity.getInProgressComponentsManager().hideInProgressDialog();
            }

        }

    }

    /**
     * Moves the ticket in dm to the date now in the picker, then resynchronizes the reservation.
     */
    private class GoDateChangeGuiTask implements Runnable {
        private TicketDateChangeTask task;
        private Future<Boolean> future;
        private TicketDetailsDataModel dm;

        public TicketDetailsDataModel getDm() {
            return dm;
        }

        public void setDm(TicketDetailsDataModel dm) {
            this.dm = dm;
        }

        @Override
        public void run() {
            wsActivity.getInProgressComponentsManager().showInProgressDialog(
                    getContext().getString(R.string.ep_str_ticket_date_change_inprogress));

            // The date is read when the task runs, not when the model was set.
            final Date date = DateSelector.getDate(datePicker);
            IEPDataStore dataStore = EPApplication.getDataStore();

            User user = dataStore.getUser();

            if (task == null) {
                task = new TicketDateChangeTask(getDm().getTicket().getTicketId(), date,
                        user);
            } else {
                task.fill(getDm().getTicket().getTicketId(), date, user);
            }

            // A date change that is still running is cancelled before the new one is submitted, so
            // future always tracks the latest request.
            if (future != null && !future.isDone()) {
                future.cancel(true);
            }

            future = wsActivity.getWSTaskManager().executeCallable(task);

            try {
                if (future.get()) {

                    ReservationSyncResult result = listController.updateReservationInfo();
                    if (result.isReservationUpdated()) {
                        wsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wsActivity.getInProgressComponentsManager().showSuccessDialog(
                                        getContext().getString(R.string.ep_str_ticket_date_change_success));
                                listController.getView().invalidateListViews();
                            }
                        });

                    } else {
                        listController.showReservationUpdateError(result.getExceptions(), TicketDetailsViewFlowController.this,
                                wsActivity.getInProgressComponentsManager(),
                                TASK_ID_TICKET_DATE);

                    }
                }
                listController.updateReservationInfo();

            } catch (Exception e) {
                wsActivity.getInProgressComponentsManager().handleExceptionInGUIThread(e,
                        TASK_ID_TICKET_DATE, TicketDetailsViewFlowController.this);

            } finally {
                wsActivity.getInProgressComponentsManager().hideInProgressDialog();
            }

        }

    }

    /**
     * Loads the driver-view data for one ticket, using the data store as a cache keyed by
     * reservation id and ticket login code.
     */
    private class SendTicketDataTask implements Runnable {

        private long reservationId;
        private Ticket ticket;
        private boolean shouldHaveWatermark;


        public void fill(long reservationId, Ticket ticket, boolean shouldHaveWatermark) {
            this.reservationId = reservationId;
            this.ticket = ticket;
            this.shouldHaveWatermark = shouldHaveWatermark;
        }

        @Override
        public void run() {

            wsActivity.getInProgressComponentsManager().showInProgressDialog(
                    getContext().getString(R.string.ep_str_ticket_getting_data_inprogress));

            IEPDataStore dataStore = EPApplication.getDataStore();

            NormalTicketData ticketSendData = dataStore.getTicketSendData(reservationId, ticket.getTicketLoginCode());

            // Cache hit: the data is shown and the progress dialog is hidden here, because this
            // return comes before the try whose finally would hide it.
            if (ticketSendData != null) {
                showIt(ticketSendData, ticket);
                wsActivity.getInProgressComponentsManager().hideInProgressDialog();
                return;
            }

            ArrayList<NormalTicketData> tickets;
            try {


                // Cache miss: one call fetches the send data of every ticket in the reservation
                // and stores each entry, so later tickets of the same reservation find their data
                // in the cache.
                PWSUserInfo userInfo = DataModelConverter.convertUserInfo(dataStore.getUser().getUserInfo());
                PWSTiReservationId id = new PWSTiReservationId();
                id.setId(reservationId);
                List<PWSTiSendNormalTicketData> sendTicketsDataByReservationId = WebServiceHelper.getWebService()
                        .getSendTicketsDataByReservationId(id, false, userInfo);
                tickets = new ArrayList<NormalTicketData>();
                for (PWSTiSendNormalTicketData d : sendTicketsDataByReservationId) {
                    tickets.add(DataModelConverter.convertTicketData(d));
                    dataStore.addTicketSendData(reservationId, d.getTicketLoginCode(), d);
                }

                // The lookup is repeated against the newly stored data; if the ticket is still
                // missing, nothing is shown and only the progress dialog closes.
                ticketSendData = dataStore.getTicketSendData(reservationId, ticket.getTicketLoginCode());
                if (ticketSendData != null) {
                    showIt(ticketSendData, ticket);
                }

            } catch (Exception e) {
                wsActivity.getInProgressComponentsManager().handleExceptionInGUIThread(e,
                        TASK_ID_TICKET_VIEW_DATA, TicketDetailsViewFlowController.this);
            } finally {
                wsActivity.getInProgressComponentsManager().hideInProgressDialog();
            }

        }

        private void showIt(final NormalTicketData ticketSendData, Ticket ticket) {

            wsActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // The view is picked by the ticket data's type and language, and the holder's
                    // view is reused when the type is unchanged.
                    final AbstractTicketView ticketView = getTicketView(ticketSendData.getTicketType(), ticketSendData.getTicketLanguageCode());
                    ticketView.fill(ticketSendData, shouldHaveWatermark);

                    setDialogContent(TICKET_FOR_DRIVER);
                    // Cancelling the dialog clears the view's content.
                    dialog.getDialogWindow().setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            ticketView.clearView();
                        }
                    });

                    // For this showing only, a button press clears and hides the view and then
                    // puts dialogListener back, so later flows get the usual handler.
                    dialog.setOnButtonClickListener(new OnDialogResultListener() {
                        @Override
                        public void onDialogResult(final DialogBase dialogWindow, int which,
                                                   int contentOnWindowId) {
                            ticketView.clearView();
                            dialogWindow.hide();
                            dialog.setOnButtonClickListener(dialogListener);
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Loads cancel data for a ticket and its dependent tickets, then opens the places list built
     * from it.
     */
    private class TicketCancelDataGuiTask implements Runnable {

        private TicketCancelDataTask task;
        private Ticket ticket;


        private void fill(Ticket ticket) {
            // Ids to load: the ticket's own id first, then any dependent ticket ids. Example:
            // ticket 5 with dependents 6 and 7 asks for 5, 6 and 7.
            List<Long> ticketsToloadDataIds = new ArrayList<Long>();
            ticketsToloadDataIds.add(ticket.getTicketId());

            if (ticket.getDependentTicketsToCancel() != null) {
                ticketsToloadDataIds.addAll(ticket.getDependentTicketsToCancel());
            }

            IEPDataStore dataStore = EPApplication.getDataStore();

            User user = dataStore.getUser();

            if (task == null) {
                task = new TicketCancelDataTask(ticketsToloadDataIds, user);
            } else {
                task.fill(ticketsToloadDataIds, user);
            }
            this.ticket = ticket;

        }

        @Override
        public void run() {
            wsActivity.getInProgressComponentsManager().showInProgressDialog(
                    getContext().getString(R.string.ep_str_ticket_date_change_inprogress));

            try {
                // call() runs the service task inline in this runnable rather than through
                // executeCallable.
                final CancelData cancelData = task.call();

                wsActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        List<PlacesToCancelGroup> groups = getCancellationDependedGroups(ticket,
                                cancelData.getPlaceCancelData());

                        // The return form goes both to the places form and onto the content tag,
                        // where the PLACES button handler reads it.
                        getPlacesView().fill(groups, cancelData.getDoesApplyCancelFee(), cancelData.getReturnForm(), false);
                        setDialogContent(PLACES, cancelData.getReturnForm());
                        dialog.show();
                    }
                });

            } catch (Exception e) {
                wsActivity.getInProgressComponentsManager().handleExceptionInGUIThread(e,
                        TASK_ID_TICKET_RETURN_DATA, TicketDetailsViewFlowController.this);
            } finally {
                wsActivity.getInProgressComponentsManager().hideInProgressDialog();
            }

        }

        private List<PlacesToCancelGroup> getCancellationDependedGroups(Ticket parent, List<PlaceCancelData> placeCancelData) {
            // The first group is the parent ticket with a null parent id; each dependent ticket
            // follows with the parent's id, in the order listed on the parent, and getTicketById
            // throws if a dependent ticket is not in the detailed reservation.
            List<PlacesToCancelGroup> groups = new ArrayList<PlacesToCancelGroup>();

            groups.add(getUncancelledPlacesGroup(parent, null, placeCancelData));

            if (parent.getDependentTicketsToCancel() != null) {
                for (Long ticket : parent.getDependentTicketsToCancel()) {
                    groups.add(getUncancelledPlacesGroup(getTicketById(ticket), parent.getTicketId(), placeCancelData));
                }
            }

            return groups;

        }

        private PlacesToCancelGroup getUncancelledPlacesGroup(Ticket parent, Long parentId, List<PlaceCancelData> placeCancelData) {
            // Pairs each uncancelled place with the cancel data of the same place id; places with
            // no matching data are left out, and a place that matches several data entries is
            // added once per entry. Example: places 1, 2 and 3 with data for 1 and 3 give two
            // entries.
            List<Place> places = TicketUtils.getUnCancelledPlaces(parent);
            List<PlaceToCancel> list = new ArrayList<PlaceToCancel>();

            for (Place place : places) {
                for (PlaceCancelData data : placeCancelData) {
                    if (place.getId().equals(data.getPlaceId())) {
                        PlaceToCancel placeToAdd = new PlaceToCancel();
                        placeToAdd.setPlace(place);
                        placeToAdd.setCancelData(data);
                        list.add(placeToAdd);
                    }
                }
            }

            return new PlacesToCancelGroup(parent, list, parent.getConnection(), parentId);
        }

    }


    /**
     * Fetches a cancel preview for the chosen groups and moves the shared dialog from PLACES to
     * the transfer confirmation.
     */
    private class CancelPreviewGUITask implements Runnable {

        private List<PlacesToCancelGroup> places;
        private ETiMoneyReturnForm returnForm;


        public void fill(List<PlacesToCancelGroup> places, ETiMoneyReturnForm returnForm) {
            this.places = places;
            this.returnForm = returnForm;
        }

        @Override
        public void run() {

            // The spinner content replaces PLACES while the preview loads; on failure PLACES comes
            // back with the same return form tag before the error is handled.
            wsActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    setDialogContent(IN_PROGRESS_DIALOG);
                }
            });

            final CancelPreview cancelPreview;
            try {
                IEPDataStore dataStore = EPApplication.getDataStore();
                User user = dataStore.getUser();
                // A new preview task is built on every run from the current user info and the
                // chosen groups.
                CancelPreviewTask task = new CancelPreviewTask(user.getUserInfo(), places);
                cancelPreview = task.call();
            } catch (Exception e) {
                wsActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDialogContent(PLACES, returnForm);
                    }
                });
                wsActivity.getInProgressComponentsManager().handleExceptionInGUIThread(e,
                        TASK_ID_TICKET_CANCEL_PREVIEW, TicketDetailsViewFlowController.this);
                return;
            }

            // On success the transfer view is filled with the return form, the account number
            // typed in the places form and the preview, then shown with the form as its tag for
            // the final confirmation.
            wsActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String accountNumber = getPlacesView().getBankAccountNumber();
                    getTransverView().fill(returnForm, accountNumber, cancelPreview);
                    setDialogContent(PLACES_CONFRIMATION_REMOVE, returnForm);
                }
            });
        }

    }

    private void createActiveTicketDialog() {
        // Builds the watermark code dialog and its handler; the handler acts only on the
        // confirming button with the code picker content, and any other button hides the dialog.
        watertmarkPassDialog = DialogUtils.createTwoButtonDialog(getContext(), getContext().getString(R.string.ep_str_button_ok), getContext().getString(R.string.ep_str_button_cancel));

        watertmarkPassDialog.setOnButtonClickListener(new OnDialogResultListener() {
            @Override
            public void onDialogResult(DialogBase dialogWindow, int which, int contentOnWindowId) {
                if (which == 1) {

                    switch (contentOnWindowId) {

                        case WATERMARK_PASS_PICKER_DIALOG:
                            String pass = getWatermarkPassPicker().getKey();

                            // The code is checked only if the picker accepts its input; an invalid
                            // entry leaves the dialog as it is.
                            if (getWatermarkPassPicker().isValid()) {

                                try {
                                    IWaterMarkStore watermarksStore = EPApplication.getWatermarksStore();
                                    Ticket ticket = passTicketPoss;
                                    File watermarkFile = watermarksStore.getTicketWatermarkDataAsFile(ticket.getTicketId());
                                    // The typed code is checked against the ticket's stored
                                    // watermark file; a match saves it and reopens the watermark
                                    // view for that ticket, while a mismatch shows an error on the
                                    // password field and keeps the dialog open.
                                    boolean checkPass = WatermarkUtils.checkPass(watermarkFile, pass);
                                    if (checkPass) {
                                        //save pass in store
                                        WatermarkUtils.putWatermarkPassword(getContext(), watermarksStore, ticket.getTicketId().longValue(), pass);
                                        getWatermarkPassDialog().hide();
                                        onShowTicketViewWithWaterMark(ticket);

                                    } else {
                                        String wrongpassword = getContext().getString(R.string.ep_validate_password_wrong);
                                        getWatermarkPassPicker().getPassEdit().setError(wrongpassword);
                                    }

                                } catch (Exception e) {
                                    // Any failure while reading the file or saving the code goes
                                    // to the uncaught-exception handler.
                                    wsActivity.getInProgressComponentsManager().handleUncaughtException(e);
                                }

                            }
                            break;
                    }

                } else {
                    getWatermarkPassDialog().hide();
                }
            }
        });

        // Reached through getWatermarkPassDialog, which has already assigned the field above, so
        // it does not recurse.
        getWatermarkPassDialog().setFullscreen(true);
    }

    private WatermarkPasswordPicker getWatermarkPassPicker() {

        if (watermarkPasswordPicker == null) {
            watermarkPasswordPicker = new WatermarkPasswordPicker(getContext());
        }
        return watermarkPasswordPicker;
    }

    private TwoButtonDialog getWatermarkPassDialog() {
        if (watertmarkPassDialog == null) {
            createActiveTicketDialog();
        }
        return watertmarkPassDialog;
    }

    /**
     * List adapter for the ticket chooser: each row shows the from and to stop names, and only
     * active tickets can be picked.
     */
    private class TicketsToShowAdapter extends ArrayAdapter<Ticket> {

        public TicketsToShowAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast relies on the simple selectable list item layout being a single TextView.
            TextView v = (TextView) super.getView(position, convertView, parent);
            Ticket ticket = getItem(position);
            TiConnection connection = ticket.getConnection();
            // Example: a ticket from stop A to stop B shows as "A » B".
            String text = connection.getFromStop().getStopName() + " » " + connection.getToStop().getStopName();
            v.setText(text);
            return v;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows whose ticket status is not ACTIVE are disabled, so clicks on them do not reach
            // the chooser's click handler.
            return TicketUtils.getTicketType(getItem(position)) == ETicketStatus.ACTIVE;
        }
    }

}
