/*
 * Details attached to a discharge transaction: a transaction number, a refund key and a discharge
 * id. Because it extends MTransactionDetails, an MTransaction can hold it in its details field and
 * serialize it along with the transaction.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

public class MDischargeTransactionDetails extends MTransactionDetails {

	private static final long serialVersionUID = -566781753377988958L;
	private String transactionNumber;
	private String refundKey;
	private long dischargeId;

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public String getRefundKey() {
		return refundKey;
	}

	public void setRefundKey(String refundKey) {
		this.refundKey = refundKey;
	}

	public long getDischargeId() {
		return dischargeId;
	}

	public void setDischargeId(long dischargeId) {
		this.dischargeId = dischargeId;
	}

}
