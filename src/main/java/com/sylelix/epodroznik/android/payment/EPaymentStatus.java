/*
 * Result reported by a payment task: completed, pending or failed.
 */
package com.sylelix.epodroznik.android.payment;

public enum EPaymentStatus {
	DONE,
	STILL_IN_PROGRESS,
	ERROR;
}
