/*
 * Runs the payer and invoice part of a payment screen. The view calls onPayerItemSelected or
 * onInvoiceItemSelected, which load the matching form into one shared fullscreen two-button dialog
 * and show it. The dialog listener copies valid, modified form data into dataModel and the view on
 * save, and on any other result resets the form to what dataModel holds. fill seeds payer, holder,
 * invoice and zero-payment state, and then isValid, getInvoice and getPaymentData read dataModel
 * together with the view's current invoice selection.
 */
package com.sylelix.epodroznik.android.ui.components.forms.paymentView;

import android.app.Activity;
import android.content.Context;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.EObligation;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.PaymentFormData;
import com.sylelix.epodroznik.android.datamodel.PaymentMethod;
import com.sylelix.epodroznik.android.datamodel.tickets.payment.EInvoiceCustomerTypeSelection;
import com.sylelix.epodroznik.android.payment.EPaymentMethodType;
import com.sylelix.epodroznik.android.ui.components.FormValidationErrorToast;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.InvoiceForm;
import com.sylelix.epodroznik.android.ui.components.forms.PayerDataForm;
import com.sylelix.epodroznik.android.ui.components.suggestionTip.InvoiceSuggestionTip;

public class DefinePaymentViewController {

    /*Private fields*/

    private static final int INVOICE_DATA = 2;
    private static final int PAYER = 3;

    private Context context;
    private DefinePaymentView view;
    /**
     * One dialog serves both forms, and setDialogContent swaps its title and content before each
     * show.
     */
    private TwoButtonDialog dialog;

    /**
     * Holds the last saved payer and invoice, the holder used for prefilling, the payment method
     * and the zero-payment flag; form edits reach it only through a valid save.
     */
    private DefinePaymentDataModel dataModel;

    /**
     * Both forms are built lazily by their getters; setDialogContent reads payerDataForm directly
     * only after calling getPayerForm, so the field is never null there.
     */
    private InvoiceForm invoiceDataForm;
    private PayerDataForm payerDataForm;

    private InvoiceSuggestionTip invoiceSuggestion;
    private FormValidationErrorToast errorToast;

    public DefinePaymentViewController(Context context, DefinePaymentView view) {
        this.context = context;
        this.view = view;
        // Registers this controller with the view so that taps on the payer and invoice items are
        // routed back here.
        view.setViewController(this);
        dataModel = new DefinePaymentDataModel();

        OnDialogResultListener onDialogResultListener = new OnDialogResultListener() {
            @Override
            public void onDialogResult(DialogBase sender, int result, int id) {
                // 1 means the save button was pressed
                if (result == 1) {
                    // If the form is invalid, the dialog stays open for correction; if it is valid
                    // but unmodified, the dialog just closes and neither dataModel nor the view
                    // changes.
                    switch (id) {
                        case INVOICE_DATA:
                            if (getInvoiceForm().isValid()) {
                                if (getInvoiceForm().isModified()) {
                                    Invoice invoice = getInvoiceForm().getFormData();
                                    dataModel.setInvoice(invoice);
                                    DefinePaymentViewController.this.view.fillInvoiceItem(invoice);
                                }
                                sender.hide();
                            }
                            break;
                        case PAYER:
                            if (getPayerForm().isValid()) {
                                if (getPayerForm().isModified()) {
                                    Payer payer = getPayerForm().getFormData();
                                    dataModel.setPayer(payer);
                                    DefinePaymentViewController.this.view.fillPayerItem(payer);
                                }
                                sender.hide();
                            }
                            break;
                    }
                } else {
                    // Any result other than save drops the edits: the form is refilled from the
                    // saved value, or cleared if nothing was saved, so the next opening shows no
                    // abandoned input.
                    switch (id) {
                        case INVOICE_DATA:
                            if (dataModel.getInvoice() != null) {
                                getInvoiceForm().fill(dataModel.getInvoice());
                            } else {
                                getInvoiceForm().clearForm();
                            }

                            break;
                        case PAYER:
                            if (dataModel.getPayer() != null) {
                                getPayerForm().fill(dataModel.getPayer());
                            } else {
                                getPayerForm().clearForm();
                            }

                            break;
                    }

                    // Unlike the save branch, this branch closes the dialog unconditionally.
                    sender.hide();
                }
            }
        };
        dialog = createDialog();
        dialog.setOnButtonClickListener(onDialogResultListener);

        // The starting payment method is taken from the view; setPaymentMethod can replace it
        // later.
        dataModel.setPaymentMethod(view.getPaymentMethod());

    }

