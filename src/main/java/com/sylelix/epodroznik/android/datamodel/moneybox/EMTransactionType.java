/*
 * Transaction kinds held in MTransaction.type, including UNKNOWN.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

public enum EMTransactionType {
	PAYMENT, DISCHARGE, RECHARGE, UNKNOWN
}
