/*
 * Outcome of a payment confirmation: an amount, a success flag, an error description and extra
 * data whose type T depends on the payment type. The class is Serializable, but serialization only
 * succeeds when the runtime T value is serializable as well.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class ConfirmPaymentData<T> implements Serializable {

	private static final long serialVersionUID = 7825544804102726338L;

	private int amount;

	private String errorDescritpion;

	private boolean isSuccess;

	/**
	 * Typed by the caller, so each payment type can attach its own result object.
	 */
	private T paymentTypeSpecificData;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getErrorDescritpion() {
		return errorDescritpion;
	}

	public void setErrorDescritpion(String errorDescritpion) {
		this.errorDescritpion = errorDescritpion;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public T getPaymentTypeSpecificData() {
		return paymentTypeSpecificData;
	}

	public void setPaymentTypeSpecificData(T paymentTypeSpecificData) {
		this.paymentTypeSpecificData = paymentTypeSpecificData;
	}
}