    public void onPayerItemSelected() {
        setDialogContent(PAYER);
        dialog.show();
    }

    public void onInvoiceItemSelected(EInvoiceCustomerType type) {
        // The customer type is set before setDialogContent fills the form, so the prefill runs
        // under the chosen type.
        getInvoiceForm().setCustomerType(type);
        setDialogContent(INVOICE_DATA);
        dialog.show();
    }

    /**
     * Payer and invoice go to both dataModel and the view, but holder is only stored as a fallback
     * prefill source. Passing zeroPayment true hides the payment-method group and makes
     * getPaymentData report ZERO_PAYMENT; false leaves the group's visibility as it was.
     */
    public void fill(Payer payer, Holder holder, Invoice invoice, EObligation obligation, EInvoiceCustomerTypeSelection invoiceTypeSelection, boolean zeroPayment) {
        dataModel.setPayer(payer);
        view.fillPayerItem(payer);

        dataModel.setInvoice(invoice);
        view.fillInvoiceItem(invoice);

        dataModel.setHolder(holder);

        dataModel.setZeroPayment(zeroPayment);

        // A fresh tip is built on each fill and bound to the invoice form, creating that form if
        // needed, with the stored invoices list.
        invoiceSuggestion = new InvoiceSuggestionTip();
        invoiceSuggestion.fill(getInvoiceForm(), EPApplication.getDataStore().getInvoicesList());

        view.setInvoiceSelection(obligation, invoiceTypeSelection);

        if(zeroPayment) {
            view.setPaymentMethodGroupVisibility(false);
        }
    }

    public Context getContext() {
        return context;
    }

    protected void setDialogContent(int id) {
        // The prefill order for invoice is: saved invoice, else the payer's data, else the
        // holder's; for payer it is the saved payer, else the holder. For example, with no saved
        // invoice but a saved payer, the invoice form opens with the payer's matching fields. If
        // no source exists, the form keeps whatever it last held.
        switch (id) {
            case INVOICE_DATA:
                dialog.setTitle(R.string.ep_str_invoice_title);
                dialog.setContent(getInvoiceForm(), INVOICE_DATA);
                if (dataModel.getInvoice() != null) {
                    getInvoiceForm().fill(dataModel.getInvoice());
                } else if (getPayer() != null) {
                    getInvoiceForm().fillEqualData(getPayer());
                } else if(dataModel.getHolder() != null){
                    getInvoiceForm().fillEqualData(dataModel.getHolder());
                }


                dialog.setButtonsVisibility(true, true);
                break;
            case PAYER:
                dialog.setTitle(R.string.ep_str_payer);
                dialog.setContent(getPayerForm(), PAYER);
                if (dataModel.getPayer() != null) {
                    payerDataForm.fill(dataModel.getPayer());
                } else if (dataModel.getHolder() != null)
                {
                    payerDataForm.fillEqualData(dataModel.getHolder());
                }
                dialog.setButtonsVisibility(true, true);
                break;
        }
    }

    /*View accessors*/

    private InvoiceForm getInvoiceForm() {
        // The form is created once with a null attribute set, and the same instance is returned
        // afterwards, so its contents persist between dialog openings.
        if (invoiceDataForm == null) {
            invoiceDataForm = new InvoiceForm(getContext(), null);
        }

        return invoiceDataForm;
    }

    private PayerDataForm getPayerForm() {
        // The payer form is created once, with the document picker hidden and the payment payer
        // validation rules attached.
        if (payerDataForm == null) {
            payerDataForm = new PayerDataForm(getContext());
            payerDataForm.setDocumentPickerVisiblity(false);
            payerDataForm.attachValidation(R.xml.validation_payment_payer_form);
        }

        return payerDataForm;

    }

