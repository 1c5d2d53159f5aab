/*
 * Adds a boxed order number to MTransactionDetails; being a Long, it stays null until set.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

public class MPaymentTransactionDetails extends MTransactionDetails {

	private static final long serialVersionUID = 1L;
	private Long orderNumber;

	public Long getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Long orderNumber) {
		this.orderNumber = orderNumber;
	}

}
