/*
 * Loads a reservation's payment data from the web service, shows its summary together with a payer
 * and invoice form, and lets the user pay with a chosen method, apply a promo code, or top up the
 * MoneyBox account first. onCreate reads the intent and queues TASK_PAYMENT_DATA and
 * TASK_MONEYBOX_SYNC on the web-service task manager; each worker posts its results back through
 * runOnUiThread to fill the views. Pressing pay stores payer and invoice data locally and runs a
 * PaymentTask on its own thread, which registers the payment and then either launches a payment
 * intent or confirms at once. Both routes end in handleConfirmPayment, which polls the payment
 * status, syncs the reservation and shows a result dialog leading to the ticket details. The
 * paymentData and orderData fields, the PaymentController set by PaymentTask, and a counter of
 * running initial loads are shared across threads.
 */
package com.sylelix.epodroznik.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylelix.epodroznik.android.common.ActivityUtils;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.ConfirmPaymentData;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.datamodel.OrderPaymentData;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.PaymentData;
import com.sylelix.epodroznik.android.datamodel.PaymentFormData;
import com.sylelix.epodroznik.android.datamodel.ReservationOrder;
import com.sylelix.epodroznik.android.datamodel.TiConnection;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketOrder;
import com.sylelix.epodroznik.android.datamodel.TicketPaymentData;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.Watermark;
import com.sylelix.epodroznik.android.datamodel.moneybox.MAccount;
import com.sylelix.epodroznik.android.datamodel.tickets.payment.EInvoiceCustomerTypeSelection;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.datastore.IWaterMarkStore;
import com.sylelix.epodroznik.android.payment.EPaymentMethodType;
import com.sylelix.epodroznik.android.payment.EPaymentStatus;
import com.sylelix.epodroznik.android.payment.IPaymentIntentManager;
import com.sylelix.epodroznik.android.payment.MoneyBoxDialog;
import com.sylelix.epodroznik.android.payment.PaymentController;
import com.sylelix.epodroznik.android.synchronization.MoneyboxSyncAdapter;
import com.sylelix.epodroznik.android.synchronization.TicketSyncAdapter;
import com.sylelix.epodroznik.android.synchronization.UserDataSynchronizer;
import com.sylelix.epodroznik.android.synchronization.WatermarkUtils;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.PaymentDateView;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.PromoCodeForm;
import com.sylelix.epodroznik.android.ui.components.forms.paymentView.DefinePaymentView;
import com.sylelix.epodroznik.android.ui.components.forms.paymentView.DefinePaymentViewController;
import com.sylelix.epodroznik.android.ui.components.reservationsummary.RegulationsController;
import com.sylelix.epodroznik.android.ui.components.reservationsummary.ReservationSummaryView;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.task.MakeOrderTask;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCompanyData;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyBoxInsufficientFundsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyboxDisabledException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiPayerException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiPromoCodeValidationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSValidationException;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The IPaymentIntentManager side is executeIntent, which starts a payment screen for result; the
 * IWebServiceListener side is onWebServiceException, which workers in this class also call
 * directly.
 */
public class TicketBuyPayActivity extends MainStateActivity implements IPaymentIntentManager, IWebServiceListener {

    /**
     * Assigned in fillFromIntent only when a reservation id was passed.
     * executeTask(TASK_PAYMENT_DATA) hands this field to the task manager, so it must be set
     * before that call.
     */
    protected Runnable paymentDataTask;

    /**
     * Both dialogs are read and replaced under dialogLock by onMoneyBoxReceive and
     * onActivityResult. This keeps the recharge-in-progress notice and the recharged notice from
     * being shown on top of each other.
     */
    private TwoButtonDialog rechargeInfoDialog = null;
    private TwoButtonDialog receiverInfoDialog = null;

    /**
     * Stays null until PaymentTask.run assigns it. The REQUEST_PAY_FOR_RESERVATION result in
     * onActivityResult reads it, so that request is only started after a PaymentTask has run.
     */
    private PaymentController paymentController;

    private PaymentDateView paymentInfoView;
    private ReservationSummaryView reservationSummaryView;
    private Button payButton;
    private DefinePaymentView paymentView;
    private PromoCodeForm promoCodeForm;
    private Button promoCodeButton;

    private DefinePaymentViewController paymentViewController;

    /**
     * These ids tag work for executeTask and for error reporting. Only TASK_PAYMENT_DATA and
     * TASK_MONEYBOX_SYNC are handled by executeTask; the others only label failures passed to
     * onWebServiceException or handleExceptionInGUIThread.
     */
    private final static int TASK_PAYMENT_DATA = -4;
    private final static int TASK_REGISTER_PAYMENT = -5;
    private final static int TASK_PAY_FOR_TICKET = -6;
    private final static int TASK_MONEYBOX_SYNC = -10;
    private final static int TASK_PROMOCODE = -12;

    /**
     * onActivityResult uses this code to route the returning payment screen to
     * handleConfirmPayment; both PaymentTask and executeIntent start activities with it.
     */
    private final static int REQUEST_PAY_FOR_RESERVATION = 7;

    /**
     * Marks the result of MoneyBoxRechargeActivity started by goMoneyBoxRecharge.
     */
    private final static int REQUEST_MONEYBOX_RECHARGE = 8;

    /**
     * Counts the initial loads that are still running, which are the payment data load and the
     * MoneyBox sync. The shared progress dialog is hidden only when this count falls back to zero.
     */
    private Integer initialTaskInprogressCounter = 0;

    /**
     * Holds a Long reservation id; without it the payment data is never loaded.
     */
    public static final String RESERVATION_ID_KEY = "RESERVATION_ID_KEY";
    /**
     * Holds the ReservationOrder that created the reservation. updateOrderData copies stick
     * numbering from it, and PromoCodeTask resubmits it with a promo code.
     */
    public static final String COMMIT_DATA_KEY = "COMMIT_DATA_KEY";
    /**
     * Parametr jest true, jeśli ma zostać wyświetlony formularz wprowadzania kodu promocyjnego.
     */
	public static final String SHOW_PROMO_CODES_FORM_KEY = "SHOW_PROMO_CODES_FORM_KEY";

