/*
 * Status values held in MTransaction.status, including UNKNOWN.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

public enum EMTransactionStatus {
	NEW, COMMITED, ROLLED_BACK, UNKNOWN
}
