/*
 * Plain holder for the payer, invoice, card holder, payment method and a zero-payment flag. Its
 * setters do no checks, so each object stays null until set. No rule here ties the fields to each
 * other.
 */
package com.sylelix.epodroznik.android.ui.components.forms.paymentView;

import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.PaymentMethod;

/**
 * Data entered in the payment definition view.
 */
public class DefinePaymentDataModel {

    private Payer payer;
    private Invoice invoice;
    private Holder holder;
    private PaymentMethod paymentMethod;
    /**
     * Starts false. Nothing in this class links it to the payment method or to any amount.
     */
    private boolean zeroPayment;

    public Payer getPayer() {
        return payer;
    }

    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public Holder getHolder() {
        return holder;
    }

    public void setHolder(Holder holder) {
        this.holder = holder;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public boolean isZeroPayment() {
        return zeroPayment;
    }

    public void setZeroPayment(boolean zeroPayment) {
        this.zeroPayment = zeroPayment;
    }
}
