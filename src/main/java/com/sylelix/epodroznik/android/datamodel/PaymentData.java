/*
 * Serializable carrier for one payment: method-specific data of type T, a session id, an int price
 * and a payer. The data and price are fixed at construction. The session id can be replaced, and
 * the payer stays null until setPayer runs.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

/**
 * Data of a payment being registered: method specific data, payment session id, price and payer.
 */
public class PaymentData<T> implements Serializable {

	private T paymentTypeSpecificData;
	private String sessionId;
	private int price;
	private Payer payer;

	public PaymentData(T paymentTypeSpecificData, String sessionId, int price) {
		this.paymentTypeSpecificData = paymentTypeSpecificData;
		this.sessionId = sessionId;
		this.price = price;
	}

	public T getPaymentTypeSpecificData() {
		return paymentTypeSpecificData;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getPrice() {
		return price;
	}

	public Payer getPayer() {
		return payer;
	}

	public void setPayer(Payer payer) {
		this.payer = payer;
	}
}