    /*Factories*/
    protected TwoButtonDialog createDialog() {
        // Save is the first button and cancel the second; the listener treats result 1 as save.
        TwoButtonDialog dialog = DialogUtils.createTwoButtonDialog(context, context.getString(R.string.ep_str_button_save), context.getString(R.string.ep_str_button_cancel));
        dialog.setFullscreen(true);

        return dialog;
    }

    public PaymentFormData getPaymentData() {
        EPaymentMethodType type;
        // Zero payment overrides the chosen method; otherwise dataModel must hold a non-null
        // payment method or this dereference fails.
        if(dataModel.isZeroPayment()){
            type = EPaymentMethodType.ZERO_PAYMENT;
        } else {
            type = dataModel.getPaymentMethod().getType();
        }

        // The invoice goes through getInvoice, so it is null for NONE and has NIP removed for
        // PRIVATE.
        return new PaymentFormData(type, getInvoice(), dataModel.getPayer());
    }

    public boolean isValid() {
        // The context must be an Activity for this cast; the toast is created on the first call
        // and reused after that.
        if (errorToast == null) {
            errorToast = new FormValidationErrorToast((Activity) getContext());
        }

        // Both checks always run, so each item gets its own marker on the view. For example, with
        // no payer and selection NONE, one error is added, the payer item is marked EMPTY, the
        // toast shows, and the result is false.
        if (isPayerDataValid()) {
            view.setPayerItemError(DefinePaymentView.ValidationError.VALID);
        } else {
            errorToast.addErrorFileld(R.string.ep_str_payer, R.string.ep_val_field_requied);
            view.setPayerItemError(DefinePaymentView.ValidationError.EMPTY);
        }

        if (isInvoiceDataValid()) {
            view.setInvoiceItemError(DefinePaymentView.ValidationError.VALID);
        } else {
            errorToast.addErrorFileld(R.string.ep_str_invoice_title, R.string.ep_val_field_requied);
            view.setInvoiceItemError(DefinePaymentView.ValidationError.EMPTY);
        }

        boolean isValid = (errorToast.getValidationErrorCounter() == 0);

        if (!isValid) {
            errorToast.showToast();
        }

        return isValid;

    }

    private boolean isPayerDataValid() {

        // The payer counts as valid only when one has been saved and it has its required data.
        return dataModel.getPayer() != null && !dataModel.getPayer().isMissingRequiredData();

    }

    private boolean isInvoiceDataValid() {
        boolean isValid;
        // NONE needs no invoice at all. PRIVATE and COMPANY check different completeness rules on
        // the copy returned by getInvoice.
        EInvoiceCustomerTypeSelection invoiceType = view.getInvoiceSelection();
        switch (invoiceType) {
            case NONE:
                isValid = true;
                break;
            case PRIVATE:
                isValid = getInvoice() != null && !getInvoice().isMissingRequiredData();
                break;
            case COMPANY:
                isValid = getInvoice() != null && !getInvoice().isMissingCompanyData();
                break;
            default:
                isValid = false;
                break;
        }

        return isValid;
    }

    public Invoice getInvoice() {
        Invoice invoice;
        // The selection is read live from the view. PRIVATE builds a new Invoice and clears NIP on
        // it, leaving the saved invoice unchanged; COMPANY keeps NIP.
        EInvoiceCustomerTypeSelection invoiceType = getInvoiceCustomerTypeSelection();
        switch (invoiceType) {
            case NONE:
                invoice = null;
                break;
            case PRIVATE:
                invoice = new Invoice(dataModel.getInvoice());
                invoice.setNip(null);
                break;
            case COMPANY:
                invoice = new Invoice(dataModel.getInvoice());
                break;
            default:
                // A selection outside the three handled values throws instead of returning a
                // partial invoice.
                throw new IllegalStateException("Unknown invoice customer type: " + invoiceType);
        }

        return invoice;
    }

    public EInvoiceCustomerTypeSelection getInvoiceCustomerTypeSelection() {
        // The selection lives in the view and is not stored in dataModel.
        return view.getInvoiceSelection();
    }

    public Payer getPayer() {
       return dataModel.getPayer();
    }

    public DefinePaymentView getPaymentView() {
        return view;
    }

    public void setPaymentMethod(PaymentMethod paymentMethods) {
        // This sets the method that getPaymentData reports whenever zero payment is off.
        dataModel.setPaymentMethod (paymentMethods);
    }
}
