/*
 * Lists three transaction kinds: discharge, recharge and payment.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public enum EMBTransactionTypes {
	DISCHARGE,
	RECHARGE,
	PAYMENT
}
