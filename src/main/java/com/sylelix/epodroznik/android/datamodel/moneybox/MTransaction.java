/*
 * Serializable record of one money-box transaction. It holds an id, type, status, creation and
 * commit dates, amount and account balance, plus a polymorphic details object.
 * TransactionComparator sorts these records by commit date, or by creation date when no commit
 * date is set.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

import java.io.Serializable;
import java.util.Date;

public class MTransaction implements Serializable {

	private static final long serialVersionUID = -1250841823133926538L;

	/**
	 * transactionId
	 **/
	private long id;

	private EMTransactionType type;

	/**
	 * Transaction creation date
	 **/
	private Date creationTimestamp;

	/**
	 * Transaction commit date
	 **/
	private Date commitTimestamp;

	/**
	 * Transaction status
	 **/
	private EMTransactionStatus status;

	/**
	 * amount of money
	 **/
	private int amount;

	/**
	 * Plain int like amount, and the setter accepts any value with no range check.
	 */
	private int accuntBalance;

	/**
	 * Transaction details
	 **/
	private MTransactionDetails details;

	public long getId() {
		return id;
	}

	public Date getCreationTimestamp() {
		return creationTimestamp;
	}

	/**
	 * May be null; TransactionComparator then falls back to the creation date.
	 */
	public Date getCommitTimestamp() {
		return commitTimestamp;
	}

	public int getAmount() {
		return amount;
	}

	public int getAccuntBalance() {
		return accuntBalance;
	}

	public EMTransactionStatus getStatus() {
		return status;
	}

	/**
	 * Declared as the abstract base, so callers cast to a subclass such as
	 * MDischargeTransactionDetails to reach specific fields.
	 */
	public MTransactionDetails getDetails() {
		return details;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setCreationTimestamp(Date creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public void setCommitTimestamp(Date commitTimestamp) {
		this.commitTimestamp = commitTimestamp;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAccuntBalance(int accuntBalance) {
		this.accuntBalance = accuntBalance;
	}

	public void setStatus(EMTransactionStatus status) {
		this.status = status;
	}

	public void setDetails(MTransactionDetails details) {
		this.details = details;
	}

	public EMTransactionType getType() {
		return type;
	}

	public void setType(EMTransactionType type) {
		this.type = type;
	}
	
}
