/*
 * A Serializable bean with two BigDecimal amounts, a current balance and a maximum balance. Both
 * start null, and nothing here checks that the balance stays within the maximum.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;
import java.math.BigDecimal;

public class PWSMBStatusInfo implements Serializable {

	private BigDecimal accountBalance;
	private BigDecimal maxBalance;

	public PWSMBStatusInfo() {
	}

	public BigDecimal getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(BigDecimal accountBalance) {
		this.accountBalance = accountBalance;
	}

	public BigDecimal getMaxBalance() {
		return maxBalance;
	}

	public void setMaxBalance(BigDecimal maxBalance) {
		this.maxBalance = maxBalance;
	}
}
