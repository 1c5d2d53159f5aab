/*
 * Serializable pair of a transaction id and its recharge details.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

import java.io.Serializable;

public class MRechargeData implements Serializable {

	private static final long serialVersionUID = 1481670773615049079L;

	private long transactionId;

	/**
	 * Typed as the recharge subclass, unlike MTransaction.details, which accepts any
	 * MTransactionDetails.
	 */
	private MRechargeTransactionDetails details;

	public long getTransactionId() {
		return transactionId;
	}

	public MRechargeTransactionDetails getDetails() {
		return details;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	public void setDetails(MRechargeTransactionDetails details) {
		this.details = details;
	}
}
