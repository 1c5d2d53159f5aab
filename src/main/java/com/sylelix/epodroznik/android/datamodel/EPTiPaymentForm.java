/*
 * Lists the two payment forms, MONEYBOX and P24_v3.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EPTiPaymentForm {
	MONEYBOX, 
	P24_v3;
}
