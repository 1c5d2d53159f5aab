package com.sylelix.epodroznik.android.payment;

import com.sylelix.epodroznik.android.datamodel.ConfirmPaymentData;
import com.sylelix.epodroznik.android.datamodel.PaymentData;

/**
 * Callback which is called whenever new payment status is known.
 */
public interface IPaymentCallback {
	/**
	 * Function called when status change.
	 * 
	 * @param confirmData
	 *            - data received after executing payment
	 * @param paymentState
	 *            - payment
	 */
	void onPaymentStatusChanged(ConfirmPaymentData confirmData,
			PaymentData paymentData, EPaymentStatus paymentState);
}
