/*
 * A Serializable bean for one history entry: identity, amount, date, type, state and discharge
 * state, several reference values, and nested transfer client info. Primitive and boxed fields are
 * mixed, so identity and dischargeId read 0 when unset, while the amount, date, enums, references
 * and client info read null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class PWSHIstoryMBInfo implements Serializable {

	private long identity;
	/**
	 * BigDecimal keeps the amount exact; null until set.
	 */
	private BigDecimal amount;
	/**
	 * java.util.Date is mutable, and the getter returns the stored object, so changing that object
	 * changes this entry.
	 */
	private Date transactionDate;
	private EMBTransactionTypes transactionType;
	private EMBTransactionState state;
	private EMBDischargeState dischargeState;
	private Long orderNumer;
	private String transactionNumber;
	private String refundKey;
	/**
	 * A primitive long, so an unset value cannot be told apart from an id of 0.
	 */
	private long dischargeId;
	/**
	 * The nested client info is held by reference and stays null until set.
	 */
	private PWSSBuyingTransactionClientInfo transferClientInfo;

	public PWSHIstoryMBInfo() {
	}

	public long getIdentity() {
		return identity;
	}

	public void setIdentity(long identity) {
		this.identity = identity;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public EMBTransactionTypes getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(EMBTransactionTypes transactionType) {
		this.transactionType = transactionType;
	}

	public EMBTransactionState getState() {
		return state;
	}

	public void setState(EMBTransactionState state) {
		this.state = state;
	}

	public EMBDischargeState getDischargeState() {
		return dischargeState;
	}

	public void setDischargeState(EMBDischargeState dischargeState) {
		this.dischargeState = dischargeState;
	}

	public Long getOrderNumer() {
		return orderNumer;
	}

	public void setOrderNumer(Long orderNumer) {
		this.orderNumer = orderNumer;
	}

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

	public PWSSBuyingTransactionClientInfo getTransferClientInfo() {
		return transferClientInfo;
	}

	public void setTransferClientInfo(PWSSBuyingTransactionClientInfo transferClientInfo) {
		this.transferClientInfo = transferClientInfo;
	}
}
