/*
 * Lists the forms in which money can be returned.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum ETiMoneyReturnForm {
	
	BANK_ACCOUNT, 
	MONEYBOX, 
	PAYMENT_SYSTEM, 
	VOUCHER;

}
