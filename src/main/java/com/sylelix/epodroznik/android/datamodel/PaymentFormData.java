/*
 * Snapshot of the payment form: the chosen EPaymentMethodType, the invoice and the payer. All
 * three are set once in the constructor and exposed only through getters, and any of them may be
 * passed as null.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.payment.EPaymentMethodType;

import java.io.Serializable;

/**
 * Data entered in the payment form: payment method, invoice and payer.
 */
public class PaymentFormData implements Serializable {

	private EPaymentMethodType method;
	private Invoice invoice;
	private Payer payer;

	public PaymentFormData(EPaymentMethodType method, Invoice invoice, Payer payer) {
		this.method = method;
		this.invoice = invoice;
		this.payer = payer;
	}

	public EPaymentMethodType getMethod() {
		return method;
	}

	public Invoice getInvoice() {
		return invoice;
	}

	public Payer getPayer() {
		return payer;
	}
}
