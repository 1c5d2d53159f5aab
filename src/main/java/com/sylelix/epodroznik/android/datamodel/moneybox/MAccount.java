/*
 * Mutable pair of int balance and limit; the copy constructor copies both values, so changing the
 * copy leaves the source unchanged, and a null source makes it throw NullPointerException.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

import java.io.Serializable;

public class MAccount implements Serializable {

	private static final long serialVersionUID = 3094411753245071622L;

	private int balance;

	private int limit;

	public MAccount() {
	}

	public MAccount(MAccount other) {
		this.balance = other.balance;
		this.limit = other.limit;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

}