    /**
     * Guards the two MoneyBox info dialog fields above.
     */
    private Object dialogLock = new Object();

    /**
     * Set by fill each time payment data arrives, and null until the first fill runs on the UI
     * thread. The pay button, startPayment, goToTickets, handleConfirmPayment and PromoCodeTask
     * all read it.
     */
    private OrderPaymentData paymentData;
    private ReservationOrder orderData;

    public TicketBuyPayActivity() {
        super(false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class may finish the activity during its own onCreate; in that case the layout
        // is never inflated and no task is started.
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_ticket_buy_pay);

        Intent intent = getIntent();
		// A missing extra defaults to false, which hides the promo code form.
		boolean showPromo = intent.getBooleanExtra(SHOW_PROMO_CODES_FORM_KEY, false);

        // The views must exist before the controller wraps paymentView and before fillFromIntent
        // starts tasks whose results fill these views.
        retrieveComponenets(showPromo);
        paymentViewController = new DefinePaymentViewController(this, paymentView);

        fillFromIntent();
    }

    private void retrieveComponenets(boolean showPromoCodeForm) {
        paymentInfoView = (PaymentDateView) findViewById(R.id.activity_ticket_buy_pay_payment_info);
        paymentInfoView.setInfoVisibilty(false);

        payButton = (Button) findViewById(R.id.activity_ticket_buy_pay_button_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An invalid form makes the click do nothing here; any messages are left to the
                // controller.
                if (paymentViewController.isValid()) {
                    PaymentFormData paymentData = paymentViewController.getPaymentData();
                    // MoneyBox payments first show a dialog with the order price and the stored
                    // balance. Its overrides in MoneyBoxPaymentDialog either continue to
                    // startPayment or open a recharge for the shortfall.
                    if (EPaymentMethodType.MONEYBOX.equals(paymentData.getMethod())) {
                        MoneyBoxPaymentDialog mbd = new MoneyBoxPaymentDialog(TicketBuyPayActivity.this);
                        MAccount account = EPApplication.getDataStore().getMoneyBoxAccount();
                        mbd.showDialog(TicketBuyPayActivity.this.paymentData.getPrice(), account.getBalance());
                    } else {
                        startPayment();
                    }
                }
            }
        });

        promoCodeButton = (Button) findViewById(R.id.activity_ticket_buy_pay_promocode_button);
        promoCodeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The code is read at click time. Each click gets a new single-thread executor,
				// because the task blocks on web-service futures and must stay off the UI thread.
				Executors.newSingleThreadExecutor().execute(new PromoCodeTask(promoCodeForm.getCode()));
			}
		});
        
        promoCodeForm = (PromoCodeForm) findViewById(R.id.activity_ticket_buy_pay_promocode);
        
        paymentView = (DefinePaymentView) findViewById(R.id.activity_ticket_buy_pay_payment_view);
        reservationSummaryView = (ReservationSummaryView) findViewById(R.id.activity_ticket_buy_pay_relation);
        
        int textColor = getResources().getColor(R.color.ep_def_font_color);
        reservationSummaryView.getWholePriceCaptionView().setTextColor(textColor);
        reservationSummaryView.setController(new RegulationsController(this));

        // With no stored account, an empty MAccount is used so the selector always receives an
        // object.
        MAccount moneyBoxAcocunt = EPApplication.getDataStore().getMoneyBoxAccount();
        if (moneyBoxAcocunt == null) {
            moneyBoxAcocunt = new MAccount();
        }
        paymentView.fillPaymentMethodSelector(moneyBoxAcocunt);
        paymentView.setMoneyBoxSelectorVisibility(true);

        // Toggles the whole promo container, not only the form view found above.
        findViewById(R.id.activity_ticket_buy_pay_promocode_form).setVisibility(showPromoCodeForm ? View.VISIBLE : View.GONE);
        // Focus goes to the pay button, so no form field takes focus when the screen opens.
        payButton.requestFocus();
    }

    /**
     * Builds the request from the form's payment data and the current order price. The invoice is
     * attached only when the invoice selection is not NONE.
     */
    private void startPayment() {
        PaymentData<PaymentFormData> paymentData = new PaymentData<PaymentFormData>(
                paymentViewController.getPaymentData(), null, this.paymentData.getPrice());
        Invoice invoice = null;
        if (EInvoiceCustomerTypeSelection.NONE != paymentViewController.getPaymentView().getInvoiceSelection()) {
            invoice = paymentViewController.getInvoice();
        }
        Payer payerFromDataStore = EPApplication.getDataStore().getPayer();
        Payer payer = paymentViewController.getPaymentData().getPayer();

        // The stored payer is rebuilt only when none is stored or it lacks required data; a
        // complete stored payer is left as it is here.
        if (payerFromDataStore == null || payerFromDataStore.isMissingRequiredData()) {
            // Snapshot taken before the changes so that the dirty flag below is raised only by a
            // real difference.
            Payer oldPayer = new Payer(payerFromDataStore);

            // The new stored payer starts from the form payer. With nothing stored it gets a null
            // id; otherwise it keeps the stored id and stored phone.
            if (payerFromDataStore == null) {
                payerFromDataStore = new Payer(payer);
                payerFromDataStore.setId(null);
            } else {
                Long id = payerFromDataStore.getId();
                String phone = payerFromDataStore.getPhone();
                payerFromDataStore = new Payer(payer);
                payerFromDataStore.setId(id);
                payerFromDataStore.setPhone(phone);
            }

            synchronized (payerFromDataStore) {
                if (invoice != null) {
                    payerFromDataStore.fillInvoiceData(invoice);
                }

                // A NAME document type is not kept on the stored payer; it is switched to ID with
                // an empty document value.
                if (EPTiDocType.NAME.equals(payerFromDataStore.getDocType())) {
                    payerFromDataStore.setDocType(EPTiDocType.ID);
                    payerFromDataStore.setIdentifyingDocValue("");
                }

                // Dirty is set only when the rebuilt payer differs from the snapshot, so an
                // unchanged payer is saved without being flagged.
                if (!oldPayer.equals(payerFromDataStore)) {
                    payerFromDataStore.setDirty(true);
                }
            }

            EPApplication.getDataStore().setPayer(payerFromDataStore);
            EPApplication.getDataStore().save();
        }

        // When an invoice was chosen, its data is written into the stored payer as well. The payer
        // is flagged dirty only if that changed it, and then saved.
        if (invoice != null && (payerFromDataStore != null || payerFromDataStore.isMissingInvoiceData())) {
            Payer oldPayer = new Payer(payerFromDataStore);
            payerFromDataStore.fillInvoiceData(invoice);
            synchronized (payerFromDataStore) {
                if (!oldPayer.equals(payerFromDataStore)) {
                    payerFromDataStore.setDirty(true);
                }
            }
            EPApplication.getDataStore().setPayer(payerFromDataStore);
            EPApplication.getDataStore().save();
        }

        // Registration calls the web service, so it runs on a fresh background thread. The request
        // carries the payer typed in the form, not the stored one.
        Executor newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        paymentData.setPayer(payer);
        newSingleThreadExecutor.execute(new PaymentTask(paymentData, this.paymentData, invoice));
    }

    /**
     * Must run on the UI thread. The field is assigned first because the free check and later
     * readers use this.paymentData rather than the argument.
     */
    private void fill(OrderPaymentData data) {
        paymentData = data;

        IEPDataStore dataStore = EPApplication.getDataStore();

        // Works on a new Payer built from the stored one, so the gaps filled below only reach the
        // form.
        Payer payer = new Payer(EPApplication.getDataStore().getPayer());

        // Missing fields come first from the reservation's payer and then from the holder. The
        // document type and value are taken from the holder only when the payer still had no
        // document value after the first fill.
        if (payer.isMissingRequiredData()) {
            payer.fillMissing(data.getPayer());
            boolean identifyingDocInfoMissing = payer.getIdentifyingDocValue() == null;

            Holder holder = data.getHolder();
            payer.fillMissing(holder);

            if (identifyingDocInfoMissing) {
                payer.setDocType(holder.getDocType());
                payer.setIdentifyingDocValue(holder.getIdentifyingDocValue());
            }
        }

        Invoice invoice = data.getInvoiceData();

        // With no invoice on the reservation, the stored default is used, which may be null. An
        // incomplete reservation invoice is replaced by the default only when a default exists.
        if (invoice == null) {
            invoice = dataStore.getDefaulInvoice();
        } else if (invoice.isMissingRequiredData()) {
            Invoice defaultValuedInvoice = dataStore.getDefaulInvoice();
            if (defaultValuedInvoice != null) {
                invoice = defaultValuedInvoice;
            }
        }

        // A zero price puts the form in free mode and labels the button "next" instead of showing
        // a pay amount.
        boolean free = this.paymentData.getPrice() == 0;

        EInvoiceCustomerTypeSelection lastSelectedInvoiceCustomerTypeSelection = EPApplication.getDataStore()
                .getLastInvoiceCustomerTypeSelection();
        // With no remembered choice the form starts with NONE, meaning no invoice.
        if (lastSelectedInvoiceCustomerTypeSelection == null) {
            lastSelectedInvoiceCustomerTypeSelection = EInvoiceCustomerTypeSelection.NONE;
        }
        paymentViewController.fill(payer, data.getHolder(), invoice, this.paymentData.getInvoiceDataObligation(),
                lastSelectedInvoiceCustomerTypeSelection, free);
        reservationSummaryView.fill(data.getTicketOrders());
        // The summary gets the final price, the price before the promo and the order fee, so a
        // discount can be displayed.
        reservationSummaryView.setPriceValue(data.getPrice(), data.getPriceBeforePromo(), data.getOrderFee());

        if (free) {
            payButton.setText(getString(R.string.ep_str_button_next));
        } else {
            // The label is the pay caption, a space, then the price formatted by PriceUtils.
            payButton.setText(getString(R.string.ep_str_pay_ticket_pay_button) + " "
                    + PriceUtils.formatPrize(data.getPrice()));
        }
        paymentInfoView.fill(data.getPaymentTimeout(), null);
    }

    /**
     * Copies stick number, stick count and the simple-stick display flag from the original order
     * tickets onto matching payment tickets. It does nothing when the activity was opened without
     * COMMIT_DATA_KEY. Every pair is compared, so a payment ticket matching several order tickets
     * keeps the values of the last match.
     */
    private void updateOrderData(OrderPaymentData orderPaymentData) {
        if (orderData != null) {
            for (TicketPaymentData paymentTicket : orderPaymentData.getTicketOrders()) {
                for (TicketOrder orderTicket : orderData.getTicketOrderList()) {
                    if (paymentTicket.isSameStick(orderTicket)) {
                        paymentTicket.setStickNo(orderTicket.getStickNo());
                        paymentTicket.setStickCount(orderTicket.getStickCount());
                        paymentTicket.setDisplaySimpleSticksAsOne(orderTicket.getDisplaySimpleSticksAsOne());
                    }
                }
            }
        }
    }

    @Override
    protected void onMoneyBoxReceive(Context context, MAccount account, int recharge) {
        // Refreshes the method selector with the new balance before the notices below.
        paymentView.fillPaymentMethodSelector(account);
        // Under the lock, a pending recharge-in-progress dialog is closed and replaced by the
        // recharged notice. This cannot interleave with onActivityResult opening the in-progress
        // dialog.
        synchronized (dialogLock) {
            if (rechargeInfoDialog != null) {
                rechargeInfoDialog.getDialogWindow().dismiss();
                rechargeInfoDialog = null;
            }
            showMoneyBoxRechargedInfoDialog(recharge);
        }
    }

    private void showMoneyBoxRechargedInfoDialog(int recharge) {
        // The recharged amount is formatted without a currency and rendered as HTML inside a
        // TextView.
        String message = getString(R.string.ep_str_moneybox_recharged_info_no_pending_reservations,
                PriceUtils.formatPrizeWithoutCurrency(recharge));
        TextView textView = new TextView(this);
        textView.setText(Html.fromHtml(message));
        textView.setTextAppearance(this, R.style.TextView);

        receiverInfoDialog = DialogUtils.createTwoButtonDialog(this, null, null);
        receiverInfoDialog.setTitle(R.string.ep_str_moneybox_recharged_dialog_title);
        receiverInfoDialog.setContent(textView, 0);
        receiverInfoDialog.setButtonsLabels(getString(R.string.ep_str_button_close), null);
        receiverInfoDialog.setOnButtonClickListener(new OnDialogResultListener() {

            @Override
            public void onDialogResult(DialogBase dialog, int dialogId, int buttonId) {
                // Only dialogId 1 dismisses this dialog and clears the field; other ids leave it
                // open.
                if (dialogId == 1) {
                    receiverInfoDialog.getDialogWindow().dismiss();
                    receiverInfoDialog = null;
                }
            }
        });
        receiverInfoDialog.show();
    }

    private void showRechargeInfoDialog() {
        TextView textView = new TextView(this);
        textView.setText(R.string.ep_str_moneybox_recharge_in_progress_info_payment_in_progress);
        textView.setTextAppearance(this, R.style.TextView);

        // An existing dialog instance is reused and only its content and listener are replaced.
        if (rechargeInfoDialog == null) {
            rechargeInfoDialog = DialogUtils.createTwoButtonDialog(this, null, null);
        }
        rechargeInfoDialog.setTitle(R.string.ep_str_moneybox_recharge_in_progress_title);
        rechargeInfoDialog.setContent(textView, -1);
        rechargeInfoDialog.setButtonsLabels(getString(R.string.ep_str_button_close), null);
        rechargeInfoDialog.setOnButtonClickListener(new OnDialogResultListener() {

            @Override
            public void onDialogResult(DialogBase dialog, int dialogId, int buttonId) {
                // Closing this notice clears the task stack, opens the list of open recharges and
                // finishes this activity, so the unpaid order screen is left.
                dialog.getDialogWindow().dismiss();
                ActivityUtils.restartStack(TicketBuyPayActivity.this);
                Intent rechargesIntent = new Intent(TicketBuyPayActivity.this, MoneyBoxOpenRechargesActivity.class);
                startActivity(rechargesIntent);
                finish();
            }
        });
        rechargeInfoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PAY_FOR_RESERVATION) {
            // Result code 0 is Activity.RESULT_CANCELED, so a cancelled payment screen returns
            // here without changes.
            if (resultCode == 0) {
                return;
            }

            // The controller turns the returned intent into a confirmation, then the same path
            // runs as for payments that need no external screen.
            ConfirmPaymentData paymentConfirm = paymentController.getPaymentResult(data);
            handleConfirmPayment(paymentConfirm, paymentController);
        } else if (requestCode == REQUEST_MONEYBOX_RECHARGE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            synchronized (dialogLock) {
                // If the recharged notice is already up, the top-up has already been received, so
                // the in-progress notice is skipped.
                if (receiverInfoDialog != null && receiverInfoDialog.isShowing()) {
                    return;
                }
                showRechargeInfoDialog();
            }
        }
    }

    /**
     * On success, a worker polls the payment status, syncs the reservation and then builds the
     * result dialog on the UI thread. A failed confirmation only shows a generic error, without
     * calling the server.
     */
    private void handleConfirmPayment(final ConfirmPaymentData paymentConfirm, final PaymentController paymentController) {
        if (paymentConfirm.isSuccess()) {
            Callable<Boolean> task = new Callable<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    getInProgressComponentsManager().showInProgressDialog(
                            getString(R.string.ep_str_waiting_for_payment));
                    try {

                        // The payment status task runs synchronously on this worker thread, so the
                        // progress dialog stays up while it runs.
                        final EPaymentStatus payStatus = paymentController.getPaymentTask(paymentData.getId(),
                                paymentConfirm).call();
                        boolean syncTicketLog = false;
                        // The reservation is synced only when the payment is DONE. Any exception
                        // during the sync is treated the same as "not updated".
                        if (EPaymentStatus.DONE == payStatus) {
                            try {
                                syncTicketLog = TicketSyncAdapter.syncReservation(paymentData.getId())
                                        .isReservationUpdated();
                            } catch (Exception e) {
                                syncTicketLog = false;
                            }
                        }
                        // isSyncError is also true when the payment is not DONE. The check below
                        // tests the status first, so a failed payment shows the payment error,
                        // while DONE with a failed sync shows the sync error.
                        final boolean isSyncError = !syncTicketLog;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Invoice choices are stored once the status is known, whatever
                                // the outcome.
                                saveInvoice();

                                TwoButtonDialog paymentInfoDialog = DialogUtils.createTwoButtonDialog(
                                        TicketBuyPayActivity.this, null, null);
                                paymentInfoDialog.setButtonsLabels(getString(R.string.ep_str_button_ok), null);
                                View contentView = LayoutInflater.from(paymentInfoDialog.getDialogWindow().getContext())
                                        .inflate(R.layout.ticket_important_info, null);
                                paymentInfoDialog.setContent(contentView, R.id.ticket_important_info);

                                TextView textBox = (TextView) paymentInfoDialog.getContent().findViewById(
                                        R.id.ticket_payment_result_info);
                                TextView watermarkPasswords = (TextView) paymentInfoDialog.getContent().findViewById(
                                        R.id.ticket_important_info_watermark);

                                String textInfo;
                                if (isSyncError || EPaymentStatus.DONE != payStatus) {
                                    textInfo = EPaymentStatus.DONE != payStatus ? getString(R.string.ep_str_ticket_payment_result_error)
                                            : getString(R.string.ep_str_ticket_payment_result_ticket_sync_error);
                                    watermarkPasswords.setVisibility(View.GONE);
                                } else {
                                    textInfo = getString(R.string.ep_str_ticket_payment_result_success);
                                    // The hint to carry an identity document is hidden only for
                                    // holders whose document type is NAME.
                                    if (EPTiDocType.NAME.equals(paymentData.getHolder().getDocType())) {
                                        paymentInfoDialog.getContent().findViewById(R.id.ticket_important_info_take_id)
                                                .setVisibility(View.GONE);
                                    } else {
                                        paymentInfoDialog.getContent().findViewById(R.id.ticket_important_info_take_id)
                                                .setVisibility(View.VISIBLE);
                                    }

                                    IWaterMarkStore watermarksStore = EPApplication.getWatermarksStore();
                                    // Reads the reservation from the local data store by id; the
                                    // tickets there come from what the sync above stored.
                                    List<Ticket> allTickets = EPApplication.getDataStore()
                                            .getReservation(paymentData.getId()).getTickets();
                                    Spanned watermarksDescription = getWatermarksDescription(watermarksStore, allTickets);
                                    if (watermarksDescription != null) {
                                        watermarkPasswords.setText(watermarksDescription);
                                        watermarkPasswords.setVisibility(View.VISIBLE);
                                    } else {
                                        watermarkPasswords.setVisibility(View.GONE);
                                    }
                                }

                                textBox.setText(Html.fromHtml(textInfo));

                                paymentInfoDialog
                                        .setOnButtonClickListener(new OnDialogResultListener() {

                                            @Override
                                            public void onDialogResult(DialogBase dialog, int dialogId,
                                                    int buttonId) {
                                                // OK always leads to the ticket details, even after
                                                // a failed payment.
                                                goToTickets();
                                            }
                                        });
                                paymentInfoDialog.show();
                            }
                        });

                    } catch (Exception e) {
                        // Failures while polling are reported under TASK_PAY_FOR_TICKET and the
                        // callable returns false; the finally block always hides the progress
                        // dialog.
                        getInProgressComponentsManager().handleExceptionInGUIThread(e, TASK_PAY_FOR_TICKET,
                                TicketBuyPayActivity.this);
                        return false;
                    } finally {
                        getInProgressComponentsManager().hideInProgressDialog();
                    }
                    return true;
                }

                // Builds HTML with one bullet for each ticket whose stored watermark is active,
                // giving the reveal date, the reveal hour and the from and to stops. It returns
                // null when no ticket is flagged as needing a watermark, even if bullets were
                // appended. For example, with two tickets where only the second is flagged, the
                // result is non-null, and it holds a bullet for each ticket with an active
                // watermark.
                private Spanned getWatermarksDescription(IWaterMarkStore store, List<Ticket> allTickets) {
                    StringBuilder result = new StringBuilder(getString(R.string.ep_ticket_important_info_watermark_info1));
                    boolean hasWatermark = false;
                    for (Ticket ticket : allTickets) {
                        // The OR across all tickets makes a single flagged ticket enough to show
                        // the section.
                        hasWatermark |= ticket.getShouldHaveWatermark();
                        Watermark watermarkPassword = store.getWatermarkPassword(ticket.getTicketId());
                        if (WatermarkUtils.isWatermarkActive(watermarkPassword)) {
                            result.append("<br/>&#8226; <b>")
                                    .append(DateUtils.formatDateWithoutTimeWithMonthNames(watermarkPassword
                                            .getRevealDate())).append("</b>, ")
                                    .append(getString(R.string.ep_string_watermark_pay_summary_s1)).append(" <b>")
                                    .append(DateUtils.formatHourAndMinute(watermarkPassword.getRevealDate()))
                                    .append("</b>").append(" (").append(ticket.getConnection().getFromStop().getStopName())
                                    .append(" &raquo; ").append(ticket.getConnection().getToStop().getStopName())
                                    .append(')');
                        }
                    }
                    result.append("<br/><br/>").append(getString(R.string.ep_ticket_important_info_watermark_info2));
                    return hasWatermark ? Html.fromHtml(result.toString()) : null;
                }
            };
            // The callable runs on the web-service task manager because it blocks on network
            // calls.
            getWSTaskManager().executeCallable(task);
        } else {
            Spanned errorDescription = Html.fromHtml(getString(R.string.ep_str_ticket_payment_result_error));
            getInProgressComponentsManager().showErrorDialog(errorDescription);
        }
    }

    private void fillFromIntent() {
        Intent intent = getIntent();
        // The order may be absent; it is then null, which updateOrderData tolerates.
        orderData = (ReservationOrder) intent.getSerializableExtra(COMMIT_DATA_KEY);
        Long reservationId = (Long) intent.getSerializableExtra(RESERVATION_ID_KEY);
        // Payment data loads only when a reservation id was passed, while the MoneyBox sync is
        // always queued. Both increase the initial-task counter.
        if (reservationId != null) {
            paymentDataTask = createOrderPaymentTask(reservationId);
            executeTask(TASK_PAYMENT_DATA);
        }
        executeTask(TASK_MONEYBOX_SYNC);
    }

    /**
     * Merges the invoice from the form into the stored invoice list, then remembers the customer
     * type selection, NONE included.
     */
    private void saveInvoice() {
        EInvoiceCustomerTypeSelection invoiceCustomerTypeSelection = paymentViewController.getInvoiceCustomerTypeSelection();
        IEPDataStore dataStore = EPApplication.getDataStore();

        if (invoiceCustomerTypeSelection != EInvoiceCustomerTypeSelection.NONE) {
            Invoice newInvoice = paymentViewController.getInvoice();
            if (newInvoice != null) {
                boolean newInvoiceContainedInList = false;
                // Stored invoices equal to the new one are skipped. A stored invoice with the same
                // or less data than the new one is removed, and the new one inherits its default
                // flag. If the new invoice has the same or less data than some stored one, it
                // counts as already contained.
                for (Invoice invoice : dataStore.getInvoicesList()) {
                    if (invoice.equals(newInvoice)) {
                        continue;
                    }

                    if (invoice.equalsOrLessData(newInvoice)) {
                        newInvoice.setDefault(invoice.isDefault());
                        dataStore.removeInvoice(invoice);
                        continue;
                    }

                    if (newInvoice.equalsOrLessData(invoice)) {
                        newInvoiceContainedInList = true;
                    }
                }

                // The new invoice is added and the store saved only when no stored invoice
                // contains it and the list does not already hold it.
                if (!newInvoiceContainedInList && !dataStore.getInvoicesList().contains(newInvoice)) {
                    dataStore.addInvoice(newInvoice);
                    dataStore.save();
                }
            }
        }
        dataStore.setLastInvoiceCustomerTypeSelection(invoiceCustomerTypeSelection);
    }

    @Override
    public void executeIntent(Intent intent) {
        // Uses the same request code as PaymentTask, so the result reaches handleConfirmPayment
        // through onActivityResult.
        startActivityForResult(intent, REQUEST_PAY_FOR_RESERVATION);
    }

    private void goToTickets() {
        Intent intent = new Intent(this, TicketDetailsActivity.class);
        // Passes the Long reservation id under "RESERVATION_STRING". SINGLE_TOP reuses a details
        // activity already at the top, and this screen is then finished.
        intent.putExtra("RESERVATION_STRING", paymentData.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void goMoneyBoxRecharge(Integer amount) {
        Intent intent = new Intent(this, MoneyBoxRechargeActivity.class);
        // The default amount is the shortfall; for example, price 1500 and balance 400 give 1100,
        // in the same units as the prices. Saving the transaction is turned off for this recharge.
        intent.putExtra("INTENT_KEY_DEFAULT_AMOUNT", amount);
        intent.putExtra("INTENT_ALLOW_SAVE_TRANSACTION", false);
        startActivityForResult(intent, REQUEST_MONEYBOX_RECHARGE);
    }

    /**
     * The returned runnable blocks on a web-service future, so it is run through executeGUITask. A
     * result is passed to updateOrderData and then filled on the UI thread. Errors are reported
     * under TASK_PAYMENT_DATA, and the counter is always decremented in finally.
     */
    private Runnable createOrderPaymentTask(final long orderId) {
        return new Runnable() {

            @Override
            public void run() {
                showInitialTasksInprogress();
                try {
                    OrderPaymentDataTask orderPaymentDataTask = new OrderPaymentDataTask(orderId);
                    Future<OrderPaymentData> dataFuture = getWSTaskManager().executeCallable(orderPaymentDataTask);
                    final OrderPaymentData data = dataFuture.get();
                    updateOrderData(data);
                    if (data != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fill(data);
                            }
                        });
                    }
                } catch (Exception e) {
                    getInProgressComponentsManager().handleExceptionInGUIThread(e, TASK_PAYMENT_DATA,
                            TicketBuyPayActivity.this);
                } finally {
                    hideInitialTasksInprogress();
                }
            }
        };
    }

    @Override
    public boolean executeTask(int id) {
        // Returns true only for the two ids it starts; any other id gives false.
        switch (id) {
            case TASK_PAYMENT_DATA:
                getWSTaskManager().executeGUITask(paymentDataTask);
                return true;

            case TASK_MONEYBOX_SYNC:
                getWSTaskManager().executeGUITask(new MoneyBoxSync());
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onWebServiceException(final Exception exception, int taskId) {
        OnDialogResultListener onDialogResultListener = new OnDialogResultListener() {
            @Override
            public void onDialogResult(DialogBase dialog, int dialogId, int buttonId) {
                goBackToSearchingParamsActivity();
            }
        };

        // handleCommonException handles what it can; the catch blocks below deal with what it
        // throws. Reservation, commit and payer errors offer a return to the search screen.
        // Validation, ticket-sending and MoneyBox errors only show a message. A promo code error
        // is shown inside the promo form on the UI thread, and anything else goes to
        // handleUncaughtException.
        try {

            getInProgressComponentsManager().handleCommonException(exception, taskId);

        } catch (final PWSTiCommitResrvationException commitEx) {
            getInProgressComponentsManager().showErrorDialog(
                    ExceptionCauseFormatter.formatPWSTiCommitResrvationException(commitEx), onDialogResultListener);

        } catch (PWSTiReservationException e) {
            getInProgressComponentsManager().showErrorDialog(
                    ExceptionCauseFormatter.formatPWSTiReservationException(e, true),
                    onDialogResultListener);

        } catch (PWSValidationException e) {
            getInProgressComponentsManager().showErrorDialog(ExceptionCauseFormatter.formatPWSValidationExcpetion(e));

        } catch (PWSTiSendTicketsException e) {
            getInProgressComponentsManager().showErrorDialog(
                    ExceptionCauseFormatter.formatPWSTiSendTicketsExceptionForInvoice(e));

        } catch (PWSTiPayerException e) {
            getInProgressComponentsManager().showErrorDialog(
                    ExceptionCauseFormatter.formatPWSTiPayerException(e), onDialogResultListener);
        } catch (PWSMoneyboxDisabledException e) {
            getInProgressComponentsManager().showErrorDialog(
                    getString(R.string.ep_str_payment_error_moneybox_disabled));
        } catch (PWSMoneyBoxInsufficientFundsException e) {
            getInProgressComponentsManager().showErrorDialog(
                    getString(R.string.ep_str_payment_error_moneybox_insufficient_funds));
        } catch (final PWSTiPromoCodeValidationException e) {
            runOnUiThread(new Runnable() {
				public void run() {
					promoCodeForm.setError(e.getData().getErrorMessage());					
				}
			});
        } catch (Exception e) {
            getInProgressComponentsManager().handleUncaughtException(e);
        }
    }

    /**
     * Loads the detailed reservation for the stored user and converts it into OrderPaymentData
     * with stick numbering and totals. It assumes at least one ticket, since the holder is read
     * from the first ticket.
     */
    private class OrderPaymentDataTask implements Callable<OrderPaymentData> {
        private final Long reservationId;

        public OrderPaymentDataTask(Long reservationId) {
            this.reservationId = reservationId;
        }

        @Override
        public OrderPaymentData call() throws Exception {
            PWSUserInfo userInfo = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser()
                    .getUserInfo());

            PWSTiReservationId reservationId = new PWSTiReservationId(this.reservationId);

            TicketDetailedReservation detailedReservation = DataModelConverter.convertTicketDetailedReservation(
                    WebServiceHelper.getWebService().getDetailedReservation(reservationId, userInfo));

            // Consecutive tickets on the same stick share a number starting at 0. For example,
            // connections A, A, B give numbers 0, 0, 1 and a count of 2.
            int sticksCount = getSticksCount(detailedReservation.getTickets());
            int currentStickNo = -1;
            List<TicketPaymentData> ticketPayments = new ArrayList<TicketPaymentData>();
            Ticket prevTicket = null;
            for (int i = 0; i < detailedReservation.getTickets().size(); i++) {
                Ticket currentTicket = detailedReservation.getTickets().get(i);
                if (prevTicket == null || !prevTicket.getConnection().isSameStick(currentTicket.getConnection())) {
                    currentStickNo++;
                }
                TicketPaymentData ticketPaymentData = TicketPaymentData.createForTicket(currentTicket);
                ticketPaymentData.setStickNo(currentStickNo);
                ticketPaymentData.setStickCount(sticksCount);
                ticketPayments.add(ticketPaymentData);

                prevTicket = currentTicket;
            }

            OrderPaymentData orderPaymentData = new OrderPaymentData();
            orderPaymentData.setHolder(detailedReservation.getTickets().get(0).getHolder());
            orderPaymentData.setId(detailedReservation.getReservation().getId());
            orderPaymentData.setInvoiceData(detailedReservation.getReservation().getInvoiceData());
            orderPaymentData.setOrderFee(detailedReservation.getReservation().getOrderFee());
            orderPaymentData.setPayer(detailedReservation.getPayer());
            orderPaymentData.setPriceBeforePromo(getTotalPriceBeforePromo(detailedReservation));
            orderPaymentData.setPrice(getTotalPrice(detailedReservation));
            orderPaymentData.setPaymentTimeout(detailedReservation.getReservation().getPaymentTimeout());
            orderPaymentData.setInvoiceDataObligation(detailedReservation.getReservation().getInvoiceDataObligation());
            orderPaymentData.setTicketOrders(ticketPayments);
            return orderPaymentData;
        }

        /**
         * Adds the order fee to the reservation price, treating a null fee as 0; for example, 2000
         * plus a fee of 100 gives 2100.
         */
        private int getTotalPriceBeforePromo(TicketDetailedReservation detailedReservation) {
            Integer orderFee = detailedReservation.getReservation().getOrderFee();
            return TicketUtils.getReservationPrice(detailedReservation) + (orderFee != null ? orderFee.intValue() : 0);
        }

        /**
         * Subtracts the promo value when present; with the numbers above and a promo of 300 the
         * price is 1800, and without a promo it is 2100.
         */
        private int getTotalPrice(TicketDetailedReservation detailedReservation) {
            if (detailedReservation.getReservation().getTotalPricePromoValue() != null) {
                return getTotalPriceBeforePromo(detailedReservation)
                        - detailedReservation.getReservation().getTotalPricePromoValue();
            }
            return getTotalPriceBeforePromo(detailedReservation);
        }

        /**
         * Starts at 1 and adds one for each adjacent pair on different sticks, so an empty or
         * single-ticket list gives 1.
         */
        private int getSticksCount(List<Ticket> tickets) {
            int sticksCount = 1;
            for (int i = 0; i < tickets.size() - 1; i++) {
                TiConnection firstConnection = tickets.get(i).getConnection();
                TiConnection nextConnection = tickets.get(i + 1).getConnection();
                if (!firstConnection.isSameStick(nextConnection)) {
                    sticksCount += 1;
                }
            }
            return sticksCount;
        }
    }

    private class PaymentTask implements Runnable {
        /**
         * Evaluated when the task is constructed, which happens on the UI thread in startPayment,
         * so it uses the user stored at that moment.
         */
        private final PWSUserInfo wsUser = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser()
                .getUserInfo());
        private final PaymentData<PaymentFormData> data;
        private final OrderPaymentData orderPaymentData;
        private final Invoice invoiceData;

        public PaymentTask(PaymentData<PaymentFormData> data, OrderPaymentData orderPaymentData, Invoice invoiceData) {
            this.data = data;
            this.orderPaymentData = orderPaymentData;
            this.invoiceData = invoiceData;
        }

        @Override
        public void run() {
            PWSTiReservationId reservationId = new PWSTiReservationId();
            reservationId.setId(orderPaymentData.getId());
            getInProgressComponentsManager().showInProgressDialog(getString(R.string.ep_str_registering_payment));
            try {
                // The invoice is set on the server before the payment is registered, so an invoice
                // failure stops registration.
                if (invoiceData != null) {
                    PWSCompanyData company = DataModelConverter.convertInvoiceData(invoiceData);
                    WebServiceHelper.getWebService().setInvoiceForOrder(reservationId, company, wsUser);
                }
                paymentController = PaymentController.getInstace(data);
                Payer payer = data.getPayer();
                // The payer name is sent as forename, a space, then surname.
                String payerName = payer.getForename() + " " + payer.getSurname();
                String email = payer.getEmail();

                paymentController.getRegisterPaymentTask(orderPaymentData.getId(), payerName, email).call();
                // On the UI thread the controller either supplies a payment screen to start, or,
                // with no intent, confirms at once through getPaymentResult(null).
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Intent paymentIntent = paymentController.getIntent(TicketBuyPayActivity.this);
                        if (paymentIntent != null) {
                            startActivityForResult(paymentIntent, REQUEST_PAY_FOR_RESERVATION);
                        } else {
                            ConfirmPaymentData paymentResult = paymentController.getPaymentResult(null);
                            handleConfirmPayment(paymentResult, paymentController);
                        }
                    }
                });
                // Runs on this worker right after the UI step is posted, so it can overlap with
                // the payment screen.
                UserDataSynchronizer.synchronizeUserData();

            } catch (Exception e) {
                // Any failure, including the invoice call, is reported under
                // TASK_REGISTER_PAYMENT, and the progress dialog is always hidden.
                onWebServiceException(e, TASK_REGISTER_PAYMENT);
            } finally {
                getInProgressComponentsManager().hideInProgressDialog();
            }
        }
    }

    /**
     * Refreshes the MoneyBox account and redraws the method selector. A disabled MoneyBox only
     * switches the selector to its disabled form, with no error dialog.
     */
    private class MoneyBoxSync implements Runnable {

        @Override
        public void run() {
            showInitialTasksInprogress();
            try {
                MoneyboxSyncAdapter.syncAcount();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        paymentView.fillPaymentMethodSelector(EPApplication.getDataStore().getMoneyBoxAccount());
                    }
                });
            } catch (final PWSMoneyboxDisabledException e) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        paymentView.fillPaymentMethodSelectorWithDisabledMoneyBox();
                    }
                });
            } catch (Exception e) {
                onWebServiceException(e, TASK_MONEYBOX_SYNC);
            } finally {
                hideInitialTasksInprogress();
            }
        }
    }

    private class MoneyBoxPaymentDialog extends MoneyBoxDialog {

        public MoneyBoxPaymentDialog(Context context) {
            super(context);
        }

        @Override
        public void goToRecharge() {
            MAccount moneyBoxAccount = EPApplication.getDataStore().getMoneyBoxAccount();
            // Opens a recharge prefilled with the order price minus the stored balance.
            goMoneyBoxRecharge(TicketBuyPayActivity.this.paymentData.getPrice() - moneyBoxAccount.getBalance());
        }

        @Override
        public void startPayment() {
            TicketBuyPayActivity.this.startPayment();
        }
    }

    /**
     * Resubmits the original order with the promo code, which creates a new reservation. It then
     * loads that reservation's payment data and refills the screen. The promo code is also written
     * into the shared orderData.
     */
    private class PromoCodeTask implements Runnable {
        private String promoCode;

        public PromoCodeTask(String code) {
            promoCode = code;
        }

        @Override
        public void run() {
            getInProgressComponentsManager().showInProgressDialog(getString(R.string.ep_str_promocode_promo_task_in_progress));
            User user = EPApplication.getDataStore().getUser();
            Payer payer = paymentData.getPayer();
            orderData.setPromoCode(promoCode);
            MakeOrderTask makeOrderTask = new MakeOrderTask(orderData, user, payer);
            Future<Long> dataFuture = getWSTaskManager().executeCallable(makeOrderTask);
            try {
                final Long reservationId = dataFuture.get();
                OrderPaymentDataTask orderPaymentDataTask = new OrderPaymentDataTask(reservationId);
                // The second load uses the id returned by the new order, so later payments target
                // the discounted reservation.
                Future<OrderPaymentData> dataFuture2 = getWSTaskManager().executeCallable(orderPaymentDataTask);
                final OrderPaymentData data = dataFuture2.get();
                updateOrderData(data);
                if (data != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        	// On success the error is cleared and the form and button are
                        	// disabled, so a code can be applied only once on this screen.
                        	promoCodeForm.setError(null);
                        	promoCodeForm.setEnabled(false);
                        	promoCodeButton.setEnabled(false);
                            fill(data);
                        }
                    });
                }
            } catch (Exception e) {
            	// Failures, including promo validation errors shown in the form, go through
            	// onWebServiceException tagged TASK_PROMOCODE.
            	onWebServiceException(e, TASK_PROMOCODE);
            } finally {
                getInProgressComponentsManager().hideInProgressDialog();
            }
        }
    }

    @Override
    public boolean userAccountRequired() {
        return true;
    }

    /**
     * The dialog is shown on every increment, but it is hidden only when the count returns to
     * zero. For example, with both initial tasks running the count is 2; the first to finish
     * leaves 1 and the dialog stays, and the second brings it to 0 and hides it.
     */
    private void showInitialTasksInprogress() {
        synchronized (initialTaskInprogressCounter) {
            initialTaskInprogressCounter++;
            getInProgressComponentsManager().showInProgressDialog(getString(R.string.ep_str_data_load_in_progress));
        }
    }

    private void hideInitialTasksInprogress() {
        synchronized (initialTaskInprogressCounter) {
            initialTaskInprogressCounter--;
            if (initialTaskInprogressCounter == 0) {
                getInProgressComponentsManager().hideInProgressDialog();
            }
        }
    }

    /**
     * CLEAR_TOP returns to an existing search-parameters activity and removes the screens above
     * it; this method does not call finish itself.
     */
    private synchronized void goBackToSearchingParamsActivity() {
        Intent intent = new Intent(this, ConnectionSearchParamsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
