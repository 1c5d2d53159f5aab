/*
 * A Serializable wrapper around one BigDecimal amount, null until set; the scale is whatever the
 * caller supplies.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;
import java.math.BigDecimal;

public class PWSCurrencyWraper implements Serializable {

	private BigDecimal amount;

	public PWSCurrencyWraper() {
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
