/*
 * Carries a discharge request: the integer amount AmountForm.getFormData produces and the entered
 * bank account number text.
 */
package com.sylelix.epodroznik.android.ui.moneybox;

public class DischargeData {
	private int amount;
	private String bankAcountNumber;

	public int getAmount() {
		return amount;
	}

	public String getBankAcountNumber() {
		return bankAcountNumber;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setBankAcountNumber(String bankAcountNumber) {
		this.bankAcountNumber = bankAcountNumber;
	}
}
