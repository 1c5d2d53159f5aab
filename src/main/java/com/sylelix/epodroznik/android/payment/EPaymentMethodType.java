package com.sylelix.epodroznik.android.payment;

/**
 * List of supported payments methods.
 */
public enum EPaymentMethodType {
	P24_v3,
	/**
	 * Converted into the payment form that MoneyBoxController sends when registering.
	 */
	MONEYBOX,
	ZERO_PAYMENT,
	UNSUPPORTED;
}
